/*
 * Shows the user's appointment orders in four tabs, each backed by its own OrderListEntity in
 * orderLists and drawn through one shared adapter. tabIndex picks the active tab and tabCounts
 * holds a page counter for each tab; both are package-visible for the tasks and listeners
 * constructed with this activity. onStart reloads page 1 of the current tab and the tab counts
 * whenever the screen becomes visible, a tab switch fetches only when that tab has no data, and a
 * successful payment result reloads the current tab. The button on each order row branches on the
 * order's payType.
 */
package com.talvetor.guahao.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.AppointmentPayChannelActivity;
import com.talvetor.guahao.DeptListActivity;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.HospListActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.plat.changzhou.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.myorder_activity)
public class MyOrderActivity extends GuahaoMainActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {


    /**
     * Set from the hospital picker's result and passed on to the department list.
     */
    private HospitalBriefEntity hospital;

    @InjectView(R.id.SegBtn0)
    private Button segBtn0;
    @InjectView(R.id.SegBtn0_tv)
    private TextView segBtn0Text;
    @InjectView(R.id.SegBtn1)
    private Button segBtn1;
    @InjectView(R.id.SegBtn1_tv)
    private TextView segBtn1Text;
    @InjectView(R.id.SegBtn2)
    private Button segBtn2;
    @InjectView(R.id.SegBtn2_tv)
    private TextView segBtn2Text;
    @InjectView(R.id.SegBtn3)
    private Button segBtn3;
    @InjectView(R.id.SegBtn3_tv)
    private TextView segBtn3Text;
    
    @InjectView(R.id.listView)
    private ListView listView;


    @InjectView(R.id.refreshView)
    PullToRefreshView refreshView;

    @Inject
    ServerApi mStub;

    @InjectView(R.id.dzf_num_btn)
    Button dzfNumBtn ;

    @InjectView(R.id.djy_num_btn)
    Button djyNumBtn ;

    @InjectView(R.id.dfx_num_btn)
    Button dfxNumBtn ;
    @InjectView(R.id.myorder_back)
    private ImageView backButton;
   
    OrderListAdapter adapter;

    @InjectView(R.id.view1)
    private ScrollView emptyScroll;
    @InjectView(R.id.view2)
    private ImageView emptyImage;
    @InjectView(R.id.to_guahao)
    private Button toGuahaoButton;

    /**
     * One entity per tab, indexed 0 to 3; each keeps its own rows and page count.
     */
    List<OrderListEntity> orderLists;
    AppointmentOrder  order;
    /**
     * Index of the selected tab, 0 to 3; it chooses both the list in orderLists and which empty
     * view updateEmptyView shows.
     */
    int  tabIndex = 0;
    /**
     * Page counter for each tab. addLoadMorePlaceholder compares it with getPageCount, and it is reset to 1
     * whenever a tab reloads from the first page.
     */
    int[]  tabCounts = null;
    boolean loadPending = false;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();


        // Runs before orderLists exists, which is fine because updateTabs touches only the tab
        // buttons and labels.
        updateTabs(tabIndex);

        // Adds one empty entity for each tab, so orderLists.get works for every index 0 to 3
        // before anything loads.
        orderLists = new ArrayList<OrderListEntity>();
        orderLists.add(new OrderListEntity());
        orderLists.add(new OrderListEntity());
        orderLists.add(new OrderListEntity());
        orderLists.add(new OrderListEntity());
        tabCounts = new int[]{1, 1, 1, 1};
        // The adapter starts on tab 0's entity; selectTab later points this same adapter at
        // another tab's entity instead of creating a new one.
        adapter = new OrderListAdapter(this, orderLists.get(tabIndex));

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        segBtn0.setOnClickListener(this);
        segBtn1.setOnClickListener(this);
        segBtn2.setOnClickListener(this);
        segBtn3.setOnClickListener(this);
        backButton.setOnClickListener(this);
        toGuahaoButton.setOnClickListener(this);

