/*
 * Shows one hospital's home screen: name, level, alias, patient count, a favourite toggle and a
 * grid of feature modules. getInstance puts the hospital id in the arguments. onViewCreated reads
 * it back, or restores it with the brief and entity after recreation, then wires the back and
 * favourite buttons and starts LoadHospitalTask. dealCollect, dealModules, showInfo, showScroll
 * and deleteFav are package-visible and not called in this file. Module taps dispatch on an action
 * string, and login-gated actions refresh the favourite id after a successful login.
 */
package com.talvetor.guahao.hospital;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.DeptListActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.hospital.navigation.HospitalNavigationActivity;
import com.talvetor.guahao.hospital.navigation.NavigationUtils;
import com.talvetor.guahao.intelligentDiagnose.OrganChooseActivity;
import com.talvetor.guahao.prescription.QueryPrescriptionListActivity;
import com.talvetor.guahao.push.chat.CenterPopup;
import com.talvetor.guahao.push.chat.PopupCallback;
import com.talvetor.guahao.reports.GetReports;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.NoScrollGridView;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.guahao.waittingDiagnose.WaittingDiagnose;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.InjectView;

public class HospitalHomeFragment extends RoboSherlockFragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, PopupCallback {

    private GuahaoApplication app;
    /**
     * Request code for every login started here; onActivityResult keys the favourite refresh on
     * it.
     */
    private final int RequestCode_Login = 1;
    /**
     * Forwarded as an extra to the paihao, baogaodan, chufang and fenzhen screens.
     */
    String hospitalId;
    /**
     * Restored from saved state or set outside this file. onItemClick reads its module list, which
     * is the same list showScroll hands to the grid adapter.
     */
    HospitalEntity entity;
    /**
     * An empty string means the hospital is not a favourite. Any other value shows the collected
     * icon and makes the collect button open the removal menu.
     */
    String faverId;
    private String Guice_Key = "key_hospital_home";
    private boolean hasNavigation = false;
    /**
     * Passed unchanged to the department list for the yuyue and yisheng modules, and survives
     * recreation through the saved state.
     */
    HospitalBriefEntity brief;
    @InjectView(R.id.hospital_home_name_tv)
    private TextView nameTv;
    @InjectView(R.id.hospital_home_level_tv)
    private TextView levelTv;
    @InjectView(R.id.hospital_home_rank)
    private TextView rankTv;
    @InjectView(R.id.hospital_home_num_tv)
    private TextView numTv;
    @InjectView(R.id.hospital_home_back)
    private ImageView backIv;
    @InjectView(R.id.hospital_home_collect)
    private ImageView collectIv;
    @InjectView(R.id.hospital_home_num_info)
    private TextView infoTv;
    @InjectView(R.id.hospital_modules_scroll)
    private NoScrollGridView modulesView;
    @InjectView(R.id.hospital_home_pic_iv)
    ImageView hospitalIv;
    @InjectView(R.id.hospital_home_father)
    ScrollView fatherView;
    @Inject
    ServerApi mStub;

    /**
     * @param hospitalId 传进去参数医院的id
     * @return Fragment
     */
    public static Fragment getInstance(String hospitalId) {
        // The id travels in the arguments so it survives fragment recreation; onViewCreated reads
        // it back with getString.
        Fragment fragment = new HospitalHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable(key_hospitalId, hospitalId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hospital_home_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        app = (GuahaoApplication) getActivity().getApplication();
        // First creation reads only the id from the arguments. After recreation the brief and
        // entity come back too, and the load task runs in both cases.
        if (savedInstanceState == null) {
            hospitalId = getArguments().getString(key_hospitalId);
        } else {
            brief = (HospitalBriefEntity) savedInstanceState.getSerializable(key_brief);
            hospitalId = savedInstanceState.getString(key_hospitalId);
            entity = (HospitalEntity) savedInstanceState.getSerializable(key_entity);
        }
        backIv.setOnClickListener(this);
        collectIv.setOnClickListener(this);
        new LoadHospitalTask(this, getActivity()).execute();
    }

    /**
     * The keys are fully qualified so they cannot clash with other entries in the same bundle.
     */
    private static final String key_hospitalId = "com.talvetor.guahao.hospital.HospitalHomeFragment.key_hospitalId";
    private static final String key_entity = "com.talvetor.guahao.hospital.HospitalHomeFragment.key_entity";
    private static final String key_brief = "com.talvetor.guahao.hospital.HospitalHomeFragment.key_brief";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(key_brief, brief);
        outState.putSerializable(key_entity, entity);
        outState.putString(key_hospitalId, hospitalId);
    }

