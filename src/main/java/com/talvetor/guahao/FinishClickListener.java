/*
 * Dialog button handler that finishes the main activity; it is the storage dialog's back button.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class FinishClickListener implements DialogInterface.OnClickListener
{
	final GuahaoMainActivity host;
	FinishClickListener(GuahaoMainActivity owner) {
		host = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		host.finish();
	}
}
