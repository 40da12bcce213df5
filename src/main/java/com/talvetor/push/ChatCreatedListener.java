/*
 * Attaches an IncomingMessageListener to each chat the XMPP chat manager reports, whether or not
 * it was created locally, so incoming messages reach the broadcast path.
 */
package com.talvetor.push;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;

class ChatCreatedListener implements ChatManagerListener {
	final XmppServerImpl owner;

	ChatCreatedListener(XmppServerImpl instance) {
		owner = instance;
	}

	@Override
	public void chatCreated(Chat chat, boolean createdLocally) {
		chat.addMessageListener(new IncomingMessageListener(this));
	}
}
