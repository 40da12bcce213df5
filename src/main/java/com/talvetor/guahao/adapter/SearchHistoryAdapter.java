/*
 * Displays past search terms plus an optional trailing clear-history row, backed by one
 * '#'-separated string in private shared preferences. A click on the clear row reaches
 * clearHistory through SearchHistoryClearListener. clearHistory empties the stored string, and
 * loadSearchHistory then rebuilds the term list and installs a fresh adapter of this class on the
 * same ListView.
 */
package com.talvetor.guahao.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter<String> {

    private boolean showClear;
    private ListView listView;
    private EditText searchInput;

    private final String shareKey = "com.talvetor.guahao.SearchActivity.SHARE_KEY";
    private final String shareName = "com.talvetor.guahao.SearchActivity.SHARE_NAME";
    private Activity hostActivity;
    private List<String> historyItems;

    public SearchHistoryAdapter(Activity activity, List<String> items, boolean showClear,
            ListView listView, EditText searchInput) {
        super(activity, items);

        this.historyItems = items;
        this.hostActivity = activity;
        this.showClear = showClear;
        this.listView = listView;
        this.searchInput = searchInput;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchHistoryViewHolder vh = null;

        if (convertView == null) {
            vh = new SearchHistoryViewHolder(this);

            convertView = inflater.inflate(R.layout.gh_search_result_item, null);
            vh.diseaseNameView = (TextView) convertView.findViewById(R.id.search_result_diseaseNname);
            vh.clearView = (TextView) convertView.findViewById(R.id.search_result_clear);
            convertView.setTag(vh);
        } else {
            vh = (SearchHistoryViewHolder) convertView.getTag();
        }

        // 显示清除历史或搜索历史
        if (historyItems != null && historyItems.size() > 0
                && (historyItems.size() - 1) == position && showClear
                && historyItems.get(position).equals("清除搜索历史")) {
            // Reached only for the last row, with showClear set and text equal to the clear label;
            // e.g. for [a, b, label], only position 2 takes this branch.
            vh.diseaseNameView.setVisibility(View.GONE);
            vh.clearView.setVisibility(View.VISIBLE);
            vh.clearView.setText(items.get(position));
            if ((historyItems.size() - 1) == position) {
                vh.clearView.setOnClickListener(new SearchHistoryClearListener(this));
            }
        } else {
            // Normal rows must hide clearView explicitly, since a recycled view may previously
            // have been the clear row.
            vh.diseaseNameView.setVisibility(View.VISIBLE);
            vh.clearView.setVisibility(View.GONE);
            vh.diseaseNameView.setText(items.get(position));
        }

        return convertView;
    }

    private void loadSearchHistory() {
        SharedPreferences preferences = hostActivity.getSharedPreferences(shareName,
                Activity.MODE_PRIVATE);
        // The missing-key default "" splits into a single empty piece, which the loop below drops.
        String allHistory = preferences.getString(shareKey, "");
        List<String> allSearchHistory1 = Arrays.asList(allHistory.split("#"));
        List<String> allSearchHistory = new ArrayList<String>();

        String value = searchInput.getEditableText().toString().trim();
        boolean valueExist = false;
        for (String s : allSearchHistory1) {
            if (!s.equals("")) {
                allSearchHistory.add(s);
                if (value.equals(s)) {
                    valueExist = true;
                }
            }
        }

        // The current input is added for display only and is not written back to preferences. E.g.
        // stored "a#b" with input "c" gives [a, b, c, label]; input "a" gives [a, b, label].
        if (!valueExist && value.length() != 0) {
            allSearchHistory.add(value);
        }

        // The clear row is added only when something was stored, so right after clearHistory the
        // list holds at most the current input.
        if (allHistory.length() > 0) {
            allSearchHistory.add("清除搜索历史");
        }

        // Instead of updating this adapter in place, a new one with showClear set to true replaces
        // it on the ListView.
        SearchHistoryAdapter adapter = new SearchHistoryAdapter(hostActivity, allSearchHistory, true,
                listView, searchInput);
        listView.setAdapter(adapter);
    }

    final void clearHistory() {
        SharedPreferences preferences = hostActivity.getSharedPreferences(shareName,
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(shareKey, "");
        // Committed before reloading, so loadSearchHistory reads the emptied value and adds no
        // clear row.
        editor.commit();
        loadSearchHistory();
    }
}
