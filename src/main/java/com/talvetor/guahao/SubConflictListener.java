/*
 * Push callback whose completion makes the sub activity show its non-cancelable conflict dialog.
 */
package com.talvetor.guahao;

import com.talvetor.guahao.push.receiver.PushCallback;

class SubConflictListener implements PushCallback
{
	final GuahaoSubActivity host;
	
	SubConflictListener(GuahaoSubActivity owner) {
		host = owner;
	}
	
	@Override
	public void onComplete()
	{
		host.showConflictDialog();
	}
}
