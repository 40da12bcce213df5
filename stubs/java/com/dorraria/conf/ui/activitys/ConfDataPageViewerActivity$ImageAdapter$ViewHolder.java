/*
 * Stand-in for the TB video-conference SDK's row holder ConfDataPageViewerActivity.ImageAdapter.ViewHolder
 * (vendor library, served by no registry): the progress bar shown while a page image loads.
 */
package com.dorraria.conf.ui.activitys;

import android.widget.ProgressBar;

class ConfDataPageViewerActivity$ImageAdapter$ViewHolder {
    ProgressBar progressBarLoadingImg;
}
