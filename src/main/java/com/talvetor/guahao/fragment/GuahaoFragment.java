/*
 * Home screen for booking an appointment: the user picks a city, then a hospital, then a
 * department, and confirming opens the doctor list for that hospital and department. Each pick
 * happens in another activity started for result, and onActivityResult stores what comes back in
 * mHospEntity or mDepartment. It also clears picks that depended on the old choice (a new hospital
 * clears the department, a new city clears both) and calls updateButtonState to show either the
 * chosen names or hint text. Both picks are written to the instance-state bundle and read back in
 * onViewCreated, so they survive recreation. onViewCreated also puts a clickable city name in the
 * action bar and starts AdvertLoadTask, whose result the health-link button depends on.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.LayoutParams;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.display.image.scale.ScaledImageOptions;
import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.CurrentAreaChooseActivity;
import com.talvetor.guahao.DeptListActivity;
import com.talvetor.guahao.DoctListActivity;
import com.talvetor.guahao.HospListActivity;
import com.talvetor.guahao.guide.GuideActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AdvertEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ScreenUtils;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;
import com.image.loader.ImageOptions;

/**
 * 预约挂号主页
 */
public class GuahaoFragment extends RoboSherlockFragment implements View.OnClickListener {

    /**
     * Request codes tell onActivityResult which picker returned, so the three values must stay
     * distinct.
     */
    private static final int CHOOSE_HOSP_REQUEST = 0, CHOOSE_DEPT_REQUEST = 1, CHOOSE_AREA_REQUEST = 2;
    /**
     * Bundle keys shared by onSaveInstanceState and the restore step in onViewCreated; both sides
     * must use the same key.
     */
    private static final String SAVED_HOSP_BRIEF_ENTITY = "savedHospBriefEntity", SAVED_DEPARTMENT = "savedDepartment";
    /**
     * 选择的医院信息
     */
    private HospitalBriefEntity mHospEntity;
    /**
     * 选择的科室
     */
    private Department mDepartment;
    /**
     * 当前选择的城市名
     */
    private TextView mDefaultCityName;
    /**
     * Injected by RoboGuice; here it is used only to read the current city's area name.
     */
    @Inject
    ServerApi mStub;
    /**
     * 选择的医院名称
     */
    private TextView mHospName,
    /**
     * 选择的科室名称
     */
    mDeptName;
    
    /**
     * Created in onViewCreated with the screen width as its first argument and 0 as its second.
     */
    ImageOptions mImageDecorator;
    /**保存的外部链接对象*/
    AdvertEntity mAdvertisment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the host never calls onCreateOptionsMenu, and the menu below is not
        // shown.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gh_fragment_guahao, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.gh_fragment_guahao, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // set onclick listeners
        getView().findViewById(R.id.home_choose_hosp).setOnClickListener(this);
        getView().findViewById(R.id.home_choose_department).setOnClickListener(this);
        getView().findViewById(R.id.home_sure_btn).setOnClickListener(this);
        getView().findViewById(R.id.guahao_help_btn).setOnClickListener(this);

        // retrieve view references
        mHospName = (TextView) getView().findViewById(R.id.home_hosp_name);
        // The views must be found before updateButtonState runs, because that method writes
        // straight into these two fields.
        mDeptName = (TextView) getView().findViewById(R.id.home_dept_name);

        // restore saved states
        if (savedInstanceState != null) {
            // Only a recreated fragment has a bundle; on first creation both picks stay null, so
            // hint text is shown.
            mHospEntity = (HospitalBriefEntity) savedInstanceState
                    .getSerializable(SAVED_HOSP_BRIEF_ENTITY);
            mDepartment = (Department) savedInstanceState.getSerializable(SAVED_DEPARTMENT);
        }
        // Runs on every view creation, so restored picks show their names and a fresh screen shows
        // the hints.
        updateButtonState();

