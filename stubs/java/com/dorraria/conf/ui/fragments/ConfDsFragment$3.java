/*
 * Stand-in for the TB video-conference SDK's listener ConfDsFragment$3 (vendor library, served by no registry):
 * the no-picture placeholder: asks the host to pick a photo.
 */
package com.dorraria.conf.ui.fragments;

import android.view.View;

class ConfDsFragment$3 implements View.OnClickListener {
    final ConfDsFragment fragment;

    ConfDsFragment$3(ConfDsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mcallbackConfDS != null) {
            fragment.mcallbackConfDS.onChoosePhoto();
        }
    }
}
