/*
 * Dialog button handler that finishes the sub activity; it is the storage dialog's back button.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;

class SubFinishClickListener implements DialogInterface.OnClickListener
{
	final GuahaoSubActivity host;
	SubFinishClickListener(GuahaoSubActivity owner) {
		host = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		host.finish();
	}
}
