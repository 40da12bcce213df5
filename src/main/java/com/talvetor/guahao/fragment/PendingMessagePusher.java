/*
 * Runnable that writes the messages it holds into the PushManager database of the fragment's
 * activity. When that database is not open, it skips the write, so those messages are not stored.
 */
package com.talvetor.guahao.fragment;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.manager.PushManager;

import java.util.List;

class PendingMessagePusher implements Runnable {
    final HomeDiscoveryFragment2 fragment;

    public PendingMessagePusher(HomeDiscoveryFragment2 fragment, List messages) {
        this.fragment = fragment;
        this.messages = messages;
    }

    @Override
    public void run() {
        if (PushManager.getInstance(fragment.getActivity()).getDatabase().isOpen()) {
            PushManager.getInstance(fragment.getActivity()).insertMessages(messages);
        }
    }

    private List<BaseMessage> messages;
}
