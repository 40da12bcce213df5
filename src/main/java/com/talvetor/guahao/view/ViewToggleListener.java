/*
 * Callback reporting a view together with its new toggle state.
 */
package com.talvetor.guahao.view;

import android.view.View;

public interface ViewToggleListener {
	public void onViewToggled(View paramView, boolean paramBoolean);
}
