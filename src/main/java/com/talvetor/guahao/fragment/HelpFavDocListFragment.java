/*
 * Help page that only inflates a fixed layout; it has no state or listeners, and onViewCreated
 * just passes through to the superclass.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.plat.changzhou.R;

public class HelpFavDocListFragment extends RoboSherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the root view's layout parameters from XML are dropped.
		View view = inflater.inflate(R.layout.gh_help_fav_doc_list, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

}
