/*
 * Shows one video consult order and, from its numeric status, switches which header block, footer
 * and buttons are visible. It is opened either by newIntent, which carries only an id and looks up
 * status with VideoStatusTask, or by newAutoIntent, which carries the whole entity and goes
 * straight to LockActivity. onStart calls loadOrder every time the screen becomes visible.
 * bindData fills the views from the orderDetail field and calls handleStatus, so that field must
 * be set first. Results from LockActivity come back under request code 11, and handleBackResult
 * maps them to a dialog, finishing, or a CancelVideoTask reload.
 */
package com.talvetor.guahao.video;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.consult.ImageRowLayout;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.util.ElargeUrlUtils;
import com.talvetor.guahao.util.JsonListHelper;
import com.talvetor.guahao.util.LoadingDialog;
import com.talvetor.guahao.util.NetworkHelper;
import com.talvetor.guahao.videoconsult.VideoOrderDetailActivityTask;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.video_order_detail_activity)
public class VideoOrderDetailActivity extends GuahaoMainActivity implements View.OnClickListener {
	/**
	 * newAutoIntent builds an implicit intent with this action, so it reaches this activity only
	 * through a manifest intent filter declaring it.
	 */
	private static final String ACTION_VIDEO_ORDER_DETAIL = "com.talvetor.plat.changzhou.video.ORDERDETAIL";

	@InjectView(R.id.order_status)
	private ImageView orderStatus;

	@InjectView(R.id.order_header)
	private FrameLayout orderHeader;

	@InjectView(R.id.order_header_wait)
	private View orderHeaderWait;

	@InjectView(R.id.wait_number)
	TextView waitNumber;

	@InjectView(R.id.btn_open)
	private ImageView btnOpen;

	@InjectView(R.id.video_disease_name)
	private TextView diseaseName;

	@InjectView(R.id.video_patient_info)
	private TextView patientInfo;

	@InjectView(R.id.video_fee)
	private TextView fee;

	@InjectView(R.id.video_fee_state)
	private TextView feeState;

	@Inject
	ServerApi mStub;

	@InjectView(R.id.video_fee_style)
	private TextView feeStyle;

	@InjectView(R.id.video_disease_descrption)
	private TextView diseaseDescription;

	@InjectView(R.id.case_pic_fl)
	private FrameLayout casePicLayout;

	@InjectView(R.id.video_orderDate_tv)
	private TextView orderDate;

	@InjectView(R.id.video_orderNo)
	private TextView orderNo;

	@InjectView(R.id.video_wait_tip)
	private TextView waitTip;

	@InjectView(R.id.order_header_playing)
	private View orderHeaderPlaying;

	@InjectView(R.id.order_header_auto_back_fee)
	private View orderHeaderAutoBackFee;

	@InjectView(R.id.order_header_apply_back_fee)
	private View orderHeaderApplyBackFee;

	@InjectView(R.id.enter_video_btn)
	private View enterVideoBtn;

	@InjectView(R.id.video_back_fee_tip)
	private TextView backFeeTip;

	@InjectView(R.id.btn_back_fee_open)
	private ImageView btnBackFeeOpen;

	@InjectView(R.id.video_apply_back_fee_tip)
	private TextView applyBackFeeTip;

	@InjectView(R.id.video_footer_layout)
	private View footerLayout;

	@InjectView(R.id.video_footer_state)
	private ImageView footerState;

	@InjectView(R.id.ratingBar1)
	RatingBar firstRatingBar;

	@InjectView(R.id.ratingBar2)
	RatingBar secondRatingBar;

	@InjectView(R.id.video_apprise_descrption)
	TextView appriseDescription;

	@InjectView(R.id.video_apprise_time)
	TextView appriseTime;

	@InjectView(R.id.video_apprise_layout)
	private View appriseLayout;

	@InjectView(R.id.video_apprise_btn)
	private View appriseButton;

	@InjectView(R.id.video_expert_head)
	private ImageView expertHead;

	@InjectView(R.id.video_expert_name)
	private TextView expertName;

