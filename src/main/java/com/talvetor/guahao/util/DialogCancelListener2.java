/*
 * Button listener that cancels its dialog, so any cancel listener on it fires as well.
 */
package com.talvetor.guahao.util;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
