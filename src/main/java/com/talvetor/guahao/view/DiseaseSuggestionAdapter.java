/*
 * String adapter for the disease auto-complete view. Its filter is created on first request and
 * then reused, and it fetches suggestions through the owning text view.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

class DiseaseSuggestionAdapter extends ArrayAdapter<String> {

    private Filter filter = null;
    final DiseaseAutoCompleteTextView textView;

    public DiseaseSuggestionAdapter(
            DiseaseAutoCompleteTextView diseaseAutoCompleteTextView,
            Context context, int resource) {
        super(context, resource);
        textView = diseaseAutoCompleteTextView;
    }

    @Override
    public Filter getFilter() {
        // Building the filter once hands the widget the same instance on every call.
        if (this.filter == null) {
            this.filter = new DiseaseSuggestionFilter(this);
        }
        return this.filter;
    }
}
