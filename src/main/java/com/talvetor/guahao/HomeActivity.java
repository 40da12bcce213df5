package com.talvetor.guahao;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.logging.Logger2;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.push.receiver.NotificationHelper;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.upload.VideoOrderDetailTask;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;
import com.talvetor.plat.changzhou.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Home tab host. It forwards a "detail" intent, shows the upgrade dialog, handles double-back exit
 * and refreshes login state on push messages.
 */
public class HomeActivity extends GuahaoSubActivity implements OnClickListener,
		MessageHandler
{
	private ImageView guiceImage;
	private MessageManager pushReceiver;
	PushManager pushManager;
	@Inject
	ServerApi mStub;
	private GuahaoApplication app;
	TextView videoInviteTip;
	VideoOrderDetailEntity videoOrder;

	private String channelKey = "UMENG_CHANNEL";
	private String guiceTopKey = "guice_guahao_top";
	private String guiceBottomKey = "guice_guahao_bottom";
	private String consultHomeKey = "guice_consult_home";

	// 是否已弹出升级对话框
	boolean versionDialogShown = false;

	private HomeFragment homeFragment = null;
	private MeizuHomeFragment meizuFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		pushManager = PushManager.getInstance(this);

		setContentView(R.layout.gh_activity_home_tab);

		app = (GuahaoApplication) getApplication();
		guiceImage = (ImageView) findViewById(R.id.guahao_guice_iv);
		guiceImage.setOnClickListener(this);

		videoInviteTip = (TextView) findViewById(R.id.video_invite_tip);
		videoInviteTip.setOnClickListener(this);

		Log.d("HomeActivity", "onCreate ->" + savedInstanceState);

		// Only on a fresh start, not on re-creation, so a restored activity does not launch the
		// same detail intent again.
		if (savedInstanceState == null) {
			openDetailIntent();
		}
		
		switchTab(0);
		NotificationHelper.getInstance(this).cancel();
		// While this is true, onStart's logged-out branch skips GoodDoctorConfigTask.
		initialized = true;
		new VersionCheckTask(this, this).execute();

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		Logger2.debug("Channel", channel);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);

		int page = intent.getIntExtra("page", 0);

		// Only pages 0 to 4 are valid. Anything else falls back to 0.
		if (page < 0 || page > 4) {
			page = 0;
		}

		switchTab(page);

		openDetailIntent();

		// The upgrade dialog for errorCode -4 is shown at most once per activity instance.
		if (intent.getIntExtra("errorCode", 0) == -4 && !versionDialogShown) {
			showUpgradeDialog();
			versionDialogShown = true;
		}
	}

	@SuppressLint("NewApi")
	private void switchTab(int page)
	{
		getSupportActionBar().hide();

		// The fragment is created once with the requested page. Later calls switch pages inside
		// it. After re-creation the field is null again, so a new fragment replaces the container.
		if (homeFragment == null) {
			homeFragment = HomeFragment.createInstance(page);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.fragmentContainer, homeFragment).commit();
		}
		else {
			homeFragment.turnToFragment(page);
		}
	}

	// 弹出升级对话框
	private void showUpgradeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(R.string.lowest_version_message);
		// Not cancelable, so the user must pick update or close.
		builder.setCancelable(false);
		builder.setPositiveButton("立即更新", new UpdateCheckClickListener(this));
		builder.setNegativeButton("关闭", new ExitOnCancelListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void openDetailIntent()
	{
		Intent i = getIntent();
		Intent detail = (Intent) i.getParcelableExtra("detail");
		// Starts the intent only when it resolves to an activity in this package. The read/write
		// URI grant flags are cleared first, so the forwarded intent carries no URI grants.
		if (detail != null && isOwnComponent(detail)) {
			detail.setFlags(detail.getFlags()
					& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
			startActivity(detail);
		}
	}

	private boolean isOwnComponent(Intent intent)
	{
		// null when no activity matches.
		ComponentName target = intent.resolveActivity(getPackageManager());
		return target != null && getPackageName().equals(target.getPackageName());
	}

	// 设置引导用户操作提示
	private boolean updateGuide()
	{
		boolean changedVersion = false;
		String curVersion = app.getVersionName();

		String topPref = app.getPref(guiceTopKey);
		boolean showTopGuice = false;
		if (!topPref.equals(curVersion)) {
			showTopGuice = true;
		}

		String bottomPref = app.getPref(guiceBottomKey);
		boolean showBottomGuice = false;
		if (!bottomPref.equals(curVersion)) {
			showBottomGuice = true;
		}

		if (showTopGuice) {
			guiceImage.setVisibility(View.VISIBLE);
			guiceImage.setImageResource(R.drawable.guahao_home_guice);
			guiceImage.setTag("top");
		}
		else {
			guiceImage.setVisibility(View.GONE);
			guiceImage.setTag("");
			// The drawing-cache bitmap, if any, is recycled after the image is swapped for a
			// transparent one.
			Bitmap _bitmap = guiceImage.getDrawingCache();
			guiceImage.setTag("");
			guiceImage.setImageResource(R.color.transparent);
			if (null != _bitmap) {
				_bitmap.recycle();
			}
		}
		changedVersion = showTopGuice || showBottomGuice;
		return changedVersion;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results are only passed to homeFragment, which switchTab creates in onCreate.
		homeFragment.onActivityResult(requestCode, resultCode, data);
	}

	boolean isVersionBelow(double version)
	{
		// "0.0" when the package lookup fails. Example: versionName "2.3.1" gives 2.31.
		return Double.valueOf(getVersionNumber()) < version;
	}

	public String getVersionNumber()
	{
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo;
		String version = "0.0";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			String string = packInfo.versionName;
			version = extractVersionNumber(string);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Keeps digits and the first dot only. Example: "v2.10.3" gives "2.103". With no digits the
	 * result is "", which Double.valueOf rejects with NumberFormatException.
	 */
	private String extractVersionNumber(String version)
	{
		int point = 0;
		char[] chars = version.toCharArray();
		String available = "";
		for (char i : chars) {
			if (i == '.') {
				if (point == 0) {
					point = 1;
					available += i;
				}
			}
			else if (i >= '0' && i <= '9') {
				available += i;
			}
		}
		return available;
	}

	Boolean exitPending = false;
	Boolean exitTimerStopped = false;
	Timer exitTimer = new Timer();
	TimerTask exitTask = new ResetHomeFlagsTask(this);

	boolean initialized = false;
	Handler messageHandler = new HideLoadingHandler(this);

	@Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event)
	{
		boolean rc = true;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The first back press shows a toast and schedules exitTask for 2000 ms later. A back
			// press while exitPending is true finishes the activity.
			if (!exitPending) {
				exitPending = true;

				ToastUtils.showToast(this, "再按一次退出程序");

				if (!exitTimerStopped) {
					exitTimer.schedule(exitTask, 2000);
				}
			}
			else {
				finish();
			}
			break;
		default:
			rc = super.onKeyUp(keyCode, event);
			break;
		}

		// Back always returns true, so the key event is consumed here.
		return rc;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// Paired with removeHandler in onStop, so pushes reach this activity only while it is
		// started.
		initPushReceiver();
		hideVideoInviteTip();
		if (mStub.isLoggedIn()) {
			refreshLoginStatus();
			showVideoInviteIfNeeded();
		}
		else {
			// 未登录处理
			setFragmentType(false);
			if (!initialized) {
				GoodDoctorConfigTask configTask = new GoodDoctorConfigTask(this,
						this, false, false);
				configTask.execute();
			}
		}
	}

	private void initPushReceiver()
	{
		pushReceiver = MessageManager.getInstance(this, mStub);
		pushReceiver.addHandler(this);
	}

	private void hideVideoInviteTip()
	{
		if (videoInviteTip.getVisibility() != View.VISIBLE) {
			return;
		}

		SharedPreferences sp = getSharedPreferences("com.talvetor.plat.changzhou.receiver",
				MODE_PRIVATE);
		int isLogin = sp.getInt("video_invite_flag", 0);
		// A missing flag reads as 0 and hides the tip. This method never shows it.
		if (isLogin == 0) {
			videoInviteTip.setVisibility(View.GONE);
		}
	}

	private void showVideoInviteIfNeeded()
	{
		SharedPreferences sp = getSharedPreferences("com.talvetor.plat.changzhou.receiver",
				MODE_PRIVATE);
		int isLogin = sp.getInt("video_invite_flag", 0);
		if (isLogin == 1) {
			// The flag is removed before the fetch, so later onStart calls do not repeat it.
			sp.edit().remove("video_invite_flag").commit();
			VideoOrderDetailTask task = new VideoOrderDetailTask(this,
					new HomeVideoOrderCallback(this));
			task.execute();
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		pushReceiver.removeHandler(this);
	}

	@Override
	protected void onDestroy()
	{
		exitTimer.cancel();
		super.onDestroy();
	}

	public void refreshLoginStatus() {
		new LoginStatusTask(this,
				this).execute();
	}

	void setFragmentType(Boolean value)
	{
		homeFragment.setTageType(value);
	}

	@Override
	public boolean doHandlerMessage(BaseMessage message)
	{
		// Any push message triggers a login-status refresh.
		refreshLoginStatus();
		return true;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.video_invite_tip:
			openVideoInvite();
			break;

		case R.id.guahao_guice_iv:

			String tag = (String) v.getTag();
			// The tag is "top" only while the top guide shows. Storing the current version hides
			// the guide until the version name changes.
			if (tag.equals("top")) {
				// 版本控制
				app.putVersionPref(guiceTopKey);
				updateGuide();
			}

			break;

		default:
			break;
		}

	}

	private void openVideoInvite()
	{
		// Without a loaded order the tap does nothing.
		if (videoOrder != null) {
			Intent i = VideoOrderDetailActivity.newAutoIntent(videoOrder, true);
			startActivity(i);
		}
	}
}
