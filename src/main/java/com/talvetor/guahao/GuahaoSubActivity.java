/*
 * Fragment-capable counterpart of the main base activity, with the same lifecycle wiring. onCreate
 * sends a page-view StatEvent and optionally registers for events, which onDestroy undoes. onStart
 * registers the storage receiver, timeout receiver, push handler and conflict callback, and onStop
 * removes them in the same pairs. Unlike the main activity, it reports the analytics channel in
 * onPause rather than onResume. It also exposes setStorageMonitored so the storage checks can be
 * switched on. Dialog buttons, the storage receiver and the invite callback are the Sub-prefixed
 * helper classes holding this activity.
 */
package com.talvetor.guahao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.apkplug.analytics.ApkplugAnalyticsAgent;
import com.baidu.mobstat.StatService;
import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.event.EventListener;
import com.talvetor.guahao.event.EventManager;
import com.talvetor.guahao.upload.VideoOrderDetailTask;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.push.receiver.PushCallback;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.LogoutReasonStore;
import com.talvetor.guahao.view.LoginTimeoutManager;
import com.talvetor.plat.changzhou.R;
import com.talvetor.push.message.MessageFilterChain;
import com.talvetor.tipstatistic.StatSender;
import com.talvetor.tipstatistic.model.StatEvent;

public class GuahaoSubActivity extends com.github.mirilor.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity implements EventListener
{
	private GuahaoApplication application;
	private ActivityNameResolver tracker;
	
	/**
	 * Decides in both onStart and onStop whether the storage receiver is registered. Change it
	 * through setStorageMonitored only while stopped, or the two calls disagree.
	 */
	private boolean storageMonitored = false;
	
	private String dialogMessage = null;
	
	/**
	 * The same instance is registered in onStart and unregistered in onStop.
	 */
	private final SubExternalStorageReceiver storageReceiver = new SubExternalStorageReceiver(this);
	
	private final MessageFilterChain pushMessageHandler = new MessageFilterChain();
	
	/**
	 * Recreated on every onStart; onStop unregisters the one from the most recent start.
	 */
	private LoginTimeoutManager view;
	
	private final PushCallback conflictListener = new SubConflictListener(this);
	
	/**
	 * Static cache shared by all instances; only a non-null lookup is kept, so a missing value is
	 * looked up again each call.
	 */
	private static String cachedChannel = null;

	@Inject
	private ServerApi mGuahaoStub;
	
	/**
	 * Non-cancelable dialog whose only button goes to HomeActivity. It is shown by
	 * SubConflictListener or by onStart when a logout reason is stored.
	 */
	public void showConflictDialog()
	{
		AlertDialog dialog = new AlertDialog.Builder(this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle(R.string.information).setMessage(R.string.xmpp_error_conflict)
		        .setNegativeButton(R.string.sure,
		        		new SubGoHomeClickListener(this))
		        .setCancelable(false).create();

        dialog.show();
	}
	protected String channel;
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Here the channel is read and set on pause, before pause is reported to both agents, and
		// only when the metadata value exists.
		channel = getChannel();
		if (channel != null) {
			StatService.setAppChannel(this, channel, true);
			ApkplugAnalyticsAgent.getInstance(com.apkplug.b.a(this)).setUmengAppChannel(channel);
		}
		StatService.onPause(this);
		ApkplugAnalyticsAgent.getInstance(com.apkplug.b.a(this)).onPause(this);
	}
	