	@InjectView(R.id.video_expert_dept)
	private TextView expertDept;

	@InjectView(R.id.video_expert_hospital)
	private TextView expertHospital;

	@InjectView(R.id.order_header_enter_btn_layout)
	private LinearLayout orderHeaderEnterBtnLayout;

	@InjectView(R.id.enter_video_btn_hand_layout)
	private LinearLayout enterVideoBtnHandLayout;

	@InjectView(R.id.enter_video_btn_hand)
	private TextView enterVideoBtnHand;

	/**
	 * Given the two enter-video layouts in onCreate through setHoldViews.
	 */
	@InjectView(R.id.order_detail_sv)
	private HoldScrollView orderDetailScrollView;

	@InjectView(R.id.enter_video_btn_hand_out_layout)
	private View enterVideoBtnHandOutLayout;

	/**
	 * Passed to VideoStatusTask, VideoOrderDetailActivityTask and CancelVideoTask; readIntent sets
	 * it in both modes, defaulting to 0 when the extra is absent.
	 */
	long orderId;
	/**
	 * readIntent sets this only in auto mode; bindData, openEvaluate and enterVideo all
	 * dereference it.
	 */
	VideoOrderDetailEntity orderDetail;
	private com.image.loader.ImageLoader imageLoader;
	/**
	 * Held from onCreate so that onDestroy can re-enable the same lock it disabled.
	 */
	KeyguardManager.KeyguardLock keyguardLock;

	private boolean isAutoToVideo = false;
	private boolean isAutoStartVideo = false;
	/**
	 * Shared by both expand buttons so the wait tip and the refund tip always expand and collapse
	 * together.
	 */
	private boolean expanded = false;
	private boolean initialized = false;

	/**
	 * Explicit intent with isAutoToVideo false, so onCreate takes the VideoStatusTask path instead
	 * of opening LockActivity.
	 */
	public static Intent newIntent(Context context, long orderId) {
		Intent intent = new Intent(context, VideoOrderDetailActivity.class);
		intent.putExtra("VideoConsultOrderDetailActivity.orderid", orderId);
		intent.putExtra("VideoConsultOrderDetailActivity.isAutoToVideo", false);
		return intent;
	}

