/*
 * Push callback whose completion makes the main activity show its non-cancelable conflict dialog.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.push.receiver.PushCallback;

class ConflictListener implements PushCallback
{
	final GuahaoMainActivity host;
	
	ConflictListener(GuahaoMainActivity owner) {
		host = owner;
	}
	
	@Override
	public void onComplete()
	{
		host.showConflictDialog();
	}
}
