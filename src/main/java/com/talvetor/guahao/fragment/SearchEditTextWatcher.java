/*
 * After each edit of the search box, starts a fresh disease-hint lookup for the trimmed text and
 * shows the clear button. When the text is empty or only whitespace, it hides the button instead.
 */
package com.talvetor.guahao.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchEditTextWatcher implements TextWatcher {
	final SearchEditFragment fragment;

	SearchEditTextWatcher(SearchEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();

		if (keyword.length() > 0) {
			if (this.fragment.mDeseaseHintTask != null) {
				// Cancels the previous lookup with mayInterruptIfRunning false before the new task
				// replaces it in mDeseaseHintTask.
				this.fragment.mDeseaseHintTask.cancel(false);
			}

			this.fragment.mDeseaseHintTask = new DiseaseHintTask(this.fragment,
					this.fragment.getActivity(), keyword);
			this.fragment.mDeseaseHintTask.execute();
			this.fragment.clearTv.setVisibility(View.VISIBLE);

		} else {
			this.fragment.clearTv.setVisibility(View.GONE);
		}
	}
}
