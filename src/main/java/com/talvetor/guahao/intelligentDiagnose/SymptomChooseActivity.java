/*
 * Lists symptoms for one body part. It receives the OrganEntity in the "ORGAN" extra and an
 * optional hospital id, shows the organ name as the heading, and starts SymptomLoadTask with
 * itself. Saved state replaces the intent values on recreation. Any RESULT_OK from an activity it
 * started closes this screen too, so a finished diagnosis unwinds back past it.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_intelligent_activity_current_symptom_choose)
public class SymptomChooseActivity extends GuahaoSubActivity {
    @InjectView(R.id.symptom_title)
    private TextView titleView;

    OrganEntity organ;
    String hospitalId;

    @Inject
    ServerApi mStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        organ = (OrganEntity) intent.getSerializableExtra("ORGAN");
        hospitalId = intent.getStringExtra("hospitalId");
        if (savedInstanceState != null) {
            // 恢复数据
            organ = (OrganEntity) savedInstanceState.get("SymptomChooseActivity");
            hospitalId = savedInstanceState.getString("hospitalId");
        }
        // organ must be non-null at this point. A missing "ORGAN" extra throws
        // NullPointerException.
        titleView.setText(organ.getName());
        initActionBar();
        new SymptomLoadTask(SymptomChooseActivity.this, SymptomChooseActivity.this).execute();
    }

    private void initActionBar() {
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "智能导诊");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存界面信息
    	super.onSaveInstanceState(outState);
        outState.putSerializable("SymptomChooseActivity", organ);
        outState.putString("hospitalId", hospitalId);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked; any OK result finishes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
