/*
 * Tracks the gallery selection in ShowBigImgActivity and refreshes its title.
 */
package com.talvetor.guahao;

import android.view.View;
import android.widget.AdapterView;

class ImageSelectedListener implements AdapterView.OnItemSelectedListener {
    final ShowBigImgActivity activity;

    ImageSelectedListener(ShowBigImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        activity.currentPosition = pos;
        // The title is one-based. Selecting position 0 of 5 images calls updateTitle(1, 5).
        activity.updateTitle(activity.currentPosition + 1, activity.imgUrls.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {

    }
}
