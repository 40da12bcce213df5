/*
 * Starts the fragment's search on the keyboard's search action and reports it as handled. Any
 * other action returns false, so default handling continues.
 */
package com.talvetor.guahao.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final SearchEditFragment fragment;

	SearchEditorActionListener(SearchEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean result = false;

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			this.fragment.onSearch();
			result = true;
		}
		return result;
	}
}