        refreshView.setOnHeaderRefreshListener(new PullRefreshListener(this));
        listView.setOnScrollListener(new OrderScrollLoader(this));
    }

    public void onItemBtnClick(View button) {
        // The tapped button's tag must hold the row position as an Integer, which indexes the
        // active tab's data. payType chooses the action: 1 opens payment, 2 starts
        // ResendMessageTask for the order number, 3 starts OrderDetailTask, and 4 or 10 opens the
        // doctor home. Any other value does nothing.
        int orderindx = (Integer) ((Button) button).getTag();
        String payType = orderLists.get(tabIndex).getData().get(orderindx).getPayType();

        if ("1".equals(payType)) {
            payAppointment(orderLists.get(tabIndex).getData().get(orderindx));
        } else if ("2".equals(payType)){
            String orderId = orderLists.get(tabIndex).getData().get(orderindx).getOrderNo();
            new ResendMessageTask(this, this, orderId).execute();
        } else if ("3".equals(payType)) {
            new OrderDetailTask(this, this, orderLists.get(tabIndex).getData().get(orderindx).getOrderNo()).execute();
        } else if ("4".equals(payType) || "10".equals(payType)) {
            openDoctorHome(orderLists.get(tabIndex).getData().get(orderindx));
        }
    }

    void updateEmptyView(OrderListEntity currentList) {
        // Tab 0 shows the scroll view and the other tabs show the image when the list is null or
        // empty, and a non-empty list hides both. For example, tab 2 with zero orders hides
        // emptyScroll and shows emptyImage.
        if (tabIndex == 0) {
            if (currentList.getData() == null) {
                emptyImage.setVisibility(View.GONE);
                emptyScroll.setVisibility(View.VISIBLE);
            } else {
                if (currentList.getData().size() == 0) {
                    emptyImage.setVisibility(View.GONE);
                    emptyScroll.setVisibility(View.VISIBLE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    emptyScroll.setVisibility(View.GONE);
                }
            }
        } else {
            if (currentList.getData() == null) {
                emptyScroll.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            } else {
                if (currentList.getData().size() == 0) {
                    emptyScroll.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                } else {
                    emptyScroll.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                }
            }
        }
    }

    private void payAppointment(OrderEntity orderEntity) {
        // The payment screen's result comes back under request 65025, which onActivityResult
        // answers with a page-1 reload of the current tab.
        startActivityForResult(AppointmentPayChannelActivity.createIntent(this,
                orderEntity.getHospitalId(), orderEntity.getOrderNo(),
                Integer.valueOf(orderEntity.getFee()), orderEntity.getDoctorName()), 65025);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only codes 0 and 65025 are handled here; all others, including code 1 from the
        // department list, go to the base class.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK && data != null) {
                    // The hospital picker returns its choice under this extra key, and the
                    // department list is then opened for it with request code 1.
                    hospital = (HospitalBriefEntity) data
                            .getSerializableExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY");
                    startActivityForResult(DeptListActivity.createIntent(hospital, false),
                            1);
                }
                break;
            case 65025:
                if (RESULT_OK == resultCode) {
                    refreshOrders(true);
                }

                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void refreshOrders(boolean refresh) {
        // Only a true argument does anything: it resets the current tab's counter to 1 and loads
        // page 1.
        if (refresh) {
            tabCounts[tabIndex] = 1;
            new OrderListTask(this, this, 1).execute();
        }
    }

    final void updateOrderPushState() {
        PushManager.getInstance(this).updatePushState(3, 1, 2);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs every time the screen becomes visible, not only the first time, so returning from
        // any screen opened here refreshes the current tab and the counts. Other tabs keep their
        // cached data until they are selected while empty.
        tabCounts[tabIndex] = 1;
        new OrderListTask(this, this, 1).execute();
        new OrderCountTask(this, this).execute();
    }

    void showVisitConfirmDialog(final AppointmentOrder appointmentOrder) {


        // Three fixed entries in this order; the item listener set below is built with the order
        // and the window as well.
        String[] menu = new String[]{"是，我已就诊", "否，我未就诊", "取消"};
        PopupListWindow window = new PopupListWindow(this,
                new PopMenuAdapter(this, menu));
        window.getTopText().setVisibility(View.VISIBLE);

        window.getListView().setOnItemClickListener(
                new PopMenuItemClickListener(this, appointmentOrder, window));


    }

    /**
     * The Department is built from the order's department id and name.
     */
    private void openDoctorHome(OrderEntity order) {
        DoctorBriefEntity docEntity = new DoctorBriefEntity();
        docEntity.setDoctorName(order.getExpertId());
        docEntity.setHospital(order.getDoctorName());
        docEntity.setFee(order.getExpertPhoto());
        docEntity.setClinicTime(order.getExpertAcademicTitle());
        docEntity.setDepartment(order.getDoctorTitle());
        docEntity.setSpecialty(order.getHospDeptId());
        docEntity.setLevel(order.getDepartmentName());
        docEntity.setRating(order.getHospitalId());
        docEntity.setScore(order.getHospitalName());
        Department department = new Department();
        department.setId(order.getHospDeptId());
        department.setName(order.getDepartmentName());

        startActivity(DoctorHomeActivity.createIntent(docEntity, department, 1));
    }

    /**
     * The tab's data must be non-null. Example: counter 1 with page count 3 appends one
     * null; at 3 nothing is added. Two calls without a load in between append two nulls.
     */
    final void addLoadMorePlaceholder(int tabIndex) {
        // a null item is appended while more pages remain
        if (tabCounts[tabIndex] < orderLists.get(tabIndex).getPageCount()) {

            orderLists.get(tabIndex).getData().add(null);
        }
    }

    private void updateTabs(int index) {
        // First resets all four tab buttons to the plain background and green text. The switch
        // then restyles all four for the chosen index, giving the chosen label green text on a
        // pressed background and the other labels white. An index outside 0 to 3 keeps only the
        // reset look.
        segBtn0.setBackgroundResource(R.drawable.btnbg4);
        segBtn1.setBackgroundResource(R.drawable.btnbg4);
        segBtn2.setBackgroundResource(R.drawable.btnbg4);
        segBtn3.setBackgroundResource(R.drawable.btnbg4);
        segBtn0.setTextColor(getResources().getColor(R.color.common_text_green));
        segBtn1.setTextColor(getResources().getColor(R.color.common_text_green));
        segBtn2.setTextColor(getResources().getColor(R.color.common_text_green));
        segBtn3.setTextColor(getResources().getColor(R.color.common_text_green));



        switch (index) {
            case 0:
                segBtn0Text.setTextColor(getResources().getColor(R.color.common_text_green));
                segBtn0.setBackgroundResource(R.drawable.tab_my_fav_left_press);
                segBtn1Text.setTextColor(getResources().getColor(R.color.white));
                segBtn1.setBackgroundResource(R.drawable.tab_my_fav_center_normal);
                segBtn2Text.setTextColor(getResources().getColor(R.color.white));
                segBtn2.setBackgroundResource(R.drawable.tab_my_fav_center_normal);
                segBtn3Text.setTextColor(getResources().getColor(R.color.white));
                segBtn3.setBackgroundResource(R.drawable.tab_my_fav_right_normal);
                break;
            case 1:
                segBtn0Text.setTextColor(getResources().getColor(R.color.white));
                segBtn0.setBackgroundResource(R.drawable.tab_my_fav_left_normal);
                segBtn1Text.setTextColor(getResources().getColor(R.color.common_text_green));
                segBtn1.setBackgroundResource(R.drawable.tab_my_fav_center_pressd);
                segBtn2Text.setTextColor(getResources().getColor(R.color.white));
                segBtn2.setBackgroundResource(R.drawable.tab_my_fav_center_normal);
                segBtn3Text.setTextColor(getResources().getColor(R.color.white));
                segBtn3.setBackgroundResource(R.drawable.tab_my_fav_right_normal);
                break;
            case 2:
                segBtn0Text.setTextColor(getResources().getColor(R.color.white));
                segBtn0.setBackgroundResource(R.drawable.tab_my_fav_left_normal);
                segBtn1Text.setTextColor(getResources().getColor(R.color.white));
                segBtn1.setBackgroundResource(R.drawable.tab_my_fav_center_normal);
                segBtn2Text.setTextColor(getResources().getColor(R.color.common_text_green));
                segBtn2.setBackgroundResource(R.drawable.tab_my_fav_center_pressd);
                segBtn3Text.setTextColor(getResources().getColor(R.color.white));
                segBtn3.setBackgroundResource(R.drawable.tab_my_fav_right_normal);
                break;
            case 3:
                segBtn0Text.setTextColor(getResources().getColor(R.color.white));
                segBtn0.setBackgroundResource(R.drawable.tab_my_fav_left_normal);
                segBtn1Text.setTextColor(getResources().getColor(R.color.white));
                segBtn1.setBackgroundResource(R.drawable.tab_my_fav_center_normal);
                segBtn2Text.setTextColor(getResources().getColor(R.color.white));
                segBtn2.setBackgroundResource(R.drawable.tab_my_fav_center_normal);
                segBtn3Text.setTextColor(getResources().getColor(R.color.common_text_green));
                segBtn3.setBackgroundResource(R.drawable.tab_tab_my_fav_right_press);
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myorder_back:
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.SegBtn0:
                // tabIndex must be set before selectTab, because updateEmptyView reads the field
                // and not selectTab's parameter.
                tabIndex = 0;
                selectTab(tabIndex);
                break;
            case R.id.SegBtn1:
                tabIndex = 1;
                selectTab(tabIndex);
                break;
            case R.id.SegBtn2:
                tabIndex = 2;
                selectTab(tabIndex);
                break;
            case R.id.SegBtn3:
                tabIndex = 3;
                selectTab(tabIndex);
                break;
            case R.id.to_guahao:
                // Opens the hospital list under request 0, whose result leads on to the department
                // list.
                startActivityForResult(HospListActivity.createIntent(true), 0);
                break;
        }
    }

    private void selectTab(int tabIndex) {
        updateTabs(tabIndex);
        // A tab whose data is null or empty is fetched from page 1; a tab with data is shown from
        // cache by pointing the shared adapter at it and refreshing the empty views.
        if (orderLists.get(tabIndex).getData() == null || orderLists.get(tabIndex).getData().size() == 0) {
            new OrderListTask(this, this, 1).execute();
        } else {
            adapter.setOrderList(orderLists.get(tabIndex));
            adapter.notifyDataSetChanged();
            updateEmptyView(orderLists.get(tabIndex));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }

        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the active tab's data directly, so list rows and data
        // entries must line up one to one; the chosen row travels as a Serializable under the
        // "data" extra.
        if (orderLists.get(tabIndex) != null) {
            Intent intent = new Intent(MyOrderActivity.this, MyOrderDetailActivity.class);
            intent.putExtra("data",
                    (Serializable)  orderLists.get(tabIndex).getData()
                            .get(position));
            startActivity(intent);
        }
    }
}
