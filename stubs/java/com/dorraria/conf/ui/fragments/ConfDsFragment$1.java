/*
 * Stand-in for the TB video-conference SDK's listener ConfDsFragment$1 (vendor library, served by no registry):
 * the take-photo button: asks the host to take a photo.
 */
package com.dorraria.conf.ui.fragments;

import android.view.View;

class ConfDsFragment$1 implements View.OnClickListener {
    final ConfDsFragment fragment;

    ConfDsFragment$1(ConfDsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mcallbackConfDS != null) {
            fragment.mcallbackConfDS.onTakePhoto();
        }
    }
}
