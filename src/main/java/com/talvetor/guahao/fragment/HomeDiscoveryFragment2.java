package com.talvetor.guahao.fragment;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;

/**
 * Discovery tab of the home screen.
 */
public class HomeDiscoveryFragment2 extends RoboSherlockFragment {
}
