package com.talvetor.push;

import android.util.Log;

import org.jivesoftware.smackx.pubsub.ItemPublishEvent;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.jivesoftware.smackx.pubsub.listener.ItemEventListener;

/**
 * Hands the JSON text of each item published on the broadcast node to PubSubSubscriber.onMessage.
 * The JSON is the text of the item's payload element, for example
 * <json xmlns='urn:xmpp:json:0'>{"type":0,"message":"..."}</json>. Smack keeps that text already
 * unescaped between the element's own tags, so it is cut out as it is.
 */
class PubSubItemListener implements ItemEventListener<PayloadItem<SimplePayload>> {
	final PubSubSubscriber subscriber;

	PubSubItemListener(PubSubSubscriber subscriber) {
		this.subscriber = subscriber;
	}

	@Override
	public void handlePublishedItems(ItemPublishEvent<PayloadItem<SimplePayload>> event) {
		for (PayloadItem<SimplePayload> item : event.getItems()) {
			String xml = item.getPayload() == null ? "" : item.getPayload().toXML();
			int start = xml.indexOf('>') + 1;
			int end = xml.lastIndexOf('<');
			if (start <= 0 || end < start) {
				Log.e("IXmppServer", "pubsub item without text: " + item.getId());
				continue;
			}
			subscriber.onMessage(xml.substring(start, end));
		}
	}
}
