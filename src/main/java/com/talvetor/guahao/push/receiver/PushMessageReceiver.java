/*
 * Broadcast entry point for push traffic. The receiver action passes the serialized BaseMessage
 * extra to MessageManager for saving. Boot completion starts XMPPService, and the XMPP logout
 * broadcast runs ConflictCheckTask with the application context.
 */
package com.talvetor.guahao.push.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.inject.Inject;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.push.XMPPService;

import roboguice.receiver.RoboBroadcastReceiver;

/**
 * 消息处理BroadCastReceiver
 */
public class PushMessageReceiver extends RoboBroadcastReceiver {
	
	/**
	 * Injected by RoboGuice before handleReceive runs, and passed on as the stub to MessageManager
	 * and ConflictCheckTask.
	 */
	@Inject ServerApi mStub;

    @Override
    protected void handleReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("PushMessageReceiver", action);
        if ("com.talvetor.plat.changzhou.receiver".equals(action)) {
            BaseMessage message = (BaseMessage) intent.getSerializableExtra(
            		"pushMessage");
            MessageManager.getInstance(context, mStub).dispatchMessage(message);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            context.startService(new Intent(context, XMPPService.class));
        } else if (intent.getAction().equals("com.talvetor.plat.changzhou.broadcast_xmpp_logout")) {
            new ConflictCheckTask(this, context.getApplicationContext(), mStub).execute();
        }
    }
    
}
