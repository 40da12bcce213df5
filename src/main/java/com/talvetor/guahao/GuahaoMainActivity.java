/*
 * Base activity for top-level screens; it ties analytics, login-timeout handling, push messages
 * and optional storage checks to the lifecycle. onCreate sends a page-view StatEvent and, when
 * shouldMonitorStorage is true, registers for events, which onDestroy undoes. onStart registers
 * the storage receiver, timeout receiver, push handler and conflict callback, and onStop removes
 * them in the same pairs, so each onStart needs its matching onStop. Each start also checks for a
 * stored logout reason and a pending video invite. Dialogs use small listener classes that hold
 * this activity.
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

public class GuahaoMainActivity extends com.github.mirilor.android.sherlock.roboguice.activity.RoboSherlockActivity implements EventListener
{
	
	private GuahaoApplication application;
	private ActivityNameResolver tracker;	
	
	/**
	 * Read by both onStart and onStop to decide whether the storage receiver is registered, so its
	 * value must match between the two calls.
	 */
	private boolean storageMonitored = false;
	
	/**
	 * When non-null, this replaces the storage dialog text; otherwise sdcard_invalid_indication is
	 * shown.
	 */
	private String dialogMessage = null;
	
	private final ExternalStorageReceiver storageReceiver = new ExternalStorageReceiver(this);
	
	/**
	 * The same instance is added in onStart and removed in onStop.
	 */
	private final MessageFilterChain pushMessageHandler = new MessageFilterChain();
	
	/**
	 * Recreated on every onStart; onStop unregisters the one from the most recent start.
	 */
	private LoginTimeoutManager mainView;
	
	private final PushCallback conflictListener = new ConflictListener(this);
	
	/**
	 * Static, so one successful metadata lookup serves all instances; a null result is not cached
	 * and is looked up again on later calls.
	 */
	private static String cachedChannel = null;

	@Inject
	private ServerApi mGuahaoStub;
	
	/**
	 * Shows a non-cancelable dialog whose only button goes to HomeActivity. It is reached from
	 * ConflictListener and from onStart when a logout reason is stored.
	 */
	public void showConflictDialog()
	{
		AlertDialog dialog = new AlertDialog.Builder(this)
		        .setIcon(android.R.drawable.ic_dialog_alert)
		        .setTitle(R.string.information).setMessage(R.string.xmpp_error_conflict)
		        .setNegativeButton(R.string.sure,
		        		new GoHomeClickListener(this))
		        .setCancelable(false).create();

        dialog.show();
	}
	
    protected String channel;

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pause is reported to both analytics agents, and the channel is set again from the cached
		// lookup.
		StatService.onPause(this);
		StatService.setAppChannel(getChannel());
		ApkplugAnalyticsAgent.getInstance(com.apkplug.b.a(this)).onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The channel is read on every resume and passed to analytics only when the metadata value
		// exists.
		channel = getChannel();
		if (channel != null) {
			StatService.setAppChannel(this, channel, true);
			ApkplugAnalyticsAgent.getInstance(com.apkplug.b.a(this)).setUmengAppChannel(channel);
		}
		StatService.onResume(this);
    	ApkplugAnalyticsAgent.getInstance(com.apkplug.b.a(this)).onResume(this);

		if (tracker == null) {
			tracker = ActivityNameResolver.getInstance(this);
		}
		// This page's name becomes the application token, so the next screen's onCreate sends it
		// as the token of its StatEvent.
		application.setToken(tracker.getPageName((Object) this));
	}
	
	 @Override
		protected void onCreate(Bundle savedInstanceState)
		{
		 super.onCreate(savedInstanceState);

		 // One page-view event per creation: the user id, the creation time in milliseconds, this
		 // page's resolved name, and the token left by the last resumed page.
		 StatEvent event = new StatEvent();
			application = (GuahaoApplication) getApplication();
			event.setUserId(application.getUserData().getUserId());
			event.setTimestamp(System.currentTimeMillis());// 以毫秒记
			tracker = ActivityNameResolver.getInstance(this);
			event.setPageName(tracker.getPageName((Object) this));
			event.setToken(application.getToken());
			StatSender.send(event, this);
			
		 // Registration is paired with the unregister call in onDestroy, under the same condition.
		 if (shouldMonitorStorage()) {
				EventManager.getInstance((Context) this).register((EventListener) this);
			}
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
		protected void onStart()
		{
			super.onStart();
			
			// checkStorage catches a card that was already missing before the receiver started
			// listening.
			if (getStorageMonitored()) {
				registerStorageReceiver();
				checkStorage();
			}
			
			mainView = new LoginTimeoutManager(this, mGuahaoStub);
			mainView.registerTimeoutReceiver();
			
			// Adds this screen's push handler and conflict callback; onStop removes these same two
			// objects.
			MessageManager.getInstance(this, mGuahaoStub)
					.addHandler(pushMessageHandler)
					.addCallback(conflictListener);
			
			// Pending video invites are only checked for a logged-in user.
			if(mGuahaoStub.isLoggedIn())
			    checkVideoInvite();
			// A non-zero logout reason shows the conflict dialog, and the reason is then cleared
			// so later starts do not show it again.
			if(LogoutReasonStore.getCode(this) != 0)
			{
				showConflictDialog();
				LogoutReasonStore.clearLogoutReason(this);
			}
		}

		private void checkVideoInvite()
		{
		    SharedPreferences sp = getSharedPreferences("com.talvetor.plat.changzhou.receiver", MODE_PRIVATE);
		    int videoFlag = sp.getInt("video_invite_flag", 0);
		    // Only the value 2 triggers the lookup. The key is removed with commit before the task
		    // starts, so the next start does not fetch it again.
		    if(videoFlag == 2)
		    {
		        sp.edit().remove("video_invite_flag").commit();
		        new VideoOrderDetailTask(this, new VideoInviteCallback(this)).execute();
		    }
		}

		@Override
		protected void onStop()
		{
			super.onStop();
			
			// Must mirror the onStart condition, because unregistering a receiver that was never
			// registered throws IllegalArgumentException.
			if (getStorageMonitored()) {
				unregisterStorageReceiver();
			}
			
			mainView.unregisterTimeoutReceiver();
			
			MessageManager.getInstance(this, mGuahaoStub)
					.removeHandler(pushMessageHandler)
					.removeCallback(conflictListener);
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			if (shouldMonitorStorage()) {
				EventManager.getInstance((Context) this).unregister(this);
			}
		}
		
		public boolean getStorageMonitored() {
			return storageMonitored;
		}
		
		private void checkStorage() {
			if (!isExternalStorageMounted()) {
				showStorageDialog();
			}
		}
		
		private void registerStorageReceiver() {
			// Listens for four media actions. The file scheme is required because media broadcasts
			// carry a file data URI, and a filter without a scheme would not match them.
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
			// Only the exact MEDIA_MOUNTED state counts; read-only and other states are treated as
			// not mounted.
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		}
		
		/**
		 * Non-cancelable, so the back button, which finishes this activity, is the only way out.
		 */
		public void showStorageDialog() {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.information)
					.setMessage(getStorageDialogMessage())
					.setNegativeButton(R.string.back, new FinishClickListener(this))
					.setCancelable(false).create();

			dialog.show();
		}
		
		private CharSequence getStorageDialogMessage() {
			if (dialogMessage != null)
				return dialogMessage;
			return getString(R.string.sdcard_invalid_indication);
		}
		
		/**
		 * Returns false here, so event registration in onCreate and onDestroy is off.
		 */
		protected boolean shouldMonitorStorage() {
			return false;
		}

		/**
		 * Events are ignored here.
		 */
		@Override
		public void onEvent(int event, String msg)
		{	
		}
}
