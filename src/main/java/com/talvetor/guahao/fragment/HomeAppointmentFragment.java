package com.talvetor.guahao.fragment;

import android.app.Application;

import com.google.inject.Inject;

/**
 * Appointment tab of the home screen: the booking form of GuahaoFragment (city, hospital,
 * department), with the application at hand for CitySelectListener.
 */
public class HomeAppointmentFragment extends GuahaoFragment {

    @Inject
    Application mApp;
}
