/*
 * Forwards list item clicks to BaseListFragment.onItemClick, which passes them to the subclass's
 * onListItemClick.
 */
package com.talvetor.guahao;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final BaseListFragment listFragment;

    ListItemClickListener(BaseListFragment listFragment) {
        this.listFragment = listFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        // The cast holds because this listener is attached to a ListView. The position counts
        // header rows as ListView reports them.
        listFragment.onItemClick((ListView) listView, view, position, id);
    }
}
