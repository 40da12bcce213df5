/*
 * Lists experts for consultation, with a popup grid for filtering by department. onCreate finds
 * the views, seeds the department list with a placeholder entry whose id is empty, and starts
 * MoreExpertLoadTask. initViews passes that list and the firstLoad flag to the doctor query. The
 * first onBeforeDataLoaded call draws the grid, two departments per row, with the first one
 * highlighted, and every page has repeated doctor names removed. The department header and the
 * blank overlay both toggle the popup.
 */
package com.talvetor.guahao.consult;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.BaseListFragment;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.DensityUtils;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class MoreExpertActivity extends BaseListFragment<RecommendDoctor> implements View.OnClickListener {
    private static String customKey = "consult_custom";
    TextView deptTextView;
    @Inject
    ServerApi mStub;
    /**
     * Set to the first department view when the grid is built, and marks the highlighted filter.
     */
    public View selectedDeptView;
    private List<Department> departments;//问诊科室
    private LinearLayout deptSelectorLayout;//选择科室的控件
    private View blankView;//点击黑色透明屏幕关闭popup
    private View deptPopupView;//科室列表的popup
    private ImageView arrowView;//箭头标号
    /**
     * Tracks the popup state that togglePopup flips, starting closed.
     */
    private boolean popupShowing = false;//popup是否被打开
    private LinearLayout flowLayout;//流布局
    public String keyword = "";
    /**
     * Sent with each query and cleared when the grid is first built, so only requests made before
     * that carry true.
     */
    boolean firstLoad = true;
    /**
     * Only the keys are used, to record doctor names seen across pages.
     */
    HashMap<String, String> seenDoctorIds = new HashMap<String, String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deptPopupView = findViewById(R.id.dept_popwindow);
        deptTextView = (TextView) findViewById(R.id.tv_dept);
        deptSelectorLayout = (LinearLayout) findViewById(R.id.ll_dept);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        flowLayout = (LinearLayout) findViewById(R.id.flow_layout);
        blankView = findViewById(R.id.view_blank);
        // The blank overlay and the department header both route to onClick, which toggles the
        // popup.
        blankView.setOnClickListener(this);

        setRefreshable(false);
        deptSelectorLayout.setOnClickListener(this);

        setupActionBar();
        departments = new ArrayList<>();
        // The placeholder with an empty id comes first in the list, so it becomes the highlighted
        // entry in the grid.
        Department department = new Department();
        department.setId("");
        department.setName("全部科室");
        departments.add(department);
        loadData();
    }

    private void setupActionBar() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_back);

        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                icon, "向专家咨询", "", null).setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        startActivity(
                DoctorHomeActivity.createIntentForExpertSchedule(
                        items.get(position).getName(),
                        2));
    }

    @Override
    protected BaseListAdapter<RecommendDoctor> createAdapter(
            List<RecommendDoctor> items) {
        return new ExpertSimpleAdapter(this, items);
    }

    protected DoctorListResult<RecommendDoctor> initViews() throws OperationFailedException, JSONException {

        int id = Integer.parseInt(getString(R.string.area_id));
        // Passes -1 as the request type, where FreeExpertActivity passes 1.
        return mStub.findRecommendedDoctors(pageIndex, pageSize, keyword, departments, firstLoad, customKey, -1, id);

    }

    @Override
    protected void onBeforeDataLoaded(DoctorListResult<RecommendDoctor> data) {
        super.onBeforeDataLoaded(data);
        // The grid is built once, and departments is always non-null after onCreate.
        if (departments != null && firstLoad) {

            firstLoad = false;
            flowLayout.removeAllViews();
            LinearLayout layout = null;
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 0; i < departments.size(); i++) {
                // Even indices start a new row and odd indices join the row started just before.
                // For example, 5 departments give rows [0,1], [2,3] and [4, filler].
                if (i % 2 == 0) {
                    layout = new LinearLayout(this);
                }
                TextView deptView = (TextView) inflater.inflate(R.layout.department_item, null);
                deptView.setText(departments.get(i).getName());
                if (i == 0) {
                    deptView.setBackgroundResource(R.drawable.blue_border_select);
                    deptView.setTextColor(getResources().getColor(R.color.doctor_selected_title_bg));
                    selectedDeptView = deptView;
                }

                deptView.setOnClickListener(new DepartmentFilterClickListener(this, departments.get(i))
                );

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Equal weights split each row in half, and the filler view reuses these params so
                // a lone last item keeps half the width.
                params.weight = 1;
                params.rightMargin = DensityUtils.dip2px(this, 10);
                deptView.setLayoutParams(params);
                layout.addView(deptView);
                //剩下一个空位
                if (i == departments.size() - 1 && i % 2 == 0) {
                    View view = new View(this);
                    view.setLayoutParams(params);
                    layout.addView(view);
                }
                // Each row is added to flowLayout as soon as it starts, so the odd-index view
                // added to it on the next pass still appears.
                if (i % 2 == 0) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.bottomMargin = DensityUtils.dip2px(this, 10);
                    layout.setLayoutParams(lp);
                    flowLayout.addView(layout);
                }
            }
        }
        List<RecommendDoctor> list = data.getList();
        for (int i = 0; i < list.size(); i ++) {
            RecommendDoctor doctor = list.get(i);
            if (seenDoctorIds.containsKey(doctor.getName())) {
                // Removes by index, and i-- revisits that index, which now holds the next doctor.
                list.remove(i);
                i--;
            } else {
                seenDoctorIds.put(doctor.getName(), "");
            }
        }
    }

    @Override
    public String getEmptyHint() {
        return "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.ll_dept:
                togglePopup();
                break;
            case R.id.view_blank:
                togglePopup();
                break;
        }
    }

    /**
     * Flips the open state and changes the arrow drawable and popup visibility to match. The
     * header and the overlay both call it, so tapping outside an open popup closes it.
     */
    final void togglePopup() {
        popupShowing = !popupShowing;
        if (popupShowing) {  //打开了popwindow
            arrowView.setBackgroundResource(R.drawable.btn_blue_open);
            deptPopupView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setBackgroundResource(R.drawable.btn_blue_close);
            deptPopupView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.gh_acitivity_more_expert);

    }

    @Override
    protected void loadData() {
        new MoreExpertLoadTask(this, this).execute();
    }
}
