/*
 * Grid click handler that passes the tapped image of a publication to the list adapter's image
 * listener, if one is set.
 */
package com.talvetor.guahao.doctor;

import android.view.View;
import android.widget.AdapterView;

class PublishImageItemClickListener implements AdapterView.OnItemClickListener {
    private DoctorPublishAdapter adapter;

    public PublishImageItemClickListener(DoctorPublishAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The grid's adapter is read at click time, so the entity matches the row's latest
        // binding.
        PublishImageAdapter photoAdapter = (PublishImageAdapter) parent
                .getAdapter();
        String url = (String) photoAdapter.getItem(position);
        if (adapter.itemImageListener != null) {
            adapter.itemImageListener.onImageItemClick(
                    photoAdapter.getEntity(), position, url);
        }
    }
}
