/*
 * Turns each incoming XMPP chat message into a BaseMessage and broadcasts it within the app. A
 * body that is null or the text "null" is dropped, and a body that cannot be parsed is logged and
 * dropped. When isText holds, the attachment is downloaded and its local path is stored on the
 * message. The message then rides as the "pushMessage" extra on XmppServerImpl's shared intent.
 */
package com.talvetor.push;

import android.content.Intent;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.logging.Logger2;
import com.talvetor.push.message.AbsInstantMessage;
import com.talvetor.push.message.InstantMessage;
import com.talvetor.push.util.MediaDownloader;

import java.io.File;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

class IncomingMessageListener implements MessageListener {
	final ChatCreatedListener owner;

	IncomingMessageListener(ChatCreatedListener instance) {
		owner = instance;
	}

	@Override
	public void processMessage(Chat chat, Message message) {
		String body = message.getBody();
		Logger2.debug("IXmppServer", "body:" + body);
		if (body == null || "null".equals(body)) {
			return;
		}
		try {
			InstantMessage instantMessage = new AbsInstantMessage().parseMessage(message);
			if (null == instantMessage) {
				Logger2.error("AysncXmppServer", "接受到的推送日志有误。body：" + body);
				return;
			}
			BaseMessage msg = instantMessage.toBaseMessage();
			if (instantMessage.isText()) {
				File file = MediaDownloader.downloadFile(
						instantMessage.getAttachment(), instantMessage.getModule());
				if (file != null && file.exists()) {
					String path = file.getAbsolutePath();
					msg.setContext(path);
				}
			}
			// The intent is shared by all chats, so each message replaces the previous extra
			// before its broadcast.
			XmppServerImpl.pushIntent.putExtra("pushMessage", msg);
			XmppServerImpl.pushIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			owner.owner.getContext().sendBroadcast(XmppServerImpl.pushIntent);
		} catch (Exception e) {
			// Any failure in parsing, downloading or broadcasting is printed, and the message is
			// dropped.
			e.printStackTrace();
		}
	}
}