	/**
	 * The extra keys use the VideoConsultOrderDetailActivity prefix, and readIntent reads the same
	 * strings; the consult id is stored as the order id.
	 */
	public static Intent newAutoIntent(VideoOrderDetailEntity orderDetail, boolean isAutoStartVideo) {
		Intent intent = new Intent(ACTION_VIDEO_ORDER_DETAIL);
		intent.putExtra("VideoConsultOrderDetailActivity.orderDetail", orderDetail);
		intent.putExtra("VideoConsultOrderDetailActivity.orderid", orderDetail.getConsultId());
		intent.putExtra("VideoConsultOrderDetailActivity.isAutoToVideo", true);
		intent.putExtra("VideoConsultOrderDetailActivity.isAutoStartVideo", isAutoStartVideo);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 禁用键盘锁，在 onDestroy 中恢复
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("");
		keyguardLock.disableKeyguard();

		imageLoader = com.image.loader.ImageLoader.getInstance(this);

		// Must run before the isAutoToVideo branch below, because it sets that flag, orderId and,
		// in auto mode, orderDetail.
		readIntent(getIntent());

		hideActionBar();
		initListeners();

		if (isAutoToVideo) {
			// Request code 11 is the only one onActivityResult reacts to.
			startActivityForResult(LockActivity.getStartIntent(this, orderDetail, isAutoStartVideo, true), 11);
		} else {
			new VideoStatusTask(this, orderId).execute();
		}

		orderDetailScrollView.setHoldViews(enterVideoBtnHandLayout, orderHeaderEnterBtnLayout);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent keeps returning the first intent, so the new one is read explicitly and the
		// same auto-or-status branch as onCreate runs again.
		readIntent(intent);
		if (isAutoToVideo) {
			startActivityForResult(LockActivity.getStartIntent(this, orderDetail, isAutoStartVideo, true), 11);
		} else {
			new VideoStatusTask(this, orderId).execute();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the order is reloaded after returning from LockActivity or the
		// evaluate screen as well as on first launch.
		loadOrder();
	}

	private void readIntent(Intent intent) {
		// Both flags default to false, so an intent without them behaves like newIntent.
		isAutoToVideo = intent.getBooleanExtra("VideoConsultOrderDetailActivity.isAutoToVideo", false);
		isAutoStartVideo = intent.getBooleanExtra("VideoConsultOrderDetailActivity.isAutoStartVideo", false);

		if (!isAutoToVideo) {
			orderId = intent.getLongExtra("VideoConsultOrderDetailActivity.orderid", 0);
		} else {
			// If the serializable extra is missing or not a VideoOrderDetailEntity, the exception
			// is caught and the id comes from the plain long extra instead.
			try {
				orderDetail = (VideoOrderDetailEntity) intent.getSerializableExtra("VideoConsultOrderDetailActivity.orderDetail");
				orderId = orderDetail.getConsultId();
			} catch (Exception e) {
				orderId = intent.getLongExtra("VideoConsultOrderDetailActivity.orderid", 0);
			}
		}
	}

	private void hideActionBar() {
		com.actionbarsherlock.app.ActionBar ab = getSupportActionBar();
		ab.hide();
	}

	private void initListeners() {
		btnOpen.setOnClickListener(this);
		btnBackFeeOpen.setOnClickListener(this);
		enterVideoBtn.setOnClickListener(this);
		enterVideoBtnHand.setOnClickListener(this);
		appriseButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_home_btn: {
				setResult(RESULT_OK);
				finish();
				break;
			}
			case com.talvetor.plat.changzhou.R.id.actionbar_next_step: {
				showContactCustomerPopup();
				break;
			}
			case R.id.video_apprise_btn: {
				openEvaluate();
				break;
			}
			// Both expand buttons share one toggle so their icons stay in sync.
			case R.id.btn_open:
			case R.id.btn_back_fee_open: {
				toggleExpanded();
				break;
			}
			case R.id.enter_video_btn:
			case R.id.enter_video_btn_hand: {
				enterVideo();
				break;
			}
			default:
				break;
		}
	}

	private void openEvaluate() {
		// Sends the fixed comment type 6, which the evaluate screen copies into the submitted
		// comment.
		startActivity(VideoConsultEvaluateActivity.newIntent(this, orderDetail.getConsultId(), 6));
	}

	/**
	 * Collapsed, both tips are limited to 2 lines; expanded, the limit becomes Integer.MAX_VALUE,
	 * so they show their full text.
	 */
	private void toggleExpanded() {
		expanded = !expanded;
		if (expanded) {
			btnOpen.setImageDrawable(getResources().getDrawable(R.drawable.btn_close_selector));
			btnBackFeeOpen.setImageDrawable(getResources().getDrawable(R.drawable.btn_close_selector));
			waitTip.setMaxLines(Integer.MAX_VALUE);
			backFeeTip.setMaxLines(Integer.MAX_VALUE);
		} else {
			btnOpen.setImageDrawable(getResources().getDrawable(R.drawable.btn_open_selector));
			btnBackFeeOpen.setImageDrawable(getResources().getDrawable(R.drawable.btn_open_selector));
			waitTip.setMaxLines(2);
			backFeeTip.setMaxLines(2);
		}
	}

	/**
	 * Builds a popup list with a single contact entry; a tap on it goes to
	 * FeedbackItemClickListener, which also receives the popup.
	 */
	private void showContactCustomerPopup() {
		ArrayList<String> strlist = new ArrayList<String>();
		strlist.add(getString(R.string.video_detail_dialog_btn_contact_customer));
		StringListAdapter mAdapter = new StringListAdapter(this, this, strlist);
		PopupListWindow popupListWindow = new PopupListWindow(this, mAdapter);
		popupListWindow.setTopText(getString(R.string.video_detail_dialog_title_contact_customer));
		popupListWindow.getListView().setOnItemClickListener(new FeedbackItemClickListener(this, popupListWindow));
	}