    final void dealCollect() {
        if (faverId.equals("")) {
            collectIv.setImageResource(R.drawable.hospital_home_collect_false);
            return;
        }
        collectIv.setImageResource(R.drawable.hospital_home_collect_true);
    }

    /**
     * Builds one module per entry of the title array, taking the description and action at the
     * same index, so the description and action arrays need at least as many entries as the title
     * array. The passed list is modified: jianjie, yuyue and daohang are appended, so those three
     * are always enabled. For example, with [paihao] the paihao module is enabled along with those
     * three, and every other module is disabled.
     */
    final ArrayList<HospitalModules> dealModules(ArrayList<String> chineseModules) {
        chineseModules.add("jianjie");
        chineseModules.add("yuyue");
        chineseModules.add("daohang");
        String[] title = getResources().getStringArray(R.array.hospital_modules_title);
        String[] des = getResources().getStringArray(R.array.hospital_modules_description);
        String[] action = getResources().getStringArray(R.array.hospital_modules_action);
        ArrayList<HospitalModules> modules = new ArrayList<HospitalModules>();
        for (int i = 0; i < title.length; i++) {
            HospitalModules module = new HospitalModules();
            module.setTitle(title[i]);
            module.setDescription(des[i]);
            String ac = action[i];
            module.setAction(ac);
            module.setEnabled(chineseModules.contains(ac));
            modules.add(module);
        }
        return modules;
    }

    final void showInfo(HospitalEntity entity) {
        nameTv.setText(entity.getName());
        levelTv.setText(entity.getLevel());
        rankTv.setText(entity.getAlias());
        // A missing or empty count shows 0; any other value goes through dealNum.
        if (entity.getPatientCount() == null || entity.getPatientCount().equals("")) {
            numTv.setText("0");
        } else {
            numTv.setText(dealNum(entity.getPatientCount()));
        }
        infoTv.setVisibility(View.VISIBLE);
    }

    /**
     * Returns counts under 10000 unchanged. Larger counts become whole ten-thousands plus the
     * thousands digit, truncated rather than rounded, followed by 万. For example, 123456 gives
     * 12.3万, and 120999 gives 12万 because its thousands digit is 0. Text that does not parse as an
     * int is returned as is.
     */
    private String dealNum(String sourse) {
        try {
            int value = Integer.parseInt(sourse);
            if (value < 10000) {
                return sourse;
            }
            // Thousands digit: 123456 / 1000 = 123, and 123 % 10 = 3.
            int i_value = value / 1000 % 10;
            String num = "";
            if (i_value == 0) {
                num = value / 10000 + "万";
            } else {
                num = value / 10000 + "." + value / 1000 % 10 + "万";
            }
            return num;
        } catch (Exception e) {
            return sourse;
        }
    }

    final void showScroll(HospitalEntity entity) {
        // The adapter and onItemClick both use entity.getModules(), so a tapped position maps
        // straight to its module.
        HospitalModulesAdapter adapter = new HospitalModulesAdapter(getActivity(), entity.getModules());
        modulesView.setAdapter(adapter);
        modulesView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HospitalModules module = entity.getModules().get(position);
        if (module.isEnabled()) {
            dealAction(module.getAction());
        } else {
            ToastUtils.showToastRes(getSherlockActivity(), R.string.hospital_modules_unopen);
        }
    }

