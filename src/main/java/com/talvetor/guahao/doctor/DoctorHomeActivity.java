/*
 * Shows one doctor's home page: a header with the doctor's name, titles, patient count and photo,
 * and four tabs whose fragments are created on first use and then switched by show and hide. An
 * intent from the static factories carries the expert id, an optional hospital id and department,
 * and the starting tab index. onCreate starts DoctorHomeRefreshTask with these ids, and
 * onDoctorLoaded stores the entity it is given, fills the header and opens the starting tab. Tab
 * clicks, the action-bar next menu and the guide overlay all go through onClick, which refuses tab
 * and menu actions until doctorEntity is set. onStart reloads when the login state has changed
 * since the last load.
 */
package com.talvetor.guahao.doctor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.application.UserData;
import com.talvetor.guahao.validation.DoctorListAdapter;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Implements ConsultTypeListener so the consult fragment can call onConsultTypeReady once
 * fragmentForTab has registered this activity with it.
 */
@ContentView(R.layout.doctor_home_activity)
public class DoctorHomeActivity extends GuahaoSubActivity implements
        OnClickListener, ConsultTypeListener {

    /**
     * Optional, so it stays null for intents built without a hospital id and is passed to the
     * refresh task as null.
     */
    @InjectExtra(value = "hospital_id", optional = true)
    String hospitalId;

    @InjectExtra(value = "expert_id")
    String expertId;

    String expertName;

    /**
     * Optional; when present, its name wins over the entity's department in getDepartmentName, and
     * it is handed to the schedule fragment.
     */
    @InjectExtra(value = "com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY", optional = true)
    private Department department;

    /**
     * Underline rows for the two tab strips; each child sits at the same index as its tab, and
     * updateTabStyles relies on that one-to-one order.
     */
    @InjectView(R.id.doctor_fragment_underline_title)
    private LinearLayout titleUnderline;

    @InjectView(R.id.doctor_fragment_underline_title2)
    private LinearLayout titleUnderline2;
    /**
     * Second tab strip; its children are matched by index to titleLayout, so it needs at least as
     * many children as titleLayout.
     */
    @InjectView(R.id.doctor_fragment_title2)
    private LinearLayout titleLayout2;

    @InjectView(R.id.doctor_fragment_title)
    private LinearLayout titleLayout;
    @InjectView(R.id.doct_brief_photo)
    private ImageView photoView;
    @InjectView(R.id.doctor_techical_title)
    private TextView technicalTitleView;

    @InjectView(R.id.doctor_patient_num)
    private TextView patientNumView;

    @InjectView(R.id.doct_brief_hospital_name)
    private TextView hospitalNameView;

    @InjectView(R.id.doctor_academic_title)
    private TextView academicTitleView;

    @InjectView(R.id.actionbar_home_btn)
    private ImageView homeButton;
    @InjectView(R.id.actionbar_next_btn)
    private ImageView nextButton;

    @InjectView(R.id.doctor_home_guice_iv)
    private ImageView guiceView;

    /**
     * Asked for the login state at create, at start and when the next button is pressed.
     */
    @Inject
    ServerApi mStub;
    /**
     * Null until onDoctorLoaded; onClick, getFavorState and fragmentForTab depend on it being set
     * first.
     */
    DoctorHomePageEntity doctorEntity;

    private GuahaoApplication app;

    private Fragment infoFragment;

    private Fragment scheduleFragment;

    private DoctorConsultFragment consultFragment;

    private Fragment commitFragment;

    private com.image.loader.ImageLoader imageLoader;

    /**
     * The fragment now visible, or null before the first tab is shown; showTab hides it when
     * switching, and updateTabStyles uses null to let the starting tab be 2.
     */
    private Fragment currentFragment;

    /**
     * Tags under which each tab fragment is added, so restoreFragments can find the same instances
     * after recreation; the four must stay distinct.
     */
    private final String tagInfo = "TAG_INOF";

    private final String tagSchedule = "TAG_SCHEDULE";

    private final String tagConsult = "TAG_CONSULT";

    private final String tagCommit = "TAG_COMMIT";

    /**
     * Preference key holding the app version in which the guide overlay was dismissed.
     */
    private String homeCacheKey = "key_doctor_home";
    /**
     * Injection replaces the default of 1; every factory below writes this extra, starting from 0
     * in createIntentForHospitalExpert, so the start is the info tab unless a caller overrides it.
     */
    @InjectExtra("com.talvetor.plat.changzhou.extra.IS_VIEW_SCHEDULE")
    private int selectedTab = 1; // 0=资料，1=挂号，2=受邀咨询，3=投稿共享

    /**
     * Adds the department to the schedule intent so the schedule fragment and getDepartmentName
     * can use it.
     */
    public static Intent createIntent(DoctorBriefEntity doctor,
            Department department, int isViewSchedule) {
        Intent intent = createIntentWithSchedule(doctor, isViewSchedule);
        intent.putExtra("com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY", department);
        return intent;
    }

    /**
     * Passes the brief's getRating, getDoctorName and getHospital as the three arguments of
     * createIntentForHospitalExpert, then overwrites the tab extra with isViewSchedule.
     */
    public static Intent createIntentWithSchedule(DoctorBriefEntity doctor,
            int isViewSchedule) {

        Intent intent = createIntentForHospitalExpert(doctor.getRating(),
                doctor.getDoctorName(), doctor.getHospital());
        intent.putExtra("com.talvetor.plat.changzhou.extra.IS_VIEW_SCHEDULE", isViewSchedule);
        return intent;
    }

    /**
     * Opens on tab 0, the default written by createIntentForHospitalExpert.
     */
    public static Intent createIntentForExpert(String expertId) {
        return createIntentForHospitalExpert(null, expertId, null);
    }

    public static Intent createIntentForExpertSchedule(String expertId,
            int isViewSchedule) {
        Intent intent = createIntentForHospitalExpert(null, expertId, null);
        intent.putExtra("com.talvetor.plat.changzhou.extra.IS_VIEW_SCHEDULE",
                isViewSchedule);
        return intent;
    }

    /**
     * Each intent is resolved through IntentBuilder's action string and carries the expert id and
     * a tab index of 0; hospital id and name are added only when non-null, so absent values leave
     * the optional extras unset.
     */
    public static Intent createIntentForHospitalExpert(String hospitalId,
            String expertId, String expertName) {
        Intent intent = new IntentBuilder("DOCTOR_HOME_VIEW")
                .getIntent();
        intent.putExtra("expert_id", expertId);
        intent.putExtra("com.talvetor.plat.changzhou.extra.IS_VIEW_SCHEDULE", 0);

        if (hospitalId != null) {
            intent.putExtra("hospital_id", hospitalId);
        }
        if (expertName != null) {
            intent.putExtra("expert_name", expertName);
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (GuahaoApplication) getApplication();
        initViews();

        imageLoader = com.image.loader.ImageLoader.getInstance(this);

        // Recording the state here lets onStart detect a login or logout that happened while the
        // activity was stopped, such as in LoginActivity opened from the next button.
        loggedIn = mStub.isLoggedIn();
        new DoctorHomeRefreshTask(this, this, this.hospitalId, this.expertId)
                .execute();

        // Picks up fragments the manager restored, so showTab reuses them instead of adding second
        // copies under the same tag.
        restoreFragments();

    }

    /**
     * Looks up each tab's fragment by tag in the order info, schedule, consult, commit; a fragment
     * that is not hidden becomes currentFragment, so if two were visible the later one in that
     * order wins.
     */
    private void restoreFragments() {
        Fragment f;
        FragmentManager manager = getSupportFragmentManager();

        f = manager.findFragmentByTag(tagInfo);
        if (f != null) {
            infoFragment = f;
            if (!infoFragment.isHidden())
                currentFragment = infoFragment;
        }
        f = manager.findFragmentByTag(tagSchedule);
        if (f != null) {
            scheduleFragment = f;
            if (!scheduleFragment.isHidden())
                currentFragment = scheduleFragment;
        }
        f = manager.findFragmentByTag(tagConsult);
        if (f != null) {
            consultFragment = (DoctorConsultFragment) f;
            if (!consultFragment.isHidden())
                currentFragment = consultFragment;
        }
        f = manager.findFragmentByTag(tagCommit);
        if (f != null) {
            commitFragment = f;
            if (!commitFragment.isHidden())
                currentFragment = commitFragment;
        }

    }

    /**
     * Login state seen at the last load.
     */
    private boolean loggedIn;

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads only on a change, for example false at create and true after returning from
        // login, so ordinary restarts send no extra request.
        if (loggedIn != mStub.isLoggedIn()) {
            loggedIn = mStub.isLoggedIn();
            new DoctorHomeRefreshTask(this, this, this.hospitalId, this.expertId)
                    .execute();
        }
    }

    private void initViews() {
        measureDisplay();
        initListeners();
    }

    /**
     * Registers this activity on both action-bar buttons and on each child of both tab strips;
     * titleLayout2 is indexed with titleLayout's child count.
     */
    private void initListeners() {

        homeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            View child = titleLayout.getChildAt(i);
            View child2 = titleLayout2.getChildAt(i);
            child.setOnClickListener(this);
            child2.setOnClickListener(this);
        }
    }

    /**
     * Compares the clicked view with the child at each index in both strips; a match in either
     * selects the tab at that index.
     */
    private void handleTabClick(View v) {
        for (int i = 0; i < titleLayout.getChildCount(); i++) {
            if (v == titleLayout.getChildAt(i)
                    || v == titleLayout2.getChildAt(i)) {
                selectTab(i);
            }
        }
    }

    /**
     * Styles are updated before the fragment switch; both steps treat index 2 specially once a tab
     * is already shown.
     */
    private void selectTab(int index) {
        updateTabStyles(index);
        showTab(index);
    }

    private void updateTabStyles(int index) {
        // A click on tab 2 only shows a toast and leaves styles unchanged. showTab also returns
        // early for it, so a click never switches to tab 2; only the first tab, from the extra,
        // can be 2.
        if (index == 2 && currentFragment != null) {
            ToastUtils.showToast(this, "此功能暂未开通，敬请期待！");
        } else {
            // Resets every tab first, with underlines hidden, upper labels gray and lower labels
            // white, so that only the chosen tab ends up highlighted.
            for (int i = 0; i < titleUnderline.getChildCount(); i++) {
                View v = titleUnderline.getChildAt(i);
                View v2 = titleUnderline2.getChildAt(i);
                v.setVisibility(View.INVISIBLE);
                v2.setVisibility(View.INVISIBLE);
                TextView tv = (TextView) titleLayout.getChildAt(i);
                TextView tv2 = (TextView) titleLayout2.getChildAt(i);
                tv.setTextColor(getResources().getColor(
                        R.color.text_color_gray));
                tv2.setTextColor(Color.WHITE);
            }

            // 上 菜 单
            ((TextView) titleLayout.getChildAt(index)).setTextColor(getResources()
                            .getColor(R.color.doctor_selected_title_bg));
            ((TextView) titleLayout2.getChildAt(index)).setTextColor(getResources()
                            .getColor(R.color.doctor_selected_title_bg));
            // 下 菜 单
            View view = titleUnderline.getChildAt(index);
            view.setVisibility(View.VISIBLE);
            View view2 = titleUnderline2.getChildAt(index);
            view2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * fragmentForTab creates the fragment on first use, so a tab is not built until it is first
     * opened.
     */
    private void showTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        final Fragment f = fragmentForTab(index);
        // Leaves everything as it is when the tab is already shown, and when tab 2 is clicked
        // after a first tab exists; && binds tighter than ||.
        if (f == currentFragment || index == 2 && currentFragment != null)
            return;
        // An added fragment was only hidden before, so it is shown again with its state kept;
        // otherwise it is added under its tag while the current one is hidden.
        // commitAllowingStateLoss lets the switch go through even after the state was saved,
        // though such a switch is not kept if the activity is recreated.
        if (f.isAdded()) {
            manager.beginTransaction().show(f).hide(currentFragment)
                    .commitAllowingStateLoss();
        } else {
            FragmentTransaction ft = manager.beginTransaction();
            if (currentFragment != null)
                ft.hide(currentFragment);
            ft.add(R.id.doctor_container, f, tagForTab(index))
                    .commitAllowingStateLoss();
        }
        // Recorded only after a real switch, so refreshFavorButton sees the tab actually shown.
        selectedTab = index;
        currentFragment = f;
    }

    /**
     * Any index outside 0 to 3 falls back to the info tag.
     */
    private String tagForTab(int index) {
        String tag = tagInfo;
        switch (index) {
        case 0:
            tag = tagInfo;
            break;
        case 1:
            tag = tagSchedule;
            break;
        case 2:
            tag = tagConsult;
            break;
        case 3:
            tag = tagCommit;
            break;
        default:
            break;
        }
        return tag;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds each tab's fragment once from doctorEntity and caches it in its field; indices
     * outside 0 to 3 give null. The schedule case dereferences doctorEntity, so this must run
     * after onDoctorLoaded.
     */
    private Fragment fragmentForTab(int index) {
        Fragment f = null;
        switch (index) {
        case 0:
            if (infoFragment == null) {
                infoFragment = DoctorInfoFragment.createInstance(doctorEntity);
            }
            f = infoFragment;
            break;
        case 1:
            if (scheduleFragment == null) {
                scheduleFragment = DoctorScheduleFragment.createInstance(
                        doctorEntity.toDoctorBrief(), department,
                        doctorEntity.getHospDepts());
            }
            f = scheduleFragment;
            break;
        case 2:
            if (consultFragment == null) {
                consultFragment = DoctorConsultFragment.createInstance(doctorEntity);
                // Registers this activity so the consult fragment can call onConsultTypeReady.
                consultFragment.setILoadSuccess(this);
            }
            f = consultFragment;
            break;
        case 3:
            if (commitFragment == null)
                commitFragment = DoctorExperienceShareFragment
                        .createInstance(doctorEntity);
            f = commitFragment;
            break;
        default:
            break;
        }
        return f;
    }

    private void measureDisplay() {

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        final int displayHeight = dm.heightPixels;

    }

    /**
     * Selects selectedTab, which is the starting extra on the first load and the last shown tab on
     * a reload; tab fragments already created keep the entity they were built with, and only the
     * header is refreshed.
     */
    void onDoctorLoaded(DoctorHomePageEntity doctorInfo) {
        doctorEntity = doctorInfo;
        showDoctorInfo();

        selectTab(selectedTab);
    }

    private void showDoctorInfo() {

        // The view bound as hospitalNameView receives the doctor's name.
        hospitalNameView.setText(doctorEntity.getDoctorName());
        // Titles are written only when non-null, so a missing title leaves the previous text or
        // the layout's default.
        if (doctorEntity.getTechnicalTitle() != null) {
            technicalTitleView.setText(doctorEntity.getTechnicalTitle());
        }
        if (doctorEntity.getAcademicTitle() != null) {
            academicTitleView.setText(doctorEntity.getAcademicTitle());
        }
        // Appending an empty string makes the count a string, so setText shows it as text.
        patientNumView.setText(doctorEntity.getPatientNum() + "");

        imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(doctorEntity.getPhoto()),
                photoView);

    }

    /**
     * Action-bar and guide clicks return early; any other view is treated as a tab and handled
     * only once doctorEntity is loaded, otherwise a toast says the doctor is missing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.actionbar_home_btn:
            finish();
            return;
        case R.id.actionbar_next_btn:
        	if(doctorEntity!=null){
        		onNextClicked();
        	}else{
        		ToastUtils.showToastRes(this, R.string.doctor_is_null);
        	}
            return;
        case R.id.doctor_home_guice_iv:
            // Storing the current version marks the guide as seen, so refreshFavorButton keeps it
            // hidden until the app version changes.
            app.putVersionPref(homeCacheKey);
            guiceView.setVisibility(View.GONE);
            return;
        default:
            break;
        }
        if(doctorEntity!=null){
    		handleTabClick(view);
    	}else{
    		ToastUtils.showToastRes(this, R.string.doctor_is_null);
    	} 
    }

    /**
     * Without a login, LoginActivity opens with request code 1; when the user comes back logged
     * in, onStart sees the changed state and reloads the doctor.
     */
    private void onNextClicked() {
        if (!mStub.isLoggedIn()) {
            startActivityForResult(new Intent(this, LoginActivity.class), 1);
        } else {
            showPopupMenu();
        }
    }

    /**
     * Builds three rows in order: favour toggle, apply, back. The favour row's title follows
     * getFavorState: 0 offers to add the favour, any other value offers to cancel it. Each row
     * gets a colour through setCount and a background drawable through setTotal.
     */
    private void showPopupMenu() {
        List<VideoApplyInfo> items = new ArrayList<VideoApplyInfo>();

        VideoApplyInfo video = new VideoApplyInfo();
        if (getFavorState() == 0) {
            video.setTitle(getResources().getString(
                    R.string.popmenu_item_request_favor));
            video.setCount(getResources().getColor(R.color.text_color_gray));
            video.setTotal(R.drawable.pop_item_bg_white_selector);
            // Id 0 marks the favour item, 1 the apply item and -1 the back item.
            // HomeItemClickListener receives the same list.
            video.setId(0);
        } else {
            video.setTitle(getResources().getString(
                    R.string.popmenu_item_cancel_favor));
            video.setCount(getResources().getColor(R.color.text_color_gray));
            video.setTotal(R.drawable.pop_item_bg_white_selector);
            video.setId(0);
        }
        items.add(video);

        VideoApplyInfo applyItem = new VideoApplyInfo();
        applyItem.setTitle(getResources().getString(R.string.popmenu_item_apply_patient));
        applyItem.setCount(getResources().getColor(R.color.text_color_gray));
        applyItem.setTotal(R.drawable.pop_item_bg_white_selector);
        applyItem.setId(1);
        items.add(applyItem);

        VideoApplyInfo backItemInfo = new VideoApplyInfo();
        backItemInfo.setTitle(getResources().getString(
                R.string.popmenu_item_back));
        backItemInfo.setCount(getResources().getColor(
                R.color.text_color_white_light));
        backItemInfo.setTotal(R.drawable.pop_item_bg_black_selector);
        backItemInfo.setId(-1);
        items.add(backItemInfo);

        // HomeItemClickListener gets the same list as the adapter, so list positions and row ids
        // line up.
        DoctorListAdapter adapter = new DoctorListAdapter(this, items);
        PopupListWindow popup = new PopupListWindow(this, adapter);

        popup.getListView().setOnItemClickListener(
                new HomeItemClickListener(this, items, popup));
    }

    /**
     * A user with no user data, no personal info or an age of 0 gets the profile-completion
     * dialog; only a non-zero age opens DoctorApplyActivity for this doctor.
     */
    final void checkApplyEligibility() {
        int age = 0;
        UserData userData = app.getUserData();
        if (userData != null) {
            PersonalInfo personInfo = userData.getPersonalInfo();
            if (personInfo != null)
                age = personInfo.getAge();
        }
        if (age == 0) {
            CompletePersonActivity.showIncompleteDialog(this, false, false);
        } else {
            startActivity(DoctorApplyActivity.createIntent(getBaseContext(),
                    doctorEntity));
        }
    }

    /**
     * Prefers the department from the extra; otherwise it takes the entity's department name up to
     * its first comma, so "Cardiology,Neurology" becomes "Cardiology" and a name without a comma
     * stays whole. The fallback needs doctorEntity and its department name to be non-null.
     */
    final String getDepartmentName() {
        String departmentName;
        if (department != null)
            departmentName = department.getName();
        else {
            departmentName = doctorEntity.getDepartmentName();
            if (departmentName.contains(",")) {
                departmentName = departmentName.substring(0,
                        departmentName.indexOf(","));
            }
        }
        return departmentName;
    }

    /**
     * Chooses by the relation at call time: 0 shows the removal message, and any other value shows
     * the addition message.
     */
    final void showFavorToast() {
        int res = (getFavorState() == 0) ? R.string.remove_fav_success
                : R.string.add_fav_success;
        ToastUtils.showToastRes(this, res);
    }

    /**
     * Returns the entity's relation, or 0 before the doctor has loaded, which showPopupMenu treats
     * as no favour yet.
     */
    final int getFavorState() {
        return doctorEntity != null ? doctorEntity.getRelation() : 0;
    }

    @Override
    public void onConsultTypeReady() {
        refreshFavorButton();
    }

    /**
     * Shows the guide overlay only when the stored version differs from the running app version
     * and the consult tab (2) is selected; a matching version or any other tab hides it. The
     * stored preference must be non-null for equals to be called.
     */
    private void refreshFavorButton() {
        String oldVersion = app.getPref(homeCacheKey);
        String newVersion = app.getVersionName();
        boolean newUser = (oldVersion.equals(newVersion)) ? false : true;
        if (newUser && selectedTab == 2)
            guiceView.setVisibility(View.VISIBLE);
        else
            guiceView.setVisibility(View.GONE);
        // Set on each call, so a click on the overlay reaches onClick, which records the version
        // and hides it.
        guiceView.setOnClickListener(this);
    }
}
