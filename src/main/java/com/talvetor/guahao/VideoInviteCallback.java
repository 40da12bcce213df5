/*
 * Receives the video order detail fetched by the main activity's invite check. A null detail is
 * ignored, and only order status 1 opens VideoOrderDetailActivity through newAutoIntent(detail,
 * false). Errors are silently dropped.
 */
package com.talvetor.guahao;

import android.content.Intent;

import com.talvetor.guahao.upload.VideoOrderDetailCallback;
import com.talvetor.guahao.video.VideoOrderDetailActivity;
import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

class VideoInviteCallback implements VideoOrderDetailCallback
{
	final GuahaoMainActivity host;
	VideoInviteCallback(GuahaoMainActivity owner)
	{
	    host = owner;
	}

	@Override
	public void onDetailLoaded(VideoOrderDetailEntity detail)
	{
	    if(detail == null)
	        return;
	    if(detail.getOrderStatus() == 1)
	    {
	        Intent intent = VideoOrderDetailActivity.newAutoIntent(detail, false);
	        host.startActivity(intent);
	    }
	}

	@Override
	public void onError(Exception e)
	{
	}
}
