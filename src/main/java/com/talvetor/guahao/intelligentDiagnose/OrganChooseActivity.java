/*
 * Hosts a two-page ViewPager for choosing a body part: one page shows a body image and the other a
 * list. onCreate sets up the action bar, the page indicators and the hospital id, then starts
 * OrganLoadTask with this activity. onPageSelected keeps the title and the two indicator images in
 * step with the current page. A RESULT_OK for request code 1 calls the adapter's flipIfFirstPage
 * with 0.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_intelligent_activity_current_organ_choose)
public class OrganChooseActivity extends GuahaoSubActivity implements ViewPager.OnPageChangeListener {
    @InjectView(R.id.organ_title)
    private TextView titleView;
    @InjectView(R.id.organ_image_index)
    private ImageView imageIndex;
    @InjectView(R.id.organ_list_index)
    private ImageView listIndex;

    @InjectView(R.id.organ_home_view_pager)
    ViewPager viewPager;

    String hospitalId;

    /**
     * Indexed by pager position, so it only covers positions 0 and 1.
     */
    private String[] titles = new String[] { "身体部位", "列表" };

    @Inject
    ServerApi mStub;

    AlertDialog dialog = null;

    SharedPreferences prefs = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initActionBar();
        initViews();
        new OrganLoadTask(OrganChooseActivity.this, OrganChooseActivity.this).execute();

    }

    private void initViews() {
        prefs = getSharedPreferences("setting_infos", MODE_PRIVATE);
        // The initial indicator state matches page 0 before any page change is reported.
        imageIndex.setImageResource(R.drawable.icon_pagination_checked);
        listIndex.setImageResource(R.drawable.icon_pagination_common);
        // Null when the launcher passed no "hospitalId" extra.
        hospitalId = getIntent().getStringExtra("hospitalId");

    }

    private void initActionBar() {

        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitleRes(this, getSupportActionBar(), R.string.fengzheng);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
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
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Only positions 0 and 1 have titles. A third page would throw
        // ArrayIndexOutOfBoundsException here.
        titleView.setText(titles[position]);
        if (position == 0) {
            imageIndex.setImageResource(R.drawable.icon_pagination_checked);
            listIndex.setImageResource(R.drawable.icon_pagination_common);
        } else if (position == 1) {
            listIndex.setImageResource(R.drawable.icon_pagination_checked);
            imageIndex.setImageResource(R.drawable.icon_pagination_common);
        }

    }

    private void flipIfFirstPage() {
        // The adapter is null until one is set, and then the result is ignored. The cast assumes
        // the adapter is an OrganPagerAdapter.
        if (viewPager.getAdapter() != null) {
            ((OrganPagerAdapter)viewPager.getAdapter( )).flipIfFirstPage(0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled, and only when the result is OK.
        switch (requestCode) {
        case 1:
            if (resultCode == RESULT_OK) {
                flipIfFirstPage();
            }
            break;
        default:
            break;
        }
    }





}
