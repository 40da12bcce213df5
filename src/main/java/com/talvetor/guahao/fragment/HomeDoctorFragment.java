/*
 * Shows a two-tab page of doctor lists, keeping a pair of radio buttons, a ViewPager and a refresh
 * button in step. Checking a tab moves the pager to that tab's page, and the refresh button
 * reloads only the list on the current page. The pager's adapter and page-change listener both get
 * this fragment. Activity results are passed on to both list fragments.
 */
package com.talvetor.guahao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

public class HomeDoctorFragment extends RoboSherlockFragment implements CompoundButton.OnCheckedChangeListener,
        View.OnClickListener {

    @InjectView(R.id.tabContainer)
    private RadioGroup mTabContainer;

    @InjectView(R.id.next)
    private View mBtnRefresh;

    @InjectView(R.id.tabFav)
    RadioButton mTabFav;

    @InjectView(R.id.tabAppointment)
    RadioButton mTabAppointment;

    private ViewPager mPager;

    /**
     * Indexed by the pager's current item in onRefresh, so the order must match the pages the tabs
     * select: 0 for appointments, 1 for favourites.
     */
    final MyDoctorListFragment[] mFragments = {
            MyDoctorListFragment.instance(1), MyDoctorListFragment.instance(0)
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_fragment_home_doctors, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.home_tab_doctor);
        initController();
    }

    /**
     * Needs getView(), so it can only run once the view exists, as it does from onViewCreated.
     */
    private void initController() {
        mPager = (ViewPager) getView().findViewById(R.id.container);

        mPager.setAdapter(new HomeDoctorPagerAdapter(this, getFragmentManager()));
        mPager.setOnPageChangeListener(new HomeDoctorPageChangeListener(this));

        mTabAppointment.setOnCheckedChangeListener(this);
        mTabFav.setOnCheckedChangeListener(this);
        mBtnRefresh.setOnClickListener(this);
        mBtnRefresh.setVisibility(View.VISIBLE);
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    /**
     * The title view belongs to the host activity, not this fragment; if the activity has none,
     * the call does nothing.
     */
    public void setTitle(CharSequence title) {
        TextView titleView = (TextView) getActivity().findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A RadioGroup also reports the button being unchecked, so only the newly checked one
        // moves the pager.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.tabAppointment:
                    mPager.setCurrentItem(0);
                    break;

                case R.id.tabFav:
                    mPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                onRefresh();
                break;
        }
    }

    private void onRefresh() {
        mFragments[mPager.getCurrentItem()].onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every list gets each result, whatever the request code, and decides for itself whether
        // it applies.
        for (MyDoctorListFragment fragment : mFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
