/*
 * Starts the fragment's search when Enter goes down. The key-up of the same press is ignored, so
 * one press searches once, and only that key-down is consumed.
 */
package com.talvetor.guahao.fragment;

import android.view.KeyEvent;
import android.view.View;

class SearchEditKeyListener implements View.OnKeyListener {
	
	final SearchEditFragment fragment;
	
	SearchEditKeyListener(SearchEditFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean result = false;

		if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.fragment.onSearch();
			result = true;
		}
		return result;
	}
}
