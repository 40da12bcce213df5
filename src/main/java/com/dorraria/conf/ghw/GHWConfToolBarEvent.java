/*
 * Fills the GHW conference toolbar and keeps its session timer current. initToolBar binds the
 * views and picks the audio and video icons from the local user's state. setConfTimeRemainAndTotal
 * records the reported durations and a start timestamp. updateConfTime works out elapsed time from
 * that timestamp. The view fields are set only by initToolBar, so the timer methods touch the UI,
 * and store the total, only after it has succeeded.
 */
package com.dorraria.conf.ghw;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.base.ui.control.ProgressView;
import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import tb.a.d;
import tb.a.e;

public class GHWConfToolBarEvent {
	private TbConfClientGlobalApp mApp = null;
	private TextView mtvConfTimeHasPass;
	private TextView mtvConfTimeTotal;
	private SimpleDateFormat mFormat;
	private ProgressView mProgressView;
	private long mlTimeStart = 0,mlDurationRemain,mlDurationTotal;
	public GHWConfToolBarEvent(TbConfClientGlobalApp app,Context ctx) {
		mApp = app;
		// Formatting in UTC prints a millisecond duration as elapsed minutes and seconds with no
		// zone offset: 90000 prints "01:30", and only minutes within the hour are shown.
		mFormat =  new SimpleDateFormat("mm:ss",Locale.getDefault());
		mFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Returns false, leaving every field unchanged, when the toolbar is null or not showing.
	 */
	public boolean initToolBar(GHWConfToolbar conftoolbar) {
		if(null == conftoolbar || !conftoolbar.isShow())
			return false;
		 CTBUserEx userSelf = mApp.getConfApi().getConfUsersEvent().getSelfUserInfo();
		 View view = conftoolbar.getContentView();
		 ImageView menuAudioOn = (ImageView)view.findViewById(e.menuSoundOn);
		 mProgressView = (ProgressView)view.findViewById(e.conf_progress_ghw);
		 mtvConfTimeHasPass = (TextView)view.findViewById(e.ghw_conf_time_has_pass);
		 mtvConfTimeTotal = (TextView)view.findViewById(e.ghw_conf_time_total);
		 // The audio and video icons each take one of three images: disabled without the
		 // permission, otherwise open or closed by the current enabled state.
		 if (userSelf.HasPermissionSendAudio())
			{
				if (userSelf.IsAudioEnabled())
					menuAudioOn.setImageResource(d.ghw_conf_toolbar_audio_open_bg);
				else
					menuAudioOn.setImageResource(d.ghw_conf_toolbar_audio_close_bg);
			}else {
				menuAudioOn.setImageResource(d.ghw_ic_audio_close_diable); // 无语音发送权限
			}
		 
		 ImageView menuVideoOn = (ImageView)view.findViewById(e.menuVideoOn);
		 if (userSelf.HasPermissionSendVideo())
			{
				if (userSelf.IsVideoEnabled_USB())
					menuVideoOn.setImageResource(d.ghw_conf_toolbar_video_open_bg);
				else
					menuVideoOn.setImageResource(d.ghw_conf_toolbar_video_close_bg);
			}else {
				menuVideoOn.setImageResource(d.ghw_ic_video_close_diable); // 无视频发送权限
			}
		 
		return true;
	}

	/**
	 * Adds the uptime since the last setConfTimeRemainAndTotal to the time already spent at that
	 * call. Example: total 600000 and remain 540000, checked 30000 ms later, give spent 90000 and
	 * a return of 510000. The return is floored at 0; the progress value is not.
	 */
	public long updateConfTime(){
		long lDurationSpend  = mlDurationTotal - mlDurationRemain;
		long lDurationSpendRuntime  = lDurationSpend  + SystemClock.uptimeMillis() - mlTimeStart;
		long nDurationRemain = mlDurationTotal - lDurationSpendRuntime;
		if(nDurationRemain <0)
			nDurationRemain = 0;
		if(mProgressView != null)
		{
			mProgressView.setProgress((int)lDurationSpendRuntime);
			mtvConfTimeHasPass.setText(mFormat.format(lDurationSpendRuntime));
		}
		return nDurationRemain;
	}
	public void setConfTimeRemainAndTotal(long lDurationRemain, long lDurationTotal) {
		// A negative remaining time becomes 0 and keeps the previous start timestamp.
		if (lDurationRemain >= 0) {
			mlTimeStart = SystemClock.uptimeMillis();
		} else {
			lDurationRemain = 0;
		}
		mlDurationRemain = lDurationRemain;
		if(mProgressView != null)
		{
			mlDurationTotal = lDurationTotal;
			long lDurationSpend  = mlDurationTotal - mlDurationRemain;
			mProgressView.setMax((int) lDurationTotal);
			mProgressView.setProgress((int) lDurationSpend);
			mtvConfTimeHasPass.setText(mFormat.format(lDurationSpend));
			mtvConfTimeTotal.setText(mFormat.format(lDurationTotal));
		}
	}
}
