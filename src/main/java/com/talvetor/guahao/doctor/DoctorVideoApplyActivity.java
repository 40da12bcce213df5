package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.adapter.DoctorHomeCommentAdapter;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.application.UserData;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.LoadingDialog;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.guahao.video.VideoScheduleEntity;
import com.talvetor.guahao.video.VideoScheduleEntity.ScheduleEntity;
import com.talvetor.guahao.videoconsult.VideoConsultScheduleActivity;
import com.talvetor.guahao.view.PullToRefreshView;
import com.talvetor.guahao.view.PullToRefreshViewRefreshListener;
import com.talvetor.plat.changzhou.R;
import com.image.loader.ImageLoader;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * 视频咨询申请界面
 */
@ContentView(R.layout.doctor_apply_video)
public class DoctorVideoApplyActivity extends GuahaoSubActivity implements
        View.OnClickListener, PullToRefreshViewRefreshListener {

    @InjectView(R.id.listView)
    ListView listView;
    @InjectView(R.id.refreshView)
    PullToRefreshView refreshView;
    @InjectExtra(value = "doctor_id")
    private String doctorId;

    @InjectView(R.id.video_guice_iv)
    private ImageView guiceImage;

    private GuahaoApplication guahaoApplication;

    Long orderId;
    DoctorHomeCommentAdapter listAdapter;
    int pageIndex;
    VideoScheduleEntity scheduleEntity;
    ImageView freePayImage;

    ImageLoader imageLoader;

    public int pageCount;

    public ScheduleEntity selectedSchedule;

    TextView expertNameText;

    TextView expertTechText;

    TextView expertHospitalText;

    TextView expertDeptText;

    ImageView expertHeadImage;

    TextView priceTitleText;

    TextView priceValueText;

    @Inject
    ServerApi mStub;

    TextView remainingPlacesText;

    TextView arrangementText;

    RelativeLayout arrangementLayout;

    TextView submitButton;
    private LinearLayout submitLayout;

    TextView submitButtonHand;
    private RelativeLayout submitLayoutHand;

    ImageView cancelLine;

    TextView onlineStatusText;

    LinearLayout evaluationLayout;


    TextView playingTipText;

    TextView playingTipHandText;

    TextView consultTimeTipText;

    public int consultStatus = 1;

    private String guiceKey = "guice_guahao_video";

    public static Intent createIntent(Context context, String doctorId) {
        return new Intent(context, DoctorVideoApplyActivity.class).putExtra(
                "doctor_id", doctorId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before showGuideIfNeeded and onClick, since both read it.
        guahaoApplication = (GuahaoApplication)getApplication();
        initActionBar();

        imageLoader = ImageLoader.getInstance(this);
        // This adds the list header. It must come before setAdapter inside it, because older
        // Android versions reject addHeaderView after an adapter is set.
        initHeaderView();
        guiceImage.setOnClickListener(this);

        refreshView.setOnFooterRefreshListener(this);
        // Comment pages are one-based. onViewRefresh advances this only while it is below
        // pageCount.
        pageIndex = 1;

        showGuideIfNeeded();
        // 获取视频评论信息
        new DoctorListTask(this, this, "", doctorId, "", "").execute();
    }

    @Override
    protected void onStart() {
        // This runs on every return to the screen, so the schedule reloads each time. A new sticky
        // listener is also attached each time.
        super.onStart();

        // 获取当前视频排班信息
        new ScheduleLoadTask(this, this, doctorId, 1, 1).execute();

        // 标题滚动置顶
        new StickyHeaderScrollListener().attachStickyHeader(submitLayoutHand, submitLayout,
                listView);
    }

    private void initHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.doctor_apply_video_head, null);

        freePayImage = (ImageView)headerView.findViewById(R.id.free_pay);
        evaluationLayout = (LinearLayout)headerView
                .findViewById(R.id.user_evaluation_ll);
        onlineStatusText = (TextView)headerView
                .findViewById(R.id.doctor_status_online_iv);
        remainingPlacesText = (TextView)headerView
                .findViewById(R.id.remaining_places2);

        arrangementText = (TextView)headerView
                .findViewById(R.id.video_time_arrangement2);
        arrangementLayout = (RelativeLayout)headerView
                .findViewById(R.id.video_time_arrangement_rl);
        priceValueText = (TextView)headerView
                .findViewById(R.id.video_price_time_value);
        priceTitleText = (TextView)headerView
                .findViewById(R.id.video_price_time_title);

        submitButton = (TextView)headerView.findViewById(R.id.submit_btn);
        submitLayout = (LinearLayout)headerView.findViewById(R.id.submit_rl);

        // The "hand" views come from the activity layout rather than the list header. Both submit
        // buttons share one click path.
        submitButtonHand = (TextView)findViewById(R.id.submit_btn_hand);
        submitLayoutHand = (RelativeLayout)findViewById(R.id.submit_rl_hand);

        submitButton.setOnClickListener(this);
        submitButtonHand.setOnClickListener(this);

        cancelLine = (ImageView)headerView.findViewById(R.id.cancel_line);

        expertHeadImage = (ImageView)headerView
                .findViewById(R.id.iv_expert_head);
        expertDeptText = (TextView)headerView.findViewById(R.id.tv_expert_dept);
        expertNameText = (TextView)headerView.findViewById(R.id.tv_expert_name);
        expertTechText = (TextView)headerView.findViewById(R.id.tv_expert_tech);
        expertHospitalText = (TextView)headerView
                .findViewById(R.id.tv_expert_hospital);

        playingTipText = (TextView)headerView.findViewById(R.id.video_playing_tip);
        playingTipHandText = (TextView)findViewById(R.id.video_playing_tip_hand);
        consultTimeTipText = (TextView)headerView.findViewById(R.id.video_consult_time_tip);

        // false makes the header non-selectable, and it occupies list position 0.
        listView.addHeaderView(headerView, null, false);
        listView.setDividerHeight(0);
        listAdapter = new DoctorHomeCommentAdapter(this,
                new ArrayList<>());
        listView.setAdapter(listAdapter);
        listView.setDivider(null);
    }

    protected void initActionBar() {
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(),
                drawable, "视频咨询", null, null).hide();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.apply_video_back:
                finish();
                break;

            // 咨询按钮
            case R.id.submit_btn:
            case R.id.submit_btn_hand:
                // Login is checked first. Then a missing UserData leaves the flag at 0, which is
                // treated like an incomplete profile and opens CompletePersonActivity.
                if (!mStub.isLoggedIn()) {
                    startActivity(LoginActivity.createIntent());
                } else {
                    // 检测是否完善个人信息
                    int flag = 0;
                    UserData userData = guahaoApplication.getUserData();
                    if (userData != null) {
                        flag = userData.getPersonInfo().getCompleteFlag();
                    }
                    if (flag == 0) {
                        CompletePersonActivity.showIncompleteDialog(this, false, false);
                    } else {
                        handleConsultClick();
                    }
                }
                break;

            case R.id.video_guice_iv:
                // Records the dismissal under guiceKey, the pref that showGuideIfNeeded
                // compares with the version name.
                guahaoApplication.putVersionPref(guiceKey);
                guiceImage.setVisibility(View.GONE);
                break;

            // 排班信息
            case R.id.video_time_arrangement_rl:
                // scheduleEntity must already be set when this row is tapped.
                startActivity(VideoConsultScheduleActivity.createIntent(this,
                        doctorId, scheduleEntity.getDoctorName()));
                break;
        }
    }

    private void handleConsultClick() {
        // Statuses 1 and 2 check order status, 4 marks the schedule, and 5 opens the order. Any
        // other value does nothing. Statuses 1, 2 and 4 need a loaded schedule; otherwise the
        // screen toasts that none exists.
        switch (consultStatus) {

            case 1:
            case 2:
                if (doctorId != null && selectedSchedule != null) {

                    if (mStub.isLoggedIn()) {
                        new OrderStatusTask(this, this, doctorId,
                                selectedSchedule.getTime(), true).execute();
                    }
                } else {
                    ToastUtils.showToast(this, "该医生未开通视频排班");
                }
                break;

            case 4:
                if (doctorId != null && selectedSchedule != null) {
                    new ScheduleMarkTask(this, doctorId,
                            selectedSchedule.getTime()).execute();
                } else {
                    ToastUtils.showToast(this, "该医生未开通视频排班");
                }
                break;

            case 5:
                // This unboxes orderId, so it must be non-null whenever consultStatus is 5.
                if (orderId != 0) {
                    startActivity(VideoOrderDetailActivity.newIntent(this,
                            orderId));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for request 10 closes this screen as well.
        if (requestCode == 10
                && resultCode == RESULT_OK) {
            finish();
        }
    }

    public void showCancelDialog(String message) {
        LoadingDialog.showChoiceDialog(this, null, message, "取消",
                new VideoApplyDismissListener(this), "确定",
                new VideoApplyConfirmListener(this));
    }

    void showDetailDialog(String message) {
        LoadingDialog.showChoiceDialog(this, null, message, "关闭",
                new VideoApplyCancelListener(this), "查看详情",
                new VideoOrderOpenListener(this));
    }

    final void showCloseDialog(String message) {
        LoadingDialog.showConfirmDialog(this, null, message, "关闭",
                new VideoApplyCloseListener(this));
    }

    @Override
    public void onViewRefresh(PullToRefreshView view) {
        // For example, with pageCount 3, pulls on pages 1 and 2 load the next page. On page 3 the
        // pull only stops the footer animation.
        if (pageIndex < pageCount) {
            pageIndex++;
            new DoctorListTask(this, this, "", doctorId, "", "").execute();
        } else {
            // 取消刷新动画
            refreshView.stopFooterRefresh();
        }
    }

    /**
     * 当前版本尚未关闭过引导图时显示引导图，否则隐藏并释放其图片
     */
    private boolean showGuideIfNeeded() {
        String versionStr = guahaoApplication.getVersionName();
        // This must return non-null, because equals is called on it. Any mismatch with the current
        // version name shows the guide.
        String pref = guahaoApplication.getPref(guiceKey);

        boolean showVersionGuice = false;
        if (!pref.equals(versionStr)) {
            showVersionGuice = true;
        }

        if (showVersionGuice) {
            guiceImage.setVisibility(View.VISIBLE);
            guiceImage.setImageResource(R.drawable.guahao_doctor_video_shifttab);

            guiceImage.setTag("top");
        } else {
            guiceImage.setVisibility(View.GONE);
            guiceImage.setTag("");

            // The drawing cache is taken before the image is swapped. It is recycled only after
            // the view shows the transparent color.
            Bitmap bitmap = guiceImage.getDrawingCache();

            guiceImage.setTag("");
            guiceImage.setImageResource(R.color.transparent);
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        return showVersionGuice;
    }
}
