/*
 * Conflict-dialog button handler for the sub activity. It starts HomeActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, clearing activities above an existing HomeActivity, then dismisses the
 * dialog.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;
import android.content.Intent;

class SubGoHomeClickListener implements DialogInterface.OnClickListener
{
	final GuahaoSubActivity host;
	SubGoHomeClickListener(GuahaoSubActivity owner) {
		host = owner;
	}
	
    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        Intent intent = new Intent(host, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        host.startActivity(intent);
        dialog.dismiss();
    }
}
