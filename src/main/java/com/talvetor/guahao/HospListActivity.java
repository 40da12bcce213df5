/*
 * Shows a hospital list fragment under an action bar whose title opens a city picker. The chosen
 * city comes back as a CityEntity. When syncing is on it is saved through ServerApi, and it is
 * then passed to the fragment as its area before the list refreshes and the title changes to the
 * city name.
 */
package com.talvetor.guahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.fragment.HospListFragment;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.gh_activity_hosp_list)
public class HospListActivity extends GuahaoSubActivity implements
        View.OnClickListener {

    @Inject
    ServerApi mStub;

    /**
     * The flag travels as an extra and is read in onCreate, which falls back to true when the
     * extra is absent.
     */
    public static Intent createIntent(boolean hospitalSync) {
        return new IntentBuilder("CHOOSE_HOSPITAL")
                .putHospitalSync(hospitalSync).getIntent();
    }

    /**
     * Request code that onActivityResult matches for the city picker.
     */
    private final int cityRequestCode = 0x1;

    private boolean syncHospital;

    private HospListFragment hospListFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        syncHospital = intent.getBooleanExtra(
                "com.talvetor.plat.changzhou.extra.HOSPITAL_SYNC", true);
        // On first creation the fragment is built and added. After recreation the fragment manager
        // has already restored it, so it is only looked up, which avoids adding a second copy.
        if (savedInstanceState == null) {
            hospListFragment = HospListFragment
                    .newInstance(syncHospital);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container,
                            hospListFragment).commit();
        } else {
            hospListFragment = (HospListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.container);
        }

        String title = getString(R.string.app_name);

        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(
                this, getSupportActionBar(), title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.back);
        // Tapping the title, not the up icon, opens the city picker through onClick.
        actionBar.getCustomView().findViewById(R.id.title).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            // 处理图标事件
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Every menu item is reported as handled, including items with no case.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves the area and the
        // title unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case cityRequestCode:
                    CityEntity area = (CityEntity) data
                            .getSerializableExtra("CurrentAreaChooseActivity_KEY_CITY");
                    if (syncHospital) {
                        // The city goes to ServerApi only when syncing is on; otherwise the choice
                        // stays local to this list.
                        mStub.saveCity(area);
                    }
                    // The area id is set before refresh so the reload uses the new city.
                    hospListFragment.setAreaId(area.getAreaId());
                    hospListFragment.refresh();
                    setTitleText(area.getAreaName());
                    break;
            }
        }
    }

    private void setTitleText(String s) {
        TextView titleText = (TextView) getSupportActionBar().getCustomView()
                .findViewById(R.id.title);
        titleText.setText(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
                // The city tapped in the title bar comes back under cityRequestCode.
                Intent intent = new Intent(this, CurrentAreaChooseActivity.class);
                // Passes this screen's sync flag on to the picker as well.
                intent.putExtra("CurrentAreaChooseActivity_KEY_SYNCH", syncHospital);
                startActivityForResult(intent, cityRequestCode);
                break;
            default:
                break;
        }
    }
}
