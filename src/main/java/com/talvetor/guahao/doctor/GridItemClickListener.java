/*
 * Turns a tap on a trends image grid cell into an OnPublishImageClickListener call with that
 * grid's entry, the position and the image path.
 */
package com.talvetor.guahao.doctor;

import android.view.View;
import android.widget.AdapterView;

class GridItemClickListener implements AdapterView.OnItemClickListener {

    public GridItemClickListener(DoctorTrendsAdapter doctortrendsadapter) {
        trendsAdapter = doctortrendsadapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid's own adapter supplies the entry, so the callback gets the entry currently
        // bound to that row.
        DoctorPublishImageAdapter adapter = (DoctorPublishImageAdapter) parent.getAdapter();
        String imagePath = (String) adapter.getItem(position);
        // The listener is read on each click, so it may be set after rows are built. When none is
        // set, taps do nothing.
        OnPublishImageClickListener listener = trendsAdapter.itemClickListener;
        if (listener != null) {
            listener.onImageItemClick(adapter.getEntity(), position, imagePath);
        }

    }

    private DoctorTrendsAdapter trendsAdapter;

}
