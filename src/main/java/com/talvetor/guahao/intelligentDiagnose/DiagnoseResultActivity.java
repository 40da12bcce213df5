/*
 * Shows the outcome of a diagnose run. The DiagnoseEntity and the hospital id come from the
 * intent, or from saved state after recreation. showResult puts the entity's detail in a text view
 * and fills two containers with list fragments, one for departments and one for diseases. For an
 * empty or null list it shows a fallback view instead. Home and back both set RESULT_OK before
 * closing, and the onActivityResult handlers in DiagnoseChooseActivity and SymptomChooseActivity
 * respond to that by finishing too.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_intelligent_activity_current_disease_result)
public class DiagnoseResultActivity extends GuahaoSubActivity
    {

    @InjectView(R.id.disease_result)
    private TextView resultView;
    @InjectView(R.id.disease_room)
    private TextView roomView;
    @InjectView(R.id.disease_type)
    private TextView typeView;

    private DiagnoseEntity diagnoseEntity;
    private String hospitalId;

    @Inject
    private ServerApi mStub;

    @Override
    public void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Saved state wins over the intent. diagnoseEntity must be non-null before
        // showResult reads detail.
        diagnoseEntity = (DiagnoseEntity) intent.getSerializableExtra("DIAGNOSE");
        hospitalId = intent.getStringExtra("hospitalId");

        if (savedInstanceState != null)
            {
            // 恢复界面数据
            hospitalId = savedInstanceState.getString("hospitalId");
            // Uses the same key that onSaveInstanceState writes.
            diagnoseEntity = (DiagnoseEntity) savedInstanceState.getSerializable("DiagnoseResultActivity");
            }

        initActionBar();
        showResult();
        }

    private void showResult()
        {
        resultView.setText(diagnoseEntity.detail);

        // The cast requires departments to actually be an ArrayList; any other List implementation
        // throws ClassCastException. replace swaps out whatever fragment the container already
        // holds, so running this again after recreation does not stack lists.
        if (diagnoseEntity.departments != null && diagnoseEntity.departments.size() > 0)
            {
            HospDepListFragment fragment = HospDepListFragment.newInstance((ArrayList<HospDep>) diagnoseEntity.departments, hospitalId);

            FragmentTransaction fg = getSupportFragmentManager().beginTransaction();
            fg.replace(R.id.recommend_room_list_container, fragment);
            fg.commit();
            // roomView acts as the placeholder: it is hidden when the department list is shown and
            // visible when there are no departments.
            roomView.setVisibility(View.GONE);
            }
        else
            {
            roomView.setVisibility(View.VISIBLE);
            }

        if (diagnoseEntity.diseases != null && diagnoseEntity.diseases.size() > 0)
            {
            DiseaseListFragment fragment = DiseaseListFragment.newInstance(diagnoseEntity.diseases);

            FragmentTransaction fg = getSupportFragmentManager().beginTransaction();
            fg.replace(R.id.recommend_disease_list_container, fragment);
            // typeView is only set in the empty case. When diseases exist, it keeps the visibility
            // its layout gives it.
            fg.commit();

            }
        else
            {
            typeView.setVisibility(View.VISIBLE);
            }

        }

    private void initActionBar()
        {
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "自测结果");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
        }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item)
        {
        switch (item.getItemId())
            {
        case android.R.id.home:
            // Sets RESULT_OK so that the screens below also close when the user leaves from the
            // result.
            setResult(RESULT_OK);
            finish();
            break;
        default:
            break;
            }
        return true;
        }

    @Override
    public void onSaveInstanceState(Bundle outState)
        {
        // 保存界面信息
        outState.putSerializable("DiagnoseResultActivity", diagnoseEntity);
        outState.putString("hospitalId",hospitalId);
        super.onSaveInstanceState(outState);
        }

    @Override
    public void onBackPressed()
        {
        // The result must be set before super.onBackPressed, because that call finishes the
        // activity, and a result set after finishing is not delivered.
        setResult(RESULT_OK);
        super.onBackPressed();
        }

    }
