package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.ActionBar;
import com.talvetor.guahao.fragment.SearchEditFragment;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

/**
 * Hosts SearchEditFragment, seeded with the search string passed through createIntent.
 */
@ContentView(R.layout.gh_search_edit_layout)
public class SearchEditActivity extends GuahaoSubActivity {

    private String searchStr;


    /**
     * Extras use fully qualified key names. searchString may be null, and the fragment then
     * receives null.
     */
    public static Intent createIntent(Activity ctx, CityEntity cityEntity,
            String searchString) {
        Intent intent = new Intent(ctx, SearchEditActivity.class);
        intent.putExtra("com.talvetor.guahao.SearchEditActivity.KEY_CITY", cityEntity);
        intent.putExtra("com.talvetor.guahao.SearchEditActivity.KEY_SEARCHSTR", searchString);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        initFragment();
    }

    private void hideActionBar() {
        ActionBar actionbar = getSupportActionBar();
        actionbar.hide();
    }

    private void initFragment() {
        searchStr = getIntent().getStringExtra("com.talvetor.guahao.SearchEditActivity.KEY_SEARCHSTR");

        // Runs on every onCreate. After recreation, the restored fragment is kept; a fresh one
        // built from the intent is added only when none is present.
        if (getSupportFragmentManager().findFragmentById(R.id.search_edit_layout) == null) {
            Fragment frag = SearchEditFragment.createInstance(searchStr);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_edit_layout, frag).commit();
        }

    }

}
