package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import com.talvetor.guahao.server.api.ServerApi;

/**
 * Disease name input that suggests up to 6 disease names from the server as the user types
 * (DiseaseSuggestionFilter). Without a server set it suggests nothing.
 */
public class DiseaseAutoCompleteTextView extends AutoCompleteTextView {
    ServerApi serverApi;

    public DiseaseAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setThreshold(1);
        setAdapter(new DiseaseSuggestionAdapter(this, context,
                android.R.layout.simple_dropdown_item_1line));
    }

    public void setServerApi(ServerApi serverApi) {
        this.serverApi = serverApi;
    }
}
