/*
 * Click handler that closes the owning PopupListWindow's dialog when one exists.
 */
package com.talvetor.guahao.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final PopupListWindow popup;

	DismissClickListener(PopupListWindow window) {
		popup = window;
	}

	@Override
	public void onClick(View v) {
		if (popup.dialog != null)
			popup.dialog.dismiss();
	}
}