        // Set action bar title.
        ActionBar bar = getSherlockActivity().getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Inflating with the bar's themed context gives the custom view the action bar's theme,
        // not the fragment's.
        LayoutInflater inflater = LayoutInflater.from(bar.getThemedContext());
        View customActionbarView = inflater.inflate(
                R.layout.gh_guahao_custom_nevigation, null);
        bar.setCustomView(customActionbarView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // DISPLAY_SHOW_CUSTOM is what makes the inflated city view visible; the other flags keep
        // the logo, home and title.
        bar.setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setTitle(R.string.home_guahao);
        mDefaultCityName = (TextView) customActionbarView.findViewById(R.id.guahao_city_name);
        mDefaultCityName.setOnClickListener(this);
        // This only sets the city name once; after the area chooser returns, onActivityResult sets
        // it again.
        mDefaultCityName.setText(mStub.getCurrentCity().getAreaName());
        mImageDecorator = new ScaledImageOptions(ScreenUtils.getScreenWidth(getActivity()), 0);
        getView().findViewById(R.id.btnHealthLink).setOnClickListener(this);
        // The fragment itself is passed to the task; the task is started again each time the view
        // is recreated.
        new AdvertLoadTask(GuahaoFragment.this, getActivity()).execute();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null pick is stored as null, and the restore step turns it back into null.
        outState.putSerializable(SAVED_HOSP_BRIEF_ENTITY, mHospEntity);
        outState.putSerializable(SAVED_DEPARTMENT, mDepartment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a code other than RESULT_OK, which leaves the current picks
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_HOSP_REQUEST:
                    mHospEntity = (HospitalBriefEntity) data
                            .getSerializableExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY");
                    // The old department belonged to the previous hospital, so it could not be
                    // valid for the new one.
                    mDepartment = null; // when the hosp is changed, reset dept
                    updateButtonState();
                    break;
                case CHOOSE_DEPT_REQUEST:
                    mDepartment = (Department) data
                            .getSerializableExtra("com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY");
                    updateButtonState();
                    break;

                case CHOOSE_AREA_REQUEST:
                    // Hospitals depend on the city, so a new city clears the hospital, and with it
                    // the department.
                    mHospEntity = null; // when the city changed, reset hosp, also dept
                    mDepartment = null;
                    mDefaultCityName.setText(mStub.getCurrentCity().getAreaName());
                    // updateButtonState calls getResources(), which needs the fragment to be
                    // attached to an activity.
                    if (getActivity() != null) {
                        updateButtonState();
                    }
                    break;
            }
        }
    }

    /**
     * Each label shows either the chosen name in the content colour or a hint string in the plain
     * field colour, so one call brings both labels up to date with the fields.
     */
    void updateButtonState() {
        if (mHospEntity != null) {
            mHospName.setTextColor(getResources().getColor(R.color.home_value_filed_content));
            mHospName.setText(mHospEntity.getHospName());
        } else {
            mHospName.setTextColor(getResources().getColor(R.color.home_value_field));
            mHospName.setText(getResources().getText(R.string.home_choose_hospital_hint));
        }
        if (mDepartment != null) {
            mDeptName.setTextColor(getResources().getColor(R.color.home_value_filed_content));
            mDeptName.setText(mDepartment.getDeptName());
        } else {
            mDeptName.setTextColor(getResources().getColor(R.color.home_value_field));
            mDeptName.setText(getResources().getText(R.string.home_choose_department_hint));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_choose_hosp:
                startActivityForResult(HospListActivity.createIntent(true), CHOOSE_HOSP_REQUEST);
                break;
            case R.id.home_choose_department:
                // The department list is built from the chosen hospital, so without one only a
                // toast is shown.
                if (mHospEntity == null) {
                    ToastUtils.showToastRes(getActivity(), R.string.home_firstly_choose_hospital_hint);
                } else {
                    startActivityForResult(DeptListActivity.createIntent(mHospEntity, true),
                            CHOOSE_DEPT_REQUEST);
                }
                break;
            case R.id.home_sure_btn:
                // Both picks are needed for the doctor list; if either is missing, the same
                // hospital hint toast appears.
                if (mHospEntity == null || mDepartment == null) {
                    ToastUtils.showToastRes(getActivity(), R.string.home_firstly_choose_hospital_hint);
                } else {
                    startActivity(DoctListActivity.createIntent(mHospEntity, mDepartment));
                }
                break;
            case R.id.guahao_help_btn:
                startActivity(new Intent(getActivity(), GuideActivity.class));
                break;
            case R.id.btnHealthLink:
                // Taps are ignored until mAdvertisment has a value; its link URL is then parsed
                // and opened as it stands.
                if (mAdvertisment != null) {
                    String url = mAdvertisment.getLinkUrl();
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(it);
                }
                break;
            case R.id.guahao_city_name:
                // pick a city; on return the hospital and department are reset
                startActivityForResult(
                        new Intent(getActivity(), CurrentAreaChooseActivity.class),
                        CHOOSE_AREA_REQUEST);
                // Called right after startActivityForResult so the chooser opens with the forward
                // slide animations.
                getActivity().overridePendingTransition(R.anim.forward_activity_move_in,
                        R.anim.forward_activity_move_out);
                break;
        }
    }

}