    private void dealAction(String action) {
        // Actions that match no branch do nothing. yuyue and yisheng both open the department
        // list, and are ignored while entity is null.
        if ("yuyue".equals(action) || "yisheng".equals(action)) {
            if (entity != null) {
                startActivity(DeptListActivity.createIntent(brief, false));
            }
        } else if ("paihao".equals(action)) {
            // paihao and chufang need an account. Without one, the login screen starts for result,
            // and a successful login refreshes the favourite id instead of resuming the action.
            if (mStub.isLoggedIn()) {
                Intent intent = new Intent(getActivity(), WaittingDiagnose.class);
                intent.putExtra("HospitalId", hospitalId);
                startActivity(intent);
            } else {
                startActivityForResult(LoginActivity.createIntent(), RequestCode_Login);
            }
        } else if ("baogaodan".equals(action)) {
            Intent intent = new Intent(getActivity(), GetReports.class);
            intent.putExtra("HospitalId", hospitalId);
            startActivity(intent);
        } else if ("chufang".equals(action)) {
            if (mStub.isLoggedIn()) {
                Intent intent = new Intent(getActivity(), QueryPrescriptionListActivity.class);
                intent.putExtra("HospitalId", hospitalId);
                startActivity(intent);
            } else {
                startActivityForResult(LoginActivity.createIntent(), RequestCode_Login);
            }
        } else if ("daohang".equals(action)) {
            turnMap();
        } else if ("jianjie".equals(action)) {
            startActivity(HospitalBrief.createIntent(getActivity(), entity));
        } else if ("fenzhen".equals(action)) {
            Intent intent = new Intent(getActivity(), OrganChooseActivity.class);
            // This screen receives the id under the lowercase hospitalId key, while the other
            // screens get HospitalId.
            intent.putExtra("hospitalId", hospitalId);
            startActivity(intent);
        }
    }

    private void turnMap() {
        // Without navigation support the prompt is shown, and its confirm, handled in sure(),
        // still opens the same navigation screen.
        if (NavigationUtils.canNavigate(getActivity())) {
            startActivity(HospitalNavigationActivity.createIntent(getActivity(), entity));
        } else {
            promptDialog();
        }
    }

    /**
     * The annotation silences lint's check on colour resources. Passing this makes the fragment
     * receive the popup's sure and cancle callbacks.
     */
    @SuppressLint("ResourceAsColor")
    private void promptDialog() {
        CenterPopup popup = new CenterPopup(getActivity());
        String title = getResources().getString(R.string.hospital_home_navigation_prompt);
        String ok = getResources().getString(R.string.hospital_home_navigation_prompt_sure);
        String cancle = getResources().getString(R.string.hospital_home_navigation_prompt_cancle);
        popup.setButtonColors(R.color.common_text_green, R.color.common_color_red, R.color.common_color_gray);
        popup.show(title, ok, cancle, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hospital_home_back:
            // Back closes the whole host activity, not just this fragment.
            getActivity().finish();
            break;
        case R.id.hospital_home_collect:
            collectClick();
            break;
        }

    }

    private void collectClick() {
        // Logged in, an empty faverId adds the favourite and any other value opens the removal
        // menu. Logged out, login starts for result, and onActivityResult then reloads faverId.
        if (mStub.isLoggedIn()) {
            if ("".equals(faverId)) {
                addHospFav();
            } else {
                showDeleteDialog();
            }
        } else {
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), RequestCode_Login);
        }
    }

    private void showDeleteDialog() {
        // Item clicks go to a HospitalFavClickListener built with this fragment and the window.
        PopupListWindow dialog = new PopupListWindow(getActivity(),
                new HospitalMenuAdapter(this, getActivity(),
                        true));
        dialog.getListView().setOnItemClickListener(new HospitalFavClickListener(this, dialog));
    }

    private void addHospFav() {
        new FollowHospitalTask(this, getActivity()).execute();
    }

    final void deleteFav() {
        new UnfollowHospitalTask(this, getActivity()).execute();
    }

    @Override
    public void sure() {
        startActivity(HospitalNavigationActivity.createIntent(getActivity(), entity));
    }

    @Override
    public void cancle() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from a login request triggers the refresh; a cancelled login
        // leaves faverId unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode_Login) {
                // 刷新收藏状态
                new FetchFavIdTask(this, getActivity()).execute();
            }
        }
    }
}