	/**
	 * The network check runs first, so with no connection the user gets the error dialog and
	 * LockActivity is not started; this path passes true then false, where the auto path passes
	 * isAutoStartVideo then true.
	 */
	private void enterVideo() {
		if (!isNetworkAvailable()) {
			showMessageDialog(R.string.video_detail_dialog_msg_net_error);
		} else {
			startActivityForResult(LockActivity.getStartIntent(this, orderDetail, true, false), 11);
		}
	}

	private boolean isNetworkAvailable() {
		return NetworkHelper.isNetworkAvailable(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		keyguardLock.reenableKeyguard();
	}

	private void showMessageDialog(int resId) {
		String title = getString(R.string.video_detail_dialog_title_prompt);
		String msg = getString(resId);
		String btnName = getString(R.string.video_detail_dialog_btn_ok);
		// OrderDismissListener receives the confirm dialog's dismissal.
		LoadingDialog.showConfirmDialog(this, title, msg, btnName, new OrderDismissListener(this));
	}

	final void bindData() {
		// Runs before the text fields are filled; for statuses 0 and 3 it also starts a background
		// task.
		handleStatus(orderDetail.getOrderStatus());

		expertName.setText(orderDetail.getDoctorName());
		expertHospital.setText(orderDetail.getHospitalName());
		expertDept.setText(orderDetail.getDepartmentName());
		imageLoader.displayImage(ElargeUrlUtils.elargeUrlCopy(orderDetail.getDoctorHeadPhoto()),expertHead);

		// Name, gender label and age are joined with two spaces each, wrapped in a dark grey font
		// tag and inserted into the video_patient_info format string.
		String patientName = "<font color=#333333>" + orderDetail.getPatientName() + "  "
				+ Gender.fromCode(orderDetail.getPatientSex()).getLabel() + "  " + orderDetail.getPatientAge() + "\u5c81" + "</font>";
		patientInfo.setText(Html.fromHtml(getResources().getString(R.string.video_patient_info, patientName)));

		// When isPay is 0 a fixed text is shown and the payment state and style rows are hidden;
		// any other value shows and fills both rows.
		if (orderDetail.getIsPay() == 0) {
			String fee_format = "<font color=#333333>\u514d\u8d39\u4e49\u8bca" + "</font>";
			fee.setText(Html.fromHtml(getResources().getString(R.string.video_fee, fee_format)));
			feeState.setVisibility(View.GONE);
			feeStyle.setVisibility(View.GONE);
		} else {
			// The fee is divided by 100 as a double, so 5000 renders as 50.0 and 1250 as 12.5,
			// followed by the total consult time.
			String fee_format = "<font color=#333333>"
					+ (double) (orderDetail.getFee()) / 100 + "\u5143/\u6700\u957f" + orderDetail.getConsultTotalTime()
					+ "\u5206\u949f" + "</font>";
			fee.setText(Html.fromHtml(getResources().getString(R.string.video_fee, fee_format)));
			String fee_state = "<font color=#333333>\u5df2\u652f\u4ed8" + "</font>";
			feeState.setText(Html.fromHtml(getResources().getString(R.string.video_fee_state, fee_state)));
			String fee_style = "<font color=#333333>" + orderDetail.getPayName() + "</font>";
			feeStyle.setText(Html.fromHtml(getResources().getString(R.string.video_fee_style, fee_style)));
			feeState.setVisibility(View.VISIBLE);
			feeStyle.setVisibility(View.VISIBLE);
		}

		String disease_format = "<font color=#333333>" + orderDetail.getDisease() + "</font>";
		diseaseName.setText(Html.fromHtml(getResources().getString(R.string.video_disease, disease_format)));
		diseaseDescription.setText(orderDetail.getContent());

		orderDate.setText(orderDetail.getOrderTime());
		orderNo.setText(orderDetail.getOrderNo());

		applyBackFeeTip.setText("\u9000\u6b3e\u8bf4\u660e\uff1a" + orderDetail.getWithdrawReason());


		// Converts the entity's image data into a list of URL strings for ImageRowLayout.
		ArrayList<String> url = (ArrayList<String>)JsonListHelper.toList(orderDetail.getImages());
		if(url.size()>0){
			// Old views are removed before adding, so repeated binds on each onStart do not stack
			// image rows.
			casePicLayout.removeAllViews();
			// Uses the frame's width at the moment bindData runs as the row width.
			int casePicWidth = casePicLayout.getWidth();
			int casePicHeight = (int)getResources().getDimension(R.dimen.common_padding_60dip);
			int casePicPadding = (int)getResources().getDimension(R.dimen.common_padding_3dip);
			ImageRowLayout imageRowLayout = new ImageRowLayout(this, url, casePicWidth, casePicHeight, casePicPadding);
			casePicLayout.addView(imageRowLayout);
		} else {
			casePicLayout.removeAllViews();
		}
	}

	/**
	 * Status 0 shows the waiting header and loads the queue number, 1 the in-progress header, 2
	 * the evaluate prompt, 3 the evaluated footer plus its ratings, 4 one of two refund headers,
	 * and 5 the finished footer.
	 */
	void handleStatus(int orderStatus) {
		switch (orderStatus) {
			case 0: {
				showWaitingState();
				new LoadWaitNumberTask(this).execute();
				break;
			}
			case 1: {
				showPlayingState();
				break;
			}
			case 2: {
				showEvaluateState();
				break;
			}
			case 3: {
				showEvaluatedState();
				new LoadRatingTask(this).execute();
				break;
			}
			case 4: {
				// withdrawType 0 selects the automatic refund header; any other value selects the
				// applied refund header, whose tip bindData filled from getWithdrawReason.
				if (orderDetail.getWithdrawType() == 0) {
					showAutoBackFeeState();
				} else {
					showApplyBackFeeState();
				}
				break;
			}
			case 5: {
				showFinishedState();
				break;
			}
			// An unknown status leaves every view as it was.
			default:
				break;
		}
	}

	/**
	 * Every header child is hidden first, so exactly one header block is visible afterwards; the
	 * other header states use the same pattern.
	 */
	private void showWaitingState() {
		orderHeader.setVisibility(View.VISIBLE);
		for (int i = 0; i < orderHeader.getChildCount(); i++) {
			orderHeader.getChildAt(i).setVisibility(View.GONE);
		}
		footerLayout.setVisibility(View.GONE);
		orderHeaderWait.setVisibility(View.VISIBLE);
		orderStatus.setImageResource(R.drawable.video_consult_top_dsp);
		appriseButton.setVisibility(View.GONE);
		enterVideoBtnHandOutLayout.setVisibility(View.INVISIBLE);
	}

	private void showPlayingState() {
		orderHeader.setVisibility(View.VISIBLE);
		for (int i = 0; i < orderHeader.getChildCount(); i++) {
			orderHeader.getChildAt(i).setVisibility(View.GONE);
		}
		footerLayout.setVisibility(View.GONE);
		orderHeaderPlaying.setVisibility(View.VISIBLE);
		enterVideoBtnHandOutLayout.setVisibility(View.VISIBLE);
		orderStatus.setImageResource(R.drawable.video_consult_top_spz);
		appriseButton.setVisibility(View.GONE);
	}

	/**
	 * The whole header is hidden here, so no header child needs resetting; only the evaluate
	 * button is shown.
	 */
	private void showEvaluateState() {
		orderHeader.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
		orderStatus.setImageResource(R.drawable.video_consult_top_dpj);
		footerState.setImageResource(R.drawable.video_consult_bottom_wpj);
		footerState.setVisibility(View.VISIBLE);
		appriseLayout.setVisibility(View.GONE);
		appriseButton.setVisibility(View.VISIBLE);
		enterVideoBtnHandOutLayout.setVisibility(View.INVISIBLE);
	}

	private void showEvaluatedState() {
		orderHeader.setVisibility(View.GONE);
		orderStatus.setImageResource(R.drawable.video_consult_top_ypj);
		footerState.setVisibility(View.VISIBLE);
		footerState.setImageResource(R.drawable.video_consult_bottom_ypj);
		footerLayout.setVisibility(View.VISIBLE);
		appriseLayout.setVisibility(View.GONE);
		appriseButton.setVisibility(View.GONE);
		// Also hides the in-header enter-video layout, which the other states leave as it was.
		enterVideoBtnHandLayout.setVisibility(View.INVISIBLE);
		enterVideoBtnHandOutLayout.setVisibility(View.INVISIBLE);
	}

	private void showAutoBackFeeState() {
		for (int i = 0; i < orderHeader.getChildCount(); i++) {
			orderHeader.getChildAt(i).setVisibility(View.GONE);
		}
		orderHeader.setVisibility(View.VISIBLE);
		footerLayout.setVisibility(View.GONE);
		orderHeaderAutoBackFee.setVisibility(View.VISIBLE);
		orderStatus.setImageResource(R.drawable.video_consult_top_ytk);
		appriseButton.setVisibility(View.GONE);
		enterVideoBtnHandOutLayout.setVisibility(View.INVISIBLE);
	}

	private void showApplyBackFeeState() {
		orderHeader.setVisibility(View.VISIBLE);
		for (int i = 0; i < orderHeader.getChildCount(); i++) {
			orderHeader.getChildAt(i).setVisibility(View.GONE);
		}
		footerLayout.setVisibility(View.GONE);
		orderHeaderApplyBackFee.setVisibility(View.VISIBLE);
		orderStatus.setImageResource(R.drawable.video_consult_top_ytk);
		appriseButton.setVisibility(View.GONE);
		enterVideoBtnHandOutLayout.setVisibility(View.INVISIBLE);
	}

	private void showFinishedState() {
		orderHeader.setVisibility(View.GONE);
		footerLayout.setVisibility(View.VISIBLE);
		footerState.setImageResource(R.drawable.video_consult_bottom_ysx);
		footerState.setVisibility(View.VISIBLE);
		appriseLayout.setVisibility(View.GONE);
		orderStatus.setImageResource(R.drawable.video_consult_top_ysx);
		appriseButton.setVisibility(View.GONE);
		enterVideoBtnHandOutLayout.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code, RESULT_OK and non-null data are all required; a missing
		// videoBackResult defaults to 6, which no case in handleBackResult handles.
		if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
			int result = data.getIntExtra("videoBackResult", 6);
			handleBackResult(result);
		}
	}

