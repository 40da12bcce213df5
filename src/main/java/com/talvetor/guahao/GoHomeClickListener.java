/*
 * Conflict-dialog button handler. It starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, so
 * activities above an existing HomeActivity are cleared, then dismisses the dialog.
 */
package com.talvetor.guahao;

import android.content.DialogInterface;
import android.content.Intent;

class GoHomeClickListener implements DialogInterface.OnClickListener
{
	final GuahaoMainActivity host;
	GoHomeClickListener(GuahaoMainActivity owner) {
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
