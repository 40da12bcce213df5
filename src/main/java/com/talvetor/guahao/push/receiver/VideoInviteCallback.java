/*
 * Finishes a video invite once its order detail loads. It commits video_invite_flag as 1 if a
 * handler accepted the message, or 0 otherwise, into the preferences that MessageManager.logout
 * clears. It then opens VideoOrderDetailActivity as a new task, which starting from the
 * application context requires. Load errors are only printed.
 */
package com.talvetor.guahao.push.receiver;

import android.content.Context;
import android.content.Intent;

import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailCallback;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

class VideoInviteCallback implements VideoOrderDetailCallback {
	final MessageManager manager;
	final boolean accept;
	
	VideoInviteCallback(MessageManager manager, boolean accept) {
		this.manager = manager;
		this.accept = accept;
	}
	
	@Override
	public void onDetailLoaded(VideoOrderDetailEntity video) {
		int videoInviteFlag = 0;
		if(accept)
			videoInviteFlag = 1;
		MessageManager.appContext.getSharedPreferences("com.talvetor.plat.changzhou.receiver", 
    			Context.MODE_PRIVATE).edit().putInt("video_invite_flag",
    					videoInviteFlag).commit();
		
		Intent intent = VideoOrderDetailActivity.newAutoIntent(video, false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		MessageManager.appContext.startActivity(intent);
	}

	@Override
	public void onDetailError(Exception e) {
		e.printStackTrace();
	}

}
