/*
 * Screen for an incoming video consult: it turns the display on, shows the patient and doctor of
 * the order passed in the intent, and handles the agree, refuse and cancel buttons. onCreate binds
 * and fills the views. It then enters the waiting room at once when auto-enter is set and no video
 * is active; otherwise it loads a ring sound. Either way it posts a three-minute timeout. The
 * waiting room starts a meeting-loading task. joinConference reads meetingEntity to build join
 * info for the conference library. Outcomes leave through finishWithResult as an integer in the
 * videoBackResult extra, and the static isVideoActive flag is shared by all instances.
 */
package com.talvetor.guahao.video;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.consult.ImageRowLayout;
import com.talvetor.guahao.util.JsonListHelper;
import com.talvetor.guahao.util.LoadingDialog;
import com.talvetor.guahao.util.NetworkHelper;
import com.talvetor.guahao.util.ScreenUtils;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;
import com.talvetor.plat.changzhou.R;
import com.tb.base.enumeration.EnumConfType;
import com.dorraria.conf.export.ConfExportEvent;
import com.dorraria.conf.struct.TbJoinConfInfo;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectExtra;

@SuppressWarnings("deprecation")
public class LockActivity extends GuahaoMainActivity implements View.OnClickListener {

    /**
     * Static, so every instance in the process shares it. joinConference sets it, onDestroy clears
     * it, and onCreate restores it from saved state. While it is true, onCreate skips auto-enter.
     */
    public static boolean isVideoActive = false;

    public static Intent getStartIntent(Context from, VideoOrderDetailEntity order, boolean isAutoEnter,
            boolean isNeedCloseDetail) {
        Intent i = new Intent(from, LockActivity.class);
        i.putExtra("videoOrderEntity", order);
        i.putExtra("isAutoEnter", isAutoEnter);
        i.putExtra("isNeedCloseDetail", isNeedCloseDetail);
        return i;
    }

    @Inject
    ServerApi mStub;
    @InjectExtra("videoOrderEntity")
    VideoOrderDetailEntity videoOrderEntity;
    @InjectExtra("isAutoEnter")
    private boolean isAutoEnter;
    @InjectExtra("isNeedCloseDetail")
    boolean needCloseDetail = false;

