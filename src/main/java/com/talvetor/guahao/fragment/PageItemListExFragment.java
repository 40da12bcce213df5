/*
 * Extends a paged list fragment with a help area that holds its own fragment, using the
 * gh_item_list_ex layout. Subclasses pass a fragment to setHelpFragment, which swaps it into
 * help_container. onLoadFinished records whether the loader reported an exception. When the list
 * is shown, setListShown combines that flag with whether items is empty to set the help view's
 * visibility.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvetor.guahao.util.AsyncListLoader;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public abstract class PageItemListExFragment<E> extends PagedItemListFragment<E> {
	private View mHelpView;
    private Fragment mHelpFragment;
    private boolean mLoadExceptioned = false;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.gh_item_list_ex, container, false);
    }

    @Override 
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHelpView = view.findViewById(R.id.help_container);
    }
    
    /**
     * This needs the view to exist, since the replace targets help_container inside this
     * fragment's layout.
     */
    public void setHelpFragment(Fragment fragment){
    	mHelpFragment = fragment;
    	initHelpFragment();
    }
    
    private void initHelpFragment(){
        if (mHelpFragment != null) {
        	// It uses the host's fragment manager. commitAllowingStateLoss does not throw after
        	// state is saved, but then the swap can be lost if that saved state is restored.
        	getFragmentManager().beginTransaction().replace(R.id.help_container, mHelpFragment).commitAllowingStateLoss();
        }
       
    }
    
    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> data) {
    	// Only an AsyncListLoader updates the flag; other loaders leave the previous value. It is
    	// set before super so the base class's handling sees this load's result.
    	if (loader instanceof AsyncListLoader) {
			if (((AsyncListLoader<?>) loader).getException() != null) {
				mLoadExceptioned = true;
			}else {
				mLoadExceptioned =false;
			}
		}
    	super.onLoadFinished(loader, data);
    }
    
    @Override
	public PagedItemListFragment<E> setListShown(boolean shown, boolean animate) {
		super.setListShown(shown, animate);
        // Hiding the list, or calling this once the fragment is no longer usable, leaves the help
        // view as it was.
        if (super.isUsable() && shown) {
            // The help view shows when the list is empty and the load succeeded. It is gone in
            // every other case.
            if (items.isEmpty() && !mLoadExceptioned) {
                ViewUtil.setVisible(mHelpView, false);
            } else {
                ViewUtil.setVisible(mHelpView, true);
            }
        }
		return this;
	}
}
