/*
 * Subscribes the logged-in XMPP user to the broadcast_node_all pubsub leaf node and turns each
 * broadcast body into a BaseMessage that is sent as an Android broadcast. The constructor works
 * out the pubsub service address and builds a subscription form. subscribe attaches a
 * PubSubItemListener that holds this object before the subscription is made. onMessage parses a
 * body, may download an attachment, and rebroadcasts the result on the shared intent.
 */
package com.talvetor.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.logging.Logger2;
import com.talvetor.push.util.MediaDownloader;
import com.talvetor.push.message.AbsInstantMessage;
import com.talvetor.push.message.InstantMessage;

import java.io.File;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.pubsub.FormType;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jivesoftware.smackx.pubsub.SubscribeForm;
import org.json.JSONException;

public class PubSubSubscriber {
	private final XMPPConnection connection;
	private final PubSubManager pubSubManager;
	private final SubscribeForm subscribeForm;
	private Intent intent;
	private Context context;

	public PubSubSubscriber(XMPPConnection connection, Context context, Intent intent) {
		this.connection = connection;
		String loginServerId = connection.getServiceName();
		// The pubsub service sits on a subdomain of the login service; for example, service host
		// gives pubsub.host.
		String serverName = "pubsub" + "." + loginServerId;
		this.pubSubManager = new PubSubManager(this.connection, serverName);

		SubscribeForm form = new SubscribeForm(FormType.submit);
		form.setDeliverOn(true);
		// XEP-0060 measures digest frequency in milliseconds, so digests come at least five
		// seconds apart.
		form.setDigestFrequency(5000);
		form.setDigestOn(true);
		form.setIncludeBody(true);
		subscribeForm = form;
		
		this.intent = intent;
		this.context = context;
	}

	public void subscribe() throws XMPPException {
		Log.d("IXmppServer", "subscribe");
		LeafNode leaf = (LeafNode) pubSubManager.getNode("broadcast_node_all");
		leaf.addItemEventListener(new PubSubItemListener(this));
		String nodeId = connection.getUser();
		// Unsubscribing first means repeated logins leave one subscription for this JID instead of
		// adding more. On a first login there is none, and XEP-0060 answers that with an error.
		try {
			leaf.unsubscribe(nodeId);
		} catch (XMPPException e) {
			Log.d("IXmppServer", "no subscription to remove: " + e.getMessage());
		}
		leaf.subscribe(nodeId);
	}

	public void onMessage(String body) {
		Log.d("IXmppServer", "body="+body);
		try {
			AbsInstantMessage m = new AbsInstantMessage();
			// parseBroadcast returns null for a type outside 0 to 3. It throws JSONException for a
			// body that is not JSON, and the catch below only prints that.
			InstantMessage im = m.parseBroadcast(body);
			if (im == null) {
				Logger2.error("SubscribePubSubService", "接受到的推送日志有误。jsonString：" + body);
			}else {
				BaseMessage msg = im.toBaseMessage();
				if (im.isText()) {
					File file = MediaDownloader.downloadFile(im.getAttachment(), im.getModule());
					// downloadFile returns a deleted file when the download fails, so exists()
					// decides whether the local path replaces the message text.
					if (file != null && file.exists()) {
						msg.setContext(file.getAbsolutePath());
					}
				}
				// The same intent object is reused for every message, and each call overwrites its
				// pushMessage extra before broadcasting.
				intent.putExtra("pushMessage", msg);
				context.sendBroadcast(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