    /**
     * Set true by the cancel button and reset to false by enterWaitingRoom.
     */
    boolean cancelled = false;
    private ImageView leftArrow;
    private ImageView rightArrow;
    // 患者信息布局
    private ImageView patientPhoto;
    private TextView patientName;
    private TextView patientSexAge;
    private TextView patientDisease;
    // 医生信息布局
    private ImageView doctorPhoto;
    private TextView doctorName;
    private TextView doctorTech;
    private TextView doctorDetail;
    // 底部按钮
    View cancelButton;
    private View enterLayout;
    private View agreeButton;
    private View refuseButton;
    private TextView titleView;
    // 动画
    private AnimationDrawable leftAnimation;
    private AnimationDrawable rightAnimation;
    private SoundPool soundPool;
    int soundId;
    Dialog dialog;
    private LockHandler handler = new LockHandler(this);
    /**
     * Cleared in enterWaitingRoom, so a second agree tap, or one after auto-enter, does not start
     * another meeting load.
     */
    boolean canAgree = true;
    private static final int WHAT_TIMEOUT = 11;
    ConfExportEvent confExport = null;
    /**
     * True only once tb_setConfTime has run in joinConference. For error 403, handleJoinResult
     * uses it to choose between result 3 and 6.
     */
    boolean isConfTimeSet = false;
    private TbJoinConfInfo joinConfInfo;
    /**
     * Must be set before joinConference runs, because that method and buildJoinInfo read it
     * without a null check.
     */
    MeetingEntity meetingEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window win = getWindow();
        // Makes the device screen turn on when this window appears, so the incoming consult is
        // visible on a sleeping device.
        win.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.lock_video_screen);
        if (savedInstanceState != null) {
            // The saved value overrides the static one. This matters after a process restart,
            // which resets the static to false.
            isVideoActive = savedInstanceState.getBoolean("isVideoActive", false);
        }
        // This binds the views, sets the click listeners and starts the arrow
        // animations. It must run before fillViews, which writes into those views.
        initViews();
        fillViews();
        // When a video is already active, or auto-enter is off, this skips entering and loads the
        // ring sound instead. That way a recreated screen does not start a second meeting load.
        if (isAutoEnter && !isVideoActive) {
            // 检查3G、WIFI
            if (checkNetwork()) {
                // If checkNetwork fails it has already shown a dialog, and the screen stays on the
                // order details without entering.
                enterWaitingRoom();
            }
        } else {
            loadSound();
        }
        // The timeout is posted on every create. cancelTimeout removes it when a button is pressed
        // or the activity is destroyed.
        startTimeout();
    }

    private void startTimeout() {
        Message message = handler.obtainMessage(WHAT_TIMEOUT);
        // 3 * 60 * 1000 = 180000 ms, three minutes. The WHAT_TIMEOUT message is handled by
        // LockHandler.
        handler.sendMessageDelayed(message, 3 * 60 * 1000);
    }

    private void cancelTimeout() {
        // Removes every pending WHAT_TIMEOUT message, so calling it more than once, or after the
        // message has fired, is harmless.
        handler.removeMessages(WHAT_TIMEOUT);
    }

    @Override
    protected void onStop() {
        // Only silences playback. The pool itself is released later, in onDestroy.
        stopSound();
        super.onStop();
    }

    final void stopSound() {
        // Any exception from stop is swallowed, so click handlers and lifecycle methods can call
        // this without checking the pool's state.
        try {
            if (soundPool != null) {
                soundPool.stop(soundId);
            }
        } catch (Exception ex) {
        }
    }

    private void initViews() {

        titleView = (TextView) findViewById(R.id.video_title);
        leftArrow = (ImageView) findViewById(R.id.arrow_left);
        rightArrow = (ImageView) findViewById(R.id.arrow_right);

        doctorPhoto = (ImageView) findViewById(R.id.doctor_photo);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        doctorTech = (TextView) findViewById(R.id.doctor_tec);
        doctorDetail = (TextView) findViewById(R.id.doctor_det);

        patientPhoto = (ImageView) findViewById(R.id.patient_photo);
        patientName = (TextView) findViewById(R.id.patient_name);
        patientSexAge = (TextView) findViewById(R.id.patient_sex_age);
        patientDisease = (TextView) findViewById(R.id.patient_disease);

        cancelButton = findViewById(R.id.btn_cancel);
        enterLayout = findViewById(R.id.enter_layout);
        agreeButton = findViewById(R.id.btn_agree);
        refuseButton = findViewById(R.id.btn_refuse);

        // All three buttons share this activity's onClick, which dispatches on the view id.
        cancelButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        refuseButton.setOnClickListener(this);

        startAnimations();
    }

    private void loadSound() {
        // One stream at a time on the system stream. Playback is left to SoundLoadListener,
        // because a sound cannot play before loading completes.
        soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
        // Loads at priority 1. soundId keeps the value load returns, and stopSound passes it to
        // stop.
        soundId = soundPool.load(this, R.raw.audio, 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
    }

    private void startAnimations() {
        // Both arrow images must hold an AnimationDrawable in the layout, or these casts throw
        // ClassCastException.
        leftAnimation = (AnimationDrawable) leftArrow
                .getDrawable();
        leftAnimation.start();
        rightAnimation = (AnimationDrawable) rightArrow
                .getDrawable();
        rightAnimation.start();
    }

    /**
     * Returns true only when the connection is Wi-Fi. With no network it shows an error with a
     * single OK button. On a non-Wi-Fi connection it shows a choice between cancel and next,
     * handled by LeaveDialogListener and RetryDialogListener. In both failing cases it returns
     * false.
     */
    private boolean checkNetwork() {
        boolean result = true;
        if (!NetworkHelper.isNetworkAvailable(this)) {
            result = false;
            showNetError();
        } else {
            if (!NetworkHelper.isWifiConnected(this)) {
                result = false;
                showMobileNetDialog();
            }
        }
        return result;
    }

    private void showNetError() {
        LoadingDialog.showConfirmDialog(this, null, getString(R.string.video_detail_dialog_msg_net_error),
                getString(R.string.video_detail_dialog_btn_ok), new ExitDialogListener(this));
    }

    private void showMobileNetDialog() {
        String content = getString(R.string.video_detail_dialog_msg_net_mobile);
        String btn1 = getString(R.string.video_detail_dialog_btn_cancel);
        String btn2 = getString(R.string.video_detail_dialog_btn_next);
        LoadingDialog.showChoiceDialog(this, null, content, btn1, new LeaveDialogListener(this), btn2,
                new RetryDialogListener(this));
    }

    final void showPlayingError() {
        LoadingDialog.showConfirmDialog(this, null, getString(R.string.video_detail_dialog_playing_error),
                getString(R.string.video_detail_dialog_btn_ok), new ConfirmExitListener(this));
    }

    @Override
    public void onClick(View btn) {
        // Every branch stops the ring and cancels the timeout. This includes agree taps that are
        // ignored because canAgree is false or the network check failed.
        switch (btn.getId()) {
            case R.id.btn_cancel :
                cancelled = true;
                // finish only requests the close, so stopSound and cancelTimeout still run
                // afterwards in this same call.
                finish();
                stopSound();
                cancelTimeout();
                break;
            case R.id.btn_refuse :
                // When launched with isNeedCloseDetail, refusing returns result 7 to the caller
                // instead of finishing without a result.
                if (needCloseDetail) {
                    finishWithResult(7);
                } else {
                    finish();
                }
                stopSound();
                cancelTimeout();
                break;
            case R.id.btn_agree :
                if (canAgree && checkNetwork()) {
                    enterWaitingRoom();
                    // The status task and the notification clearing run only after the checks
                    // pass, and both are keyed by the consult id.
                    new VideoStatusTask(this, videoOrderEntity.getConsultId()).execute();
                    try {
                        PushManager.getInstance(this).clearNotification(10001, videoOrderEntity.getConsultId() + "");
                    } catch (Exception e) {
                        // Failures while clearing the notification are printed and ignored, so
                        // they cannot interrupt the agree flow.
                        e.printStackTrace();
                    }
                }
                stopSound();
                cancelTimeout();
                break;
        }
    }

    /**
     * Moves the screen to the waiting state. It blocks further agree taps, swaps the agree/refuse
     * row for the cancel button, clears cancelled and starts loading the meeting for this consult.
     * It also removes video_invite_flag from preferences, and commit writes that change
     * synchronously on the main thread.
     */
    final void enterWaitingRoom() {
        canAgree = false;
        titleView.setText(getResources().getString(R.string.video_waiting));
        enterLayout.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        cancelled = false;
        new LoadMeetingTask(this, this, videoOrderEntity.getConsultId()).execute();
        SharedPreferences sp = getSharedPreferences("com.talvetor.plat.changzhou.receiver", MODE_PRIVATE);
        sp.edit().remove("video_invite_flag").commit();
    }

    private void fillViews() {
        ImageLoader loader = ImageLoader.getInstance(this);
        loader.displayImage(videoOrderEntity.getPatientHeadPhoto(),
                patientPhoto);
        patientName.setText(videoOrderEntity.getPatientName());
        // Sex and age share one line, for example the female label, two spaces, then R.string.age
        // formatted with the patient's age.
        patientSexAge.setText(getSexText(videoOrderEntity.getPatientSex()
        ) + "  " + getString(R.string.age, videoOrderEntity.getPatientAge()));
        patientDisease.setText(videoOrderEntity.getDisease());

        loader.displayImage(videoOrderEntity.getDoctorHeadPhoto(),
                doctorPhoto);
        doctorName.setText(videoOrderEntity.getDoctorName());
        doctorTech.setText(videoOrderEntity.getTechicalTitle());
        doctorDetail.setText(videoOrderEntity.getDepartmentName());
    }

    /**
     * Only code 2 maps to female. Every other value, including unknown codes, is shown as male.
     */
    private String getSexText(int sex) {
        switch (sex) {
            case 2 : {
                return getString(R.string.sex_female);
            }
        }
        return getString(R.string.sex_male);
    }

    /**
     * Every code goes back as RESULT_OK with the code in videoBackResult, so the caller must read
     * the extra to tell outcomes apart.
     */
    void finishWithResult(int result) {
        Intent intent = new Intent();
        intent.putExtra("videoBackResult", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before the super call, and onCreate reads it back from the same bundle.
        outState.putBoolean("isVideoActive", isVideoActive);
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the video active, builds join info from meetingEntity, then initialises the
     * conference, joins it and sets its timing. countDown is multiplied as seconds and
     * consultTotalTime as minutes. For example, a countdown of 30 and a total of 15 give a delay
     * of 30000 ms and a length of 900000 ms.
     */
    final void joinConference() {
        isVideoActive = true;
        confExport = new ConfExportEvent();
        buildJoinInfo();
        confExport.tb_confInit();
        long delay = meetingEntity.getCountDown() * 1000;
        long lenght = meetingEntity.getConsultTotalTime() * 60 * 1000;
        confExport.tb_joinConf(this, joinConfInfo, EnumConfType.CONF_STD, new ConfNotificationListener(this), lenght);
        // A missing countDown parses as -1 and gives a negative delay, so the timing is not set
        // and isConfTimeSet keeps its value. A countdown of 0 still sets the timing.
        if (delay >= 0) {
            isConfTimeSet = true;
            confExport.tb_setConfTime(delay, lenght);
        }
    }

    /**
     * userName and regId both take the numeric user id as text, while the display name takes the
     * user's name. The port is passed on as the string parsed from the JSON.
     */
    private void buildJoinInfo() {
        joinConfInfo = new TbJoinConfInfo();
        joinConfInfo.serverIp = meetingEntity.getServerIp();
        joinConfInfo.meetingId = meetingEntity.getMeetingId();
        joinConfInfo.userSequenceId = meetingEntity.getUserSequenceId();
        joinConfInfo.serverPort = meetingEntity.getServerPort();
        joinConfInfo.siteId = meetingEntity.getSiteId();
        joinConfInfo.siteName = meetingEntity.getSiteName();
        joinConfInfo.meetingKey = meetingEntity.getMeetingKey();
        joinConfInfo.cmdLineJson = meetingEntity.getMeetingConfig();
        joinConfInfo.userDisplayName = meetingEntity.getUserName();
        joinConfInfo.meetingPassord = meetingEntity.getMeetingPassword();
        joinConfInfo.userName = meetingEntity.getUserId() + "";
        joinConfInfo.regId = meetingEntity.getUserId() + "";
    }

    @Override
    protected void onDestroy() {
        // Clears the shared flag, releases the pool, and nulls it so a later stopSound skips it.
        // It also cancels any pending timeout so that message cannot arrive after destruction.
        super.onDestroy();
        isVideoActive = false;
        stopSound();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        cancelTimeout();
    }

    /** 更改状态 **/
    void updateStatus(long guahaoId, int status) {
        // Runs the action task with 0 as its fourth argument. The reply goes to
        // NoopStringListener.
        new VideoActionTask(this, guahaoId, status, 0, new NoopStringListener(this)).execute();
    }

    /** 邀请用户 **/
    void inviteUsers(long guahaoId, List<VideoUserInfo> users) {
        // Loads consult time for the given users. The reply goes to ConfTimeListener.
        new LoadConsultTimeTask(this, guahaoId, users, new ConfTimeListener(this)).execute();
    }

    @SuppressWarnings("unchecked")
    void showCaseDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_windows_case_layout, null);
        dialog = new Dialog(context, R.style.DialogFullStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Window win = dialog.getWindow();
        win.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.x = 0;
        wl.y = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.CENTER;

        // ------ 点击事件 ------ //
        // 关闭
        View cancle = view.findViewById(R.id.video_pop_cancle);
        cancle.setOnClickListener(new CancelClickListener(this));

        // 用户名
        TextView userNameTextView = (TextView) view.findViewById(R.id.video_user_name);
        userNameTextView.setText(videoOrderEntity.getPatientName());
        // 性别
        TextView sexTextView = (TextView) view.findViewById(R.id.video_sex);
        sexTextView.setText(Gender.fromCode(videoOrderEntity.getPatientSex()).getLabel());
        // 年龄
        TextView ageTextView = (TextView) view.findViewById(R.id.video_age);
        // The age gets the 岁 suffix appended directly, unlike fillViews, which formats it through
        // R.string.age.
        ageTextView.setText(videoOrderEntity.getPatientAge() + "岁");
        // 疾病名称
        TextView diseaseTextView = (TextView) view.findViewById(R.id.video_disease_name);
        diseaseTextView.setText(videoOrderEntity.getDisease());
        // 用户图像
        ImageView userImgView = (ImageView) view.findViewById(R.id.video_user_photo);
        ImageLoader loader = ImageLoader.getInstance(this);
        loader.displayImage(videoOrderEntity.getPatientHeadPhoto(),
                userImgView);
        // 疾病描述
        TextView descriptionTextView = (TextView) view.findViewById(R.id.video_disease_descrption);
        descriptionTextView.setText(videoOrderEntity.getContent());
        // 病例图片 - 根据填充的内容在里面进行动态创建
        FrameLayout caseFrameLayout = (FrameLayout) view.findViewById(R.id.case_pic_fl);
        // The raw cast throws ClassCastException if JsonListHelper returns a list that is not an
        // ArrayList.
        ArrayList<String> imgIds = (ArrayList) JsonListHelper.toList(videoOrderEntity.getImages());
        int size = imgIds.size();
        if (size > 0) {
            // Old children are removed in both branches, so reopening the dialog never stacks
            // image rows.
            caseFrameLayout.removeAllViews();
            caseFrameLayout.measure(0, 0);
            int width = (int) context.getResources().getDimension(R.dimen.padding_medium);
            // The row width is the screen width minus four medium paddings. For example, 1080 px
            // with a 24 px padding leaves 984 px for ImageRowLayout to fill with 60dip images and
            // 3dip margins.
            int windowWidth = ScreenUtils.getScreenWidth(context) - width * 4;
            int imgWidth = (int) getResources().getDimension(R.dimen.common_padding_60dip);
            int margin = (int) getResources().getDimension(R.dimen.common_padding_3dip);
            caseFrameLayout
                    .addView(new ImageRowLayout(this, imgIds, windowWidth, imgWidth, margin));
        } else {
            // 如果无图片，则要将容器中加载的图片都移除
            caseFrameLayout.removeAllViews();
        }

        // ------ 非点击事件 ------ //
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    void showEndDialog(Context context) {
        // Confirming goes to ReturnDialogListener and cancelling to DismissClickListener. The
        // message and button texts are inline here, not string resources.
        LoadingDialog.showChoiceDialog(context, null,
                "确定结束本次视频？\n 一旦确定则视频结束", "确定", new ReturnDialogListener(this),
                "取消", new DismissClickListener(this));
    }

    final void requestCancel() {
        // Sends the cancel for this consult with 0 as its extra argument. The reply goes to
        // LeaveConfCallback.
        new CancelVideoTask(this, videoOrderEntity.getConsultId(), 0, new LeaveConfCallback(this)).execute();
    }

    /**
     * Maps a join outcome and error code to a finishWithResult code, and finishes in every case.
     * For example, result 1 with error 6 returns 8. Result 5 with error 403 returns 3 if the
     * conference time was set, and 6 otherwise. Any unlisted result returns 6.
     */
    void handleJoinResult(int result, int errorCode) {
        switch (result) {
            case 1 :
                if (errorCode == 5) {
                    finishWithResult(6);
                } else if (errorCode == 6) {
                    finishWithResult(8);
                } else if (errorCode == 7) {
                    finishWithResult(1);
                } else {
                    finishWithResult(3);
                }
                break;
            case 2 :
                finishWithResult(6);
                break;
            case 3 :
                if (errorCode == 1) {
                    finishWithResult(2);
                } else {
                    finishWithResult(6);
                }
                break;
            case 4 :
                finishWithResult(3);
                break;
            case 5 :
                if (errorCode == 40024) {
                    finishWithResult(5);
                } else if (errorCode == 403) {
                    finishWithResult(isConfTimeSet ? 3 : 6);
                } else {
                    finishWithResult(4);
                }
                break;
            default :
                finishWithResult(6);
                break;
        }
    }
}
