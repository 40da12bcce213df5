/*
 * Lets the user choose an area in two lists: the general fragment shows the top-level areas, and
 * the detail fragment shows what lies under the chosen one. On first creation it starts city
 * location and a task that loads the area list. The general fragment reports a tapped index
 * through apply, which starts a sub-area task for that index. showCities keeps the loaded list in
 * cityList, and buildCityList reads cityList at that same index, so the list must be stored before
 * a non-zero index is built.
 */
package com.talvetor.guahao;

import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.talvetor.guahao.fragment.DetailCityListFragment;
import com.talvetor.guahao.fragment.GeneralCityListFragment;
import com.talvetor.guahao.fragment.ListPageCallback;
import com.talvetor.guahao.hospital.CityLocator;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;

@ContentView(R.layout.gh_activity_city_list)
public class CurrentAreaChooseActivity extends GuahaoSubActivity implements
        View.OnClickListener, ListPageCallback<CityEntity> {
    private GeneralCityListFragment generalCityFragment;
    DetailCityListFragment detailCityFragment;
    ArrayList<CityEntity> cityList;
    private boolean synch = true;
    @Inject
    ServerApi mStub;
    CityEntity selectedCity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        generalCityFragment = (GeneralCityListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dept_list_general);

        detailCityFragment = (DetailCityListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dept_list_detail);

        // Defaults to true when the extra is absent, and is passed on to the detail fragment as
        // its record-selection flag.
        synch = getIntent().getBooleanExtra("CurrentAreaChooseActivity_KEY_SYNCH", true);

        initActionBar();

        detailCityFragment.setRecordSelection(synch);

        generalCityFragment.setCitySelectListener(this);

        // Only runs on first creation; after a recreation neither location nor the area load is
        // started again.
        if (savedInstanceState == null) {
            locateCity();
            new LoadAreaDataTask(this, this).execute();
        }
    }
    
    private void initActionBar() {
        ActionBarHelper.setLeftButtonActionBar(this, getSupportActionBar(), "选择地区", "取消").setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void apply(List<CityEntity> list, int index) {
        new LoadSubAreaTask(this, this, index).execute();
    }

    private void locateCity() {
        new CityLocator().locate(this, new CitySelectListener(this), mStub);
    }

    void showCities(List<CityEntity> cities) {
        // The cast needs an ArrayList; any other List implementation throws ClassCastException
        // here.
        cityList = (ArrayList<CityEntity>) cities;
        generalCityFragment.setCities(cities);
    }

    // Index 0 is the whole country; any other index gets its parent area as the first entry.
    final void buildCityList(List<CityEntity> cities, int index) {
        
        ArrayList<CityEntity> list = new ArrayList<CityEntity>();
        if(index != 0){
            CityEntity entity = new CityEntity();
            entity.setAreaName(cityList.get(index).getAreaName());
            entity.setAreaId(cityList.get(index).getAreaId());
            entity.setParent(true);
            list.add(entity);
        }
        
        if(index==0){
            CityEntity entity = new CityEntity();
            entity.setAreaId("");
            entity.setAreaName("全国");
            list.add(entity);
        }
        
        // A non-null selectedCity is added only at index 0, right after the 全国 entry. For example,
        // index 0 with a selected city and two cities gives four rows: 全国, the selected city, then
        // the two cities.
        if(index==0 && selectedCity != null){
            list.add(selectedCity);
        }
        // The loaded sub-areas always follow the one or two header rows.
        list.addAll(cities);
        detailCityFragment.setCities(list, index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_left_btn:
            finish();
            // Runs after finish so the closing uses the area-select back animations.
            overridePendingTransition(R.anim.area_select_back_in, R.anim.area_select_out);
            break;
        }
    }
    @Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so the menu event is consumed even when it is not home.
		return true;
	}
}