	public String getChannel() {
		if (cachedChannel != null) {
			return cachedChannel;
		}
		try {
			// Reads application metadata through this activity's component. A missing package
			// prints the stack trace and returns null.
			ActivityInfo ai = getPackageManager().getActivityInfo(
					this.getComponentName(), PackageManager.GET_META_DATA);
			// 注意这里是 metaData 不是 meteData
			if (ai.applicationInfo != null
					&& ai.applicationInfo.metaData != null) {
				cachedChannel = ai.applicationInfo.metaData.getString("UMENG_CHANNEL");
				return cachedChannel;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		
		StatService.onResume(this);
    	ApkplugAnalyticsAgent.getInstance(com.apkplug.b.a(this)).onResume(this);

		if (tracker == null) {
			tracker = ActivityNameResolver.getInstance(this);
		}
		// The page name becomes the application token that the next screen's onCreate sends in its
		// StatEvent.
		application.setToken(tracker.getPageName((Object) this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Event fields: the user id, the creation time in milliseconds, this page's resolved name,
		// and the token left by the last resumed page.
		StatEvent event = new StatEvent();
		application = (GuahaoApplication) getApplication();
		event.setUserId(application.getUserData().getUserId());
		event.setTimestamp(System.currentTimeMillis());// 以毫秒记
		tracker = ActivityNameResolver.getInstance(this);
		event.setPageName(tracker.getPageName((Object) this));
		event.setToken(application.getToken());
		StatSender.send(event, this);
		
		if (shouldMonitorStorage()) {
			EventManager.getInstance((Context) this).register((EventListener) this);
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		if (getStorageMonitored()) {
			registerStorageReceiver();
			// The direct check covers a card already missing before the receiver was registered.
			checkStorage();
		}
		view = new LoginTimeoutManager(this, mGuahaoStub);
		view.registerTimeoutReceiver();
		
		// onStop removes these same two objects.
		MessageManager.getInstance(this, mGuahaoStub)
				.addHandler(pushMessageHandler)
				.addCallback(conflictListener);
		
		// Only a logged-in user is checked for a pending video invite.
		if(mGuahaoStub.isLoggedIn())
		    checkVideoInvite();
		if(LogoutReasonStore.getCode(this) != 0)
		{
			// The reason is cleared before the dialog is shown, so it appears once even if showing
			// fails.
			LogoutReasonStore.clearLogoutReason(this);
			showConflictDialog();
		}
	}

	private void checkVideoInvite()
	{
	    SharedPreferences sp = getSharedPreferences("com.talvetor.plat.changzhou.receiver", MODE_PRIVATE);
	    int videoFlag = sp.getInt("video_invite_flag", 0);
	    // Only the value 2 starts the lookup. The key is committed away first, so the next start
	    // does not fetch it again.
	    if(videoFlag == 2)
	    {
	        sp.edit().remove("video_invite_flag").commit();
	        new VideoOrderDetailTask(this, new SubVideoInviteCallback(this)).execute();
	    }
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Must match the onStart branch, because unregistering an unregistered receiver throws
		// IllegalArgumentException.
		if (getStorageMonitored()) {
			unregisterStorageReceiver();
		}
		
		view.unregisterTimeoutReceiver();
		
		MessageManager.getInstance(this, mGuahaoStub)
				.removeHandler(pushMessageHandler)
				.removeCallback(conflictListener);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Mirrors the registration condition in onCreate.
		if (shouldMonitorStorage()) {
			EventManager.getInstance((Context) this).unregister(this);
		}
	}
	
	public boolean getStorageMonitored() {
		return storageMonitored;
	}
	
	public void setStorageMonitored(boolean monitored) {
		storageMonitored = monitored;
	}
	
	private void checkStorage() {
		if (!isExternalStorageMounted()) {
			showStorageDialog();
		}
	}
	
	private void registerStorageReceiver() {
		// The file data scheme is needed for media broadcasts, which carry file URIs, to match
		// this filter.
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		registerReceiver(storageReceiver, filter);
	}
	
	private void unregisterStorageReceiver() {
		unregisterReceiver(storageReceiver);
	}
	
	public boolean isExternalStorageMounted() {
		// Read-only and every other non-MEDIA_MOUNTED state count as not mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Non-cancelable; its back button finishes this activity.
	 */
	public void showStorageDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.information)
				.setMessage(getStorageDialogMessage())
				.setNegativeButton(R.string.back, new SubFinishClickListener(this))
				.setCancelable(false).create();

		dialog.show();
	}
	
	private CharSequence getStorageDialogMessage() {
		if (dialogMessage != null)
			return dialogMessage;
		return getString(R.string.sdcard_invalid_indication);
	}
	
	/**
	 * Returns false here, so event registration is off.
	 */
	protected boolean shouldMonitorStorage() {
		return false;
	}
	@Override
	public void onEvent(int event, String msg)
	{
	}
}
