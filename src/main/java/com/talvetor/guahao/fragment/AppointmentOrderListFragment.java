/*
 * Shows the user's appointment orders as a paged list loaded by AppointmentOrderLoader, with a
 * refresh menu item whose indicator is switched on when a reload starts and off in onLoadFinished.
 * Each row's action buttons call back into this fragment through ShortCutClickListener: the action
 * code picks the button's caption and background, and a click starts payment, a cancel
 * confirmation or a next-visit jump to the doctor's home page. Tapping a row opens the order
 * detail for a result. A successful result either polls that one order with PollingOrderTask or
 * reloads the whole list. refreshOrderList swaps a changed order into the list in place.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.AppointmentListAdapter;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.ShortCutClickListener;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.me.MyOrderDetailActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AppointmentOrder;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * 我的预约单
 * 
 * 输入参数: 无.
 * 
 * 输出参数: 无.
 * 
 */
@Deprecated
public class AppointmentOrderListFragment extends
		PagedItemListFragment<AppointmentOrder> implements ShortCutClickListener {

	@Inject
	ServerApi mStub;

	private static final int REQ_CODE_COMMENT = 1;
	private static final int REQ_CODE_ORDER_DETAIL = 0;
	private static final int DEFAULT_PAGE_SIZE = 5;

	private static final int PAID_REFRESH_ORDER_DELAY_TIME = 3000;

	/**
	 * Held from onCreateOptionsMenu so the refresh indicator can be turned on when a reload starts
	 * and off again in onLoadFinished, which is outside the menu callbacks.
	 */
	private com.actionbarsherlock.view.Menu mOptionsMenu;

	@Override
	public void onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu,
			com.actionbarsherlock.view.MenuInflater inflater) {

		mOptionsMenu = menu;

		// The inflated menu supplies menu_refresh, the only item onOptionsItemSelected handles.
		inflater.inflate(R.menu.gh_fragment_appointment_order, menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem menuItem) {
		final int itemId = menuItem.getItemId();
		switch (itemId) {
		// The reload is started before the indicator is shown; onLoadFinished clears it once the
		// loader delivers. Every item, handled or not, still falls through to the superclass.
		case R.id.menu_refresh:
			refresh();
			ActionBarHelper.setRefreshIndicator(mOptionsMenu, true);
			break;
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		// Zero divider height draws the order rows with no separator line between them.
		listView.setDividerHeight(0);
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<List<AppointmentOrder>> loader,
			List<AppointmentOrder> result) {
		super.onLoadFinished(loader, result);

		// Runs on every delivered load, so a refresh started from the menu or from
		// onActivityResult always ends with the indicator off.
		ActionBarHelper.setRefreshIndicator(mOptionsMenu, false);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu is never called, mOptionsMenu stays unset and the
		// refresh item does not appear.
		setHasOptionsMenu(true);
	}

	/**
	 * Puts the order-management title on the support action bar and turns the home icon into an up
	 * button shown with the back drawable.
	 */
	private void configureActionBar() {
		com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitleRes(getActivity(),
				getSherlockActivity().getSupportActionBar(),
				R.string.guahao_actionbar_order_manage);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Run here instead of in onCreate because it needs the activity's action bar, which is
		// available once the view exists.
		configureActionBar();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK results are acted on; cancelled results leave the list unchanged. On
		// RESULT_OK the result Intent must be non-null, because its order id extra is read
		// straight away.
		switch (requestCode) {
		case REQ_CODE_ORDER_DETAIL:
			if (resultCode == Activity.RESULT_OK) {

				String orderNo = data
						.getStringExtra("com.talvetor.plat.changzhou.extra.ORDER_ID");

				// When the detail screen reports an order id, only that order is polled. Without
				// an id the whole list is reloaded and the refresh indicator is shown until the
				// load ends.
				if (orderNo != null) {
					new PollingOrderTask(this,
							getActivity(), orderNo).execute();
				} else {
					refresh();

					ActionBarHelper.setRefreshIndicator(mOptionsMenu, true);
				}
			}
			break;

		case REQ_CODE_COMMENT:
			// Unlike the detail branch, this branch has no whole-list fallback: the order id extra
			// goes to PollingOrderTask even when it is absent.
			if (resultCode == Activity.RESULT_OK) {
				final String orderNo = data
						.getStringExtra("com.talvetor.plat.changzhou.extra.ORDER_ID");

				new PollingOrderTask(this,
						getActivity(), orderNo).execute();
			}
			break;

		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The click position is used directly as an index into items, so rows and items must line
		// up one to one with no header view. The request code sends the result to the
		// REQ_CODE_ORDER_DETAIL branch of onActivityResult.
		startActivityForResult(MyOrderDetailActivity.createIntent(
				getActivity(), items.get(position)), REQ_CODE_ORDER_DETAIL);
	}

	@Override
	public android.support.v4.content.Loader<List<AppointmentOrder>> onCreateLoader(int id,
			Bundle args) {
		// The loader gets this fragment and the shared items list, which the list and
		// refreshOrderList both use.
		return new AppointmentOrderLoader(this,
				getActivity(), items);
	}

	@Override
	protected BaseListAdapter<AppointmentOrder> createAdapter(
			List<AppointmentOrder> items) {
		AppointmentListAdapter adapter = new AppointmentListAdapter(
				getActivity(), items);

		// Each key appended below is an action code the adapter can show a button for. This
		// fragment answers all of them, for captions, backgrounds and clicks.
		SparseArray<ShortCutClickListener> handlers = adapter
				.getActionHandlers();

		// 各订单操作按钮的点击回调
		handlers.append(1, this);
		handlers.append(2, this);
		handlers.append(3, this);
		handlers.append(4, this);
		handlers.append(10, this);

		// The registered codes 1, 2, 3, 4 and 10 are exactly the cases getCaptionResId accepts;
		// registering any other code would make it throw.
		return adapter;
	}

	@Override
	protected String getNoDataIndication() {
		return "您暂时无任何预约单";
	}

	@Override
	public int getBackgroundResId(int requestCode) {
		// Only action 1 gets the pay-button background. Every other code, including unknown ones,
		// falls to the common background.
		switch (requestCode) {
		case 1:
			return R.drawable.order_btn_pay_selector;

		case 3:
		case 4:
		case 10:
		case 2:
		default:
			return R.drawable.order_btn_common_selector;
		}
	}

	@Override
	public int getCaptionResId(int action) {
		// Maps each action code to its caption: 1 pay, 2 cancel, 3 comment, and both 4 and 10 next
		// visit. Any other code throws a RuntimeException instead of returning 0.
		int actionCaption = 0;

		switch (action) {
		case 1:
			actionCaption = R.string.order_btn_caption_pay;
			break;

		case 2:
			actionCaption = R.string.order_btn_caption_cancel;
			break;

		case 3:
			actionCaption = R.string.order_btn_caption_comment;
			break;

		case 4:
		case 10:
			actionCaption = R.string.order_btn_caption_next_visit;
			break;

		default:
			throw new RuntimeException("wrong action!");

		}

		return actionCaption;
	}

	@Override
	public void onShortCutClick(int requestCode, AppointmentOrder order) {
		// Codes match those registered in createAdapter. Code 3 and any other value do nothing
		// here.
		switch (requestCode) {
		case 1:
			onPayOrder(order);
			break;
		case 2:
			onCancelOrder(order);
			break;
		case 3:
			break;
		case 10:
		case 4:
			onNextVisit(order);
			break;
		}
	}

	/**
	 * Builds the DoctorBriefEntity from the order's doctor, department and hospital getters, and
	 * the Department from the order's department id and name. Both are then passed to
	 * DoctorHomeActivity with 0.
	 */
	private void onNextVisit(AppointmentOrder order) {
		// 复诊
		DoctorBriefEntity doctor = new DoctorBriefEntity();

		doctor.setDoctorName(order.getDoctorId());
		doctor.setHospital(order.getDoctorName());
		doctor.setFee(order.getDoctorPhoto());
		doctor.setDepartment(order.getDoctorTitle());
		doctor.setSpecialty(order.getDoctorSpecialty());
		doctor.setSpecialty(order.getDeptId());
		doctor.setLevel(order.getDeptName());
		doctor.setRating(order.getHospitalId());
		doctor.setScore(order.getHospitalName());

		Department dept = new Department();
		dept.setDepartmentId(order.getDeptId());
		dept.setDepartmentName(order.getDeptName());

		startActivity(DoctorHomeActivity.createIntent(doctor, dept, 0));
	}

	private void onCancelOrder(AppointmentOrder order) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setMessage("订单取消次数超过上限，当月无法继续预约");
		builder.setTitle("确定取消订单？");
		// The cancel itself is left to CancelOrderClickListener. This method only asks for
		// confirmation.
		builder.setPositiveButton("确认", new CancelOrderClickListener(this, order));

		builder.setNegativeButton("取消", new OrderDialogDismissListener(this));

		// The dialog is not kept. Both buttons act through listener objects that receive this
		// fragment, and the positive one also receives the order.
		builder.create().show();
	}

	private void onPayOrder(AppointmentOrder order) {
		com.alipay.android.a.a.a aliAccessor = new com.alipay.android.a.a.a(
				getActivity(), order.getOrderNo(), new AlipayPayCallback(this,
						order));

		aliAccessor.execute();
	}

	/**
	 * When an item with the same order number exists, the updated order is inserted at that item's
	 * index before the old item is removed, so the row keeps its place in the list. When nothing
	 * matches, the list and adapter are left untouched.
	 */
	final void refreshOrderList(AppointmentOrder updatedOrder) {

		AppointmentOrder oldOrder = findOrderByOrderNo(updatedOrder.getOrderNo());

		if (oldOrder != null) {
			int index = items.indexOf(oldOrder);

			items.add(index, updatedOrder);

			items.remove(oldOrder);

			getListAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Returns the first item whose order number equals orderNo, or null when none matches. The
	 * equals call is made on orderNo, so orderNo must be non-null, while items may hold null order
	 * numbers.
	 */
	private AppointmentOrder findOrderByOrderNo(String orderNo) {

		for (AppointmentOrder order : items) {
			if (orderNo.equals(order.getOrderNo())) {
				return order;
			}
		}

		return null;
	}
}
