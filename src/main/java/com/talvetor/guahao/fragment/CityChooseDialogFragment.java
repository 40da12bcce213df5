/*
 * Shows a sticky-header list inflated from gh_fragment_city_choose and passes item clicks on to a
 * listener supplied by the owner. The listener has to be set before onViewCreated runs, because
 * that is the only point where the list is wired to this fragment.
 */
package com.talvetor.guahao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.plat.changzhou.R;

public class CityChooseDialogFragment extends RoboSherlockFragment implements AdapterView.OnItemClickListener{

    @Inject
    private ServerApi mStub;
    private AdapterView.OnItemClickListener onItemClickListener;

    public CityChooseDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gh_fragment_city_choose, null);
        return v;
    }

    @Override
    public void onViewCreated(final View view,
                              final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        StickyListHeadersListView stickyList = (StickyListHeadersListView) getView().findViewById(R.id.sticky_list);
        // The list is wired only if a listener already exists. A listener set later is stored, but
        // the list never calls back into this fragment.
        if(onItemClickListener != null)
            stickyList.setOnItemClickListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * Replaces the forwarding target. Passing null makes onItemClick do nothing.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the click on unchanged, with the same parent, view, position and id.
        if(onItemClickListener != null)
            onItemClickListener.onItemClick(parent, view, position, id);
    }
}
