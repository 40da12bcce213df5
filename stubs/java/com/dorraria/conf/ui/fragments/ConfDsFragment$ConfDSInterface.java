/*
 * Stand-in for the TB video-conference SDK's ConfDsFragment.ConfDSInterface (vendor library, served by no registry):
 * what the host activity does for the data fragment's photo buttons.
 */
package com.dorraria.conf.ui.fragments;

interface ConfDsFragment$ConfDSInterface {
    void onTakePhoto();

    void onChoosePhoto();
}
