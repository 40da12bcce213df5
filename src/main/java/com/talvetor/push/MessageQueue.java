/*
 * Blocking list of outgoing envelopes guarded by one lock object. enqueue, remove and stop each
 * wake a waiter in take, which blocks while the list is empty and the queue has not been stopped.
 */
package com.talvetor.push;

import java.util.ArrayList;
import java.util.List;

class MessageQueue {
	public MessageQueue() {
	}

	/**
	 * Copies the pending items but not the stopped flag, so the new queue starts running with the
	 * old queue's messages.
	 */
	public MessageQueue(MessageQueue copy) {
		synchronized (lock) {
			items.addAll(copy.items);
			lock.notify();
		}
	}

	public void enqueue(MessageEnvelope item) {
		synchronized (lock) {
			items.add(item);
			lock.notify();
		}
	}

	/**
	 * Returns the first item without removing it, so the caller must call remove once that item is
	 * handled. Once stop has been called it returns null, even if items remain.
	 */
	public MessageEnvelope take() throws InterruptedException {
		synchronized (lock) {
			do {
				while (items.isEmpty() && !stopped) {
					lock.wait();
				}
				if (stopped) {
					return null;
				}
				MessageEnvelope item = items.get(0);
				if (item != null) {
					return item;
				}
			} while (true);
		}
	}

	public void stop() {
		synchronized (lock) {
			stopped = true;
			lock.notify();
		}
	}

	public void remove(MessageEnvelope message) {
		synchronized (lock) {
			items.remove(message);
			lock.notify();
		}
	}

	private Object lock = new Object();
	private final List<MessageEnvelope> items = new ArrayList();
	private boolean stopped = false;
}
