package com.talvetor.guahao;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;

/**
 * Base of the home screen's fragments.
 */
public class BaseFragment extends RoboSherlockFragment {
}
