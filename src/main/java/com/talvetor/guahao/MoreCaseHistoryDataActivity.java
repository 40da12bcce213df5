/*
 * A fragment, despite its name, that shows two case-history pages in a ViewPager, with two radio
 * buttons to switch between them. Its dossier and patient ids come from the host activity's intent
 * in onViewCreated, while hospitalId and patientName come only from the four-argument constructor;
 * all four go to CaseHistoryPagerAdapter. Checking a radio button moves the pager, and a
 * CaseHistoryPageListener built with this fragment watches page changes.
 */
package com.talvetor.guahao;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.talvetor.guahao.adapter.CaseHistoryPagerAdapter;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.InjectView;

@SuppressLint("ValidFragment")
public class MoreCaseHistoryDataActivity extends RoboSherlockFragment implements CompoundButton.OnCheckedChangeListener {

    @InjectView(R.id.tabContainer)
    private RadioGroup mTabContainer;

    @InjectView(R.id.tabAppointment)
    RadioButton mTabAppointment;

    @InjectView(R.id.tabFav)
    RadioButton mTabFav;

    private String dossierId;
    private String patientId;

    private ViewPager mViewPager;

    private String hospitalId;

    private String patientName;

    /**
     * The intent starts MoreCaseHistoryInfoActivity, not this class, and carries only dossierId
     * and patientId. When that activity calls getStringExtra for hospitalId and patientName, it
     * gets null.
     */
    public static Intent createIntent(Context context, String dossierId, String patientId) {
        Intent intent = new Intent(context, MoreCaseHistoryInfoActivity.class);
        intent.putExtra("dossierId", dossierId);
        intent.putExtra("patientId", patientId);
        return intent;
    }

    /**
     * MoreCaseHistoryInfoActivity builds the fragment with this constructor; the no-argument
     * constructor leaves all four fields null.
     */
    public MoreCaseHistoryDataActivity(String dossierId, String patientId, String hospitalId, String patientName) {
        this.dossierId = dossierId;
        this.patientId = patientId;
        this.hospitalId = hospitalId;
        this.patientName = patientName;
    }

    public MoreCaseHistoryDataActivity() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.gh_activity_doct_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These reads replace the constructor's dossierId and patientId with the host intent's
        // extras, so the intent decides them. The other two fields keep their constructor values.
        Intent intent = getActivity().getIntent();
        dossierId = intent.getStringExtra("dossierId");
        patientId = intent.getStringExtra("patientId");

        mViewPager = (ViewPager) getView().findViewById(R.id.doct_home_view_pager);
        // The adapter uses the activity's fragment manager, not this fragment's child manager.
        mViewPager.setAdapter(new CaseHistoryPagerAdapter(getActivity().getSupportFragmentManager(), dossierId, patientId, hospitalId, patientName));
        mViewPager.setOnPageChangeListener(new CaseHistoryPageListener(this));

        mTabAppointment.setOnCheckedChangeListener(this);
        mTabFav.setOnCheckedChangeListener(this);
    }

    /**
     * Resolves the resource id and forwards it to the CharSequence overload.
     */
    public void setTitle(int title) {
        setTitle(getString(title));
    }

    /**
     * Writes into a title view looked up in the host activity, not in this fragment's view; if the
     * activity has no R.id.title view, nothing happens.
     */
    public void setTitle(CharSequence title) {
        TextView v = (TextView) getActivity().findViewById(R.id.title);
        if (v != null) {
            v.setText(title);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button being checked acts; the one being unchecked in the same group also
        // fires, with isChecked false, and is ignored. tabAppointment maps to page 0 and tabFav to
        // page 1.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.tabAppointment:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.tabFav:
                    mViewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    }
}
