package com.talvetor.guahao.fragment;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;

/**
 * Appointment tab of the home screen.
 */
public class HomeAppointmentFragment extends RoboSherlockFragment {
}