	// 根据视频页面返回的结果提示用户
	private void handleBackResult(int result) {
		// Results 2 and 4 share one dialog, 7 closes this screen, and 8 shows the same message as
		// 3 but also starts reloadOrder.
		switch (result) {
			case 1: {
				showMessageDialog(R.string.video_detail_dialog_msg_net_error);
				break;
			}
			case 2:
			case 4: {
				showMessageDialog(R.string.video_detail_dialog_playing_error);
				break;
			}
			case 3: {
				showMessageDialog(R.string.video_detail_dialog_meeting_over);
				break;
			}
			case 5: {
				showMessageDialog(R.string.video_detail_dialog_meeting_other_over);
				break;
			}
			case 7: {
				finish();
				break;
			}
			case 8: {
				showMessageDialog(R.string.video_detail_dialog_meeting_over);

				reloadOrder();
				break;
			}
			default:
				break;
		}
	}

	private void reloadOrder() {
		// Runs CancelVideoTask for the current order id with 0 as its second argument and a
		// VideoOrderDetailActivityCallback bound to this activity.
		new CancelVideoTask(this, orderId, 0,
				new VideoOrderDetailActivityCallback(this)).execute();
	}

	/**
	 * Called from onStart; the fetched order is handed to an OrderDetailListener bound to this
	 * activity.
	 */
	final void loadOrder() {
		new VideoOrderDetailActivityTask(this, orderId, new OrderDetailListener(this)).execute();
	}
}
