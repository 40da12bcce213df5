package com.github.mirilor.android.sherlock.roboguice.fragment;

import android.os.Bundle;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;

import roboguice.RoboGuice;

/**
 * Fragment base that runs RoboGuice injection: plain members when it is created,
 * view members once its view exists.
 */
public abstract class RoboSherlockFragment extends SherlockFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are not created yet; view fields are injected later, in onViewCreated.
        RoboGuice.getInjector(getActivity()).injectMembersWithoutViews(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RoboGuice.getInjector(getActivity()).injectViewMembers(this);
    }

}
