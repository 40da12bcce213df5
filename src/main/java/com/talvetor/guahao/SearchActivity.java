package com.talvetor.guahao;

import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.fragment.ListPageListener;
import com.talvetor.guahao.fragment.SearchDeptListFragment;
import com.talvetor.guahao.fragment.SearchHospListFragment;
import com.talvetor.guahao.fragment.SelectionCallback;
import com.talvetor.guahao.provider.ChangZhouSearchSuggestionsProvider;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Search results: a hospital list and a department list, each in its own fragment. Both are
 * filtered by keyword and by a city, which is either the app-wide current city or one picked on
 * this screen.
 */
@ContentView(R.layout.gh_activity_search_new)
public class SearchActivity extends GuahaoSubActivity implements
    View.OnClickListener, ActionBar.TabListener, ListPageListener<SearchDoctHospResEntity>,
    SelectionCallback {

    @InjectView(R.id.search_hosp_list)
    private View hospListView;

    @InjectView(R.id.search_dept_list)
    private View deptListView;

    @InjectView(R.id.editSearch)
    private EditText searchEditText;

    @InjectView(R.id.btnSearch)
    private TextView searchButton;

    @InjectView(R.id.search_top_title)
    private TextView titleTextView;

    @InjectView(R.id.search_nodata_tv)
    private TextView noDataTextView;

    @InjectView(R.id.btnBack)
    private View backButton;

    @InjectView(R.id.search_nodate_layout)
    private LinearLayout noDataLayout;

    private String keyWord;

    /**
     * true means each search reads the current city from the stub again; false means cityEntity is
     * used, and the area picker may replace it.
     */
    private boolean syncWithCity = true;

    private CityEntity cityEntity;

    private SearchHospListFragment hospListFragment;

    private SearchDeptListFragment deptListFragment;

    @Inject
    ServerApi mStub;

    /**
     * Takes effect only when the intent brings an empty keyword: the area picker then opens at
     * once.
     */
    private boolean areaFirst = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keyWord = getIntent().hasExtra("query") ? getIntent().getStringExtra("query") : "";
        // Runs before the extras below are read, so the city label is set while syncWithCity still
        // holds its default true.
        initActionBar();
        initListeners();
        showCityName();

        hospListFragment = new SearchHospListFragment();
        hospListFragment.setOnListSelectedListener(this);
        hospListFragment.setISearchHospital(this);
        // The hospital fragment reports list selections and search results back to this activity
        // through the two listeners set above.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_hosp_list, hospListFragment)
                .commit();
        deptListFragment = new SearchDeptListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.search_dept_list, deptListFragment)
                .commit();

        // Defaults to following the current city when the extra is absent.
        syncWithCity = getIntent().getBooleanExtra("search_sync", true);
        // Snapshot taken at launch; it is used only while syncWithCity is false.
        cityEntity = mStub.getCurrentCity();

        areaFirst = getIntent().getBooleanExtra("search_area_first",
                false);

        hospListFragment.setCityEntity(mStub.getCurrentCity());
        hospListFragment.setKeyWord(keyWord);
        deptListFragment.setKeyWord(keyWord);

        // An empty keyword skips the immediate search.
        if (keyWord.length() > 0) {
            searchEditText.setText(keyWord);
            searchEditText.setSelection(keyWord.length());

            //需要时直接执行搜索操作
            if (getIntent().getBooleanExtra("search_immediately",
                    false)) {
                // commit() is asynchronous. Posting puts this work behind the fragment
                // transactions already queued on the main thread.
                Handler handler = new Handler();
                handler.post(new SearchRefreshRunnable(this));
            }
        } else if (areaFirst){
            chooseArea();
        }
    }

    private void initListeners() {
        // 为按钮设置点击监听
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
    }

    /**
     * Empty input is ignored and leaves the views as they are. After a search only the hospital
     * list is shown; onItemSelected later decides the rest.
     */
    final void searchFromInput() {
        String keyword = searchEditText.getEditableText().toString().trim();
        if (keyword.length() == 0)
            return;
        search(keyword);

        deptListView.setVisibility(View.GONE);
        hospListView.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);
    }

    private void initActionBar() {

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true); // 显示回退按钮
        actionbar.setIcon(R.drawable.ic_back);
        actionbar.setTitle("搜索：" + keyWord);

        actionbar.hide();

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the options menu on key up and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            openOptionsMenu();
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void apply(List<SearchDoctHospResEntity> data, int totalSize) {
        // Results from the list-page callback go to the department fragment together with their
        // total count.
        deptListFragment.updateData(data, totalSize);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.gh_activity_search, menu);
        return true;
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            search(query);
        }
    }

    /**
     * With syncing on, the city is read from the stub on every search, so a city change made
     * elsewhere applies to the next search.
     */
    private void search(String keyword) {
        keyWord = keyword;

        ChangZhouSearchSuggestionsProvider.saveQuery(this, keyWord);

        getSupportActionBar().setTitle("搜索：" + keyWord);
        if (syncWithCity){
            hospListFragment.setCityEntity(mStub.getCurrentCity());
        }else{
            hospListFragment.setCityEntity(cityEntity);
        }
        hospListFragment.setKeyWord(keyWord);
        deptListFragment.setKeyWord(keyWord);
        hospListFragment.refresh();
        deptListFragment.setListShown(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {

        // setIntent first, so later getIntent() calls see the new query and not the launch intent.
        setIntent(intent);
        handleIntent(intent);
        keyWord = getIntent().getStringExtra(SearchManager.QUERY);
        searchEditText.setText(keyWord);
        searchEditText.setSelection(keyWord.length());
        searchFromInput();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.search_menu_search:
                onSearchRequested();
                break;
            default:
                break;
        }

        // Returns true for every item, including unknown ones.
        return true;
    }

    @Override
    public boolean onSearchRequested() {
        Bundle appData = new Bundle();
        // Starts in-app search (not global) with no initial query and an empty app-data bundle.
        startSearch(null, false, appData, false);
        return true;
    }

    /** 下面三个方法为实现 {@link ActionBar.TabListener} 的功能 */
    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Tab events that arrive before the hospital fragment is attached are dropped. Tab 0
        // requests order false; any other tab requests order true on both lists before reloading.
        if (hospListFragment.isAdded()){
            if (tab.getPosition() == 0){
                hospListFragment.setKeyWord(keyWord);
                deptListFragment.setKeyWord(keyWord);
                hospListFragment.setRequestOrder(false);
                deptListFragment.setRequestOrder(false);
                hospListFragment.refresh();
                deptListFragment.setListShown(false);
            }else{
                hospListFragment.setKeyWord(keyWord);
                deptListFragment.setKeyWord(keyWord);
                hospListFragment.setRequestOrder(true);
                deptListFragment.setRequestOrder(true);
                hospListFragment.refresh();
                deptListFragment.setListShown(false);
            }
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    private void showCityName() {

        // Falls back to the current city when not syncing but no city snapshot exists.
        if (syncWithCity || cityEntity == null)
            searchButton.setText(mStub.getCurrentCity().getAreaName());
        else
            searchButton.setText(cityEntity.getAreaName());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editSearch:
                openSearchEdit();
                break;
            case R.id.btnBack:
                goBack();
                break;
            case R.id.btnSearch:
                chooseArea();
                break;
            default:
                break;
        }

    }

    private void openSearchEdit() {
        startActivity(SearchEditActivity.createIntent(this,
                syncWithCity ? mStub.getCurrentCity() : cityEntity,
                keyWord));
    }

    private void chooseArea() {
        Intent intent = new Intent(SearchActivity.this,
                CurrentAreaChooseActivity.class);
        intent.putExtra("CurrentAreaChooseActivity_KEY_SYNCH", syncWithCity);
        // Request code 0 identifies the area picker in onActivityResult.
        startActivityForResult(intent, 0);
    }

    private void goBack() {
        finish();
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // A cancelled picker leaves the label and the results unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (reqCode) {
            case 0:
                // When syncing, the choice is read back through the stub's current city. Otherwise
                // the city comes from the result extra and replaces the local snapshot. Either way
                // the text box contents are searched again.
                if (syncWithCity) {
                    searchButton.setText(mStub.getCurrentCity()
                            .getAreaName());
                } else{
                    CityEntity cityEntity = (CityEntity) data.getSerializableExtra(
                            "CurrentAreaChooseActivity_KEY_CITY");
                    searchButton.setText(cityEntity.getAreaName());
                    this.cityEntity = cityEntity;
                }
                searchFromInput();
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemSelected(String type, int num) {

        // The type strings "doctor", "hospital" and the literal "null" select the visible views;
        // any other value changes nothing. num is passed in as coloured HTML text, so each
        // resource needs one string placeholder.
        if (type.equals("doctor")) {
            titleTextView.setVisibility(View.VISIBLE);

            hospListView.setVisibility(View.VISIBLE);
            deptListView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            String text = String.format(
                    this.getResources().getString(R.string.search_doctor_info),
                    "<font color=#307FE2>" + num + "</font>");
            titleTextView.setText(Html.fromHtml(text));

        } else if (type.equals("hospital")) {

            String text = String.format(
                    this.getResources().getString(R.string.search_hospital_info),
                    "<font color=#307FE2>" + num + "</font>");
            titleTextView.setText(Html.fromHtml(text));

            titleTextView.setVisibility(View.VISIBLE);
            hospListView.setVisibility(View.VISIBLE);
            deptListView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);

        } else if (type.equals("null")) {
            hospListView.setVisibility(View.GONE);
            deptListView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            // The empty-result message names the searched area and uses the same sync rule as
            // search().
            String text = String
                    .format(this
                                    .getResources()
                                    .getString(R.string.search_nodata_area),
                            "<font color=#666666>"
                                    + (syncWithCity ? mStub
                                    .getCurrentCity()
                                    .getAreaName()
                                    : cityEntity.getAreaName())
                                    + "</font>");
            noDataTextView.setText(Html.fromHtml(text));
        }

    }

}
