/*
 * Lists the doctors for a free consultation day. onCreate turns off pull refresh, sets the title
 * and starts FreeExpertLoadTask. initViews fetches a page through findRecommendedDoctors with this
 * screen's fixed key and request type, an empty department list and the area id from resources.
 * onBeforeDataLoaded drops doctors whose names were already seen, so paging never repeats a name.
 */
package com.talvetor.guahao.consult;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseListFragment;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class FreeExpertActivity extends BaseListFragment<RecommendDoctor> implements View.OnClickListener {
    /**
     * Fixed parameters sent with every doctor query from this screen.
     */
    private static String customKey = "volunteer_custom";
    private static int requestType = 1;
    @Inject
    ServerApi mStub;
    private List<Department> departments;
    public String keyword = "";
    private boolean firstLoad = false;
    /**
     * Only the keys matter: the values are empty strings. The map is never cleared, so a name
     * shown once is filtered out of every later page while this instance lives.
     */
    private HashMap<String, String> seenDoctorIds = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRefreshable(false);
        setupActionBar();
        departments = new ArrayList<>();
        loadData();
    }

    private void setupActionBar() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_back);

        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                icon, "今日义诊", "", null).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Opens the doctor home schedule by the doctor's name with mode 2.
        startActivity(
                DoctorHomeActivity.createIntentForExpertSchedule(
                        items.get(position).getName(),
                        2));
    }

    @Override
    protected BaseListAdapter<RecommendDoctor> createAdapter(
            List<RecommendDoctor> items) {
        return new FreeExpertAdapter(this, items);
    }

    protected DoctorListResult<RecommendDoctor> initViews() throws OperationFailedException, JSONException {

        // The area_id string resource must hold an integer, or parseInt throws
        // NumberFormatException.
        int id = Integer.parseInt(getString(R.string.area_id));
        return mStub.findRecommendedDoctors(pageIndex, pageSize, keyword, departments, firstLoad, customKey, requestType, id);
    }

    @Override
    protected void onBeforeDataLoaded(DoctorListResult<RecommendDoctor> data) {
        super.onBeforeDataLoaded(data);
        List<RecommendDoctor> list = data.getList();
        // Names are recorded as they are met, so repeats within one page are dropped too. After a
        // removal, i-- makes the loop visit the element that shifted into the same index; for
        // example, with A already seen, the list [A, B] loses A and then keeps B and records it.
        for (int i = 0; i < list.size(); i ++) {
            RecommendDoctor doctor = list.get(i);
            if (seenDoctorIds.containsKey(doctor.getName())) {
                list.remove(doctor);
                i--;
            } else {
                seenDoctorIds.put(doctor.getName(), "");
            }
        }
    }

    @Override
    public String getEmptyHint() {
        return "今日暂无义诊医生";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.free_expert_activity);
    }

    @Override
    protected void loadData() {
        new FreeExpertLoadTask(this, this).execute();
    }
}
