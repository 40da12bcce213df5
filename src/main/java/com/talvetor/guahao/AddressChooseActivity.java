/*
 * Screen for picking an area step by step and then a detailed address. onCreate sets the title and
 * back icon and, on a first start only, begins loading the city list; the action bar's home button
 * acts like the back key so each press returns one level.
 */
package com.talvetor.guahao;

import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;

/**
 * 地区选择：从本地城市表逐级选择省、市、区（CityListFragment），最后填写详细地址
 * (FillLocationFragment)，结果以 RESULT_OK 返回地区路径和详细地址。返回键逐级退回。
 */
@ContentView(R.layout.gh_activity_address_choose)
public class AddressChooseActivity extends GuahaoSubActivity {

    @Inject
    ServerApi mStub;

    ArrayList<CityEntity> cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "地区选择");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

        // A recreated screen gets its area fragments back from the fragment manager.
        if (savedInstanceState == null) {
            // Started only on a first launch; a second load after recreation would stack a new
            // first-level list over the restored ones.
            new LoadCityListTask(this, this).execute();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // One level up, or out of the screen from the first level.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
