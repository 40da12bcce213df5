/*
 * Stand-in for the TB video-conference SDK's listener ConfDsFragment$2 (vendor library, served by no registry):
 * the choose-photo button: asks the host to pick a photo.
 */
package com.dorraria.conf.ui.fragments;

import android.view.View;

class ConfDsFragment$2 implements View.OnClickListener {
    final ConfDsFragment fragment;

    ConfDsFragment$2(ConfDsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mcallbackConfDS != null) {
            fragment.mcallbackConfDS.onChoosePhoto();
        }
    }
}
