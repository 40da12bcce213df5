/*
 * Shows one list of strings and returns the tapped item to the caller. The "list_data" extra maps
 * a title to its items, and the map's first key becomes both the action-bar title and the key for
 * the list handed to ItemListFragment2. A tap returns RESULT_OK with the item under "data" and
 * echoes the "extra_data" extra back unchanged.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.fragment.ItemListFragment2;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.gh_activity_doct_list)
public class OrderOptionSelectActivity extends GuahaoSubActivity implements AdapterView.OnItemClickListener {

    @InjectExtra(value = "list_data", optional = true)
    private HashMap<String, List<String>> listData;

    @InjectExtra(value = "extra_data", optional = true)
    private Serializable extraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initFragment(savedInstanceState);
    }

    private void initActionBar() {
        // Both extras are optional, yet this needs list_data to be present with at least one key.
        // With several keys, which one counts as first depends on the HashMap's iteration order.
        String title = (String) listData.keySet().toArray()[0];
        ActionBar mActionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), title);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setIcon(R.drawable.ic_back);
    }

    private void initFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager already restores the list fragment, so it is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            String title = (String) listData.keySet().toArray()[0];

            List<String> list = listData.get(title);
            ItemListFragment2 fragment = ItemListFragment2.newInstance(this, list);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.doct_list_container, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so none reaches the superclass.
        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e(getClass().getSimpleName(), "value: " + parent.getItemAtPosition(position));
        // The item at position must be a String for the cast to succeed. extraData goes back as
        // given, or null if the caller sent none.
        setResult(Activity.RESULT_OK, new Intent().putExtra("data", (String) parent.getItemAtPosition(position)).putExtra("extra_data", extraData));
        finish();
    }
}
