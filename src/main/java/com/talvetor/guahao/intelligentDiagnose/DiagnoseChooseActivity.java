/*
 * Runs a question-and-answer sequence for one symptom. The symptom and hospital id come from the
 * launching intent, or from saved state after recreation, and the symptom name fills the action
 * bar title. Each tap on the two answer buttons writes an answer into the DiagnoseEntity at the
 * top of diagnoseStack and then starts another DiagnoseTask. showDiagnose renders whatever entity
 * it is handed. A RESULT_OK coming back from a started screen is passed up, and this screen closes
 * as well.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.Stack;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_intelligent_activity_current_diagnose_choose)
public class DiagnoseChooseActivity extends GuahaoSubActivity implements View.OnClickListener {

    @InjectView(R.id.diagnose_ok)
    private TextView okButton;
    @InjectView(R.id.diagnose_cancel)
    private TextView cancelButton;
    @InjectView(R.id.diagnose_type_title)
    private TextView titleView;
    @InjectView(R.id.diagnose_type_container)
    private TextView containerView;
    @InjectView(R.id.diagnose_type_number)
    private TextView numberView;
    @InjectView(R.id.diagnose_type_layout)
    private LinearLayout typeLayout;

    /**
     * Read from the "SYMPTOM" extra, or from the "SymptomChooseActivity" key of the saved state.
     */
    SymptomEntity symptom;
    String hospitalId;

    @Inject
    ServerApi mStub;

    /**
     * The top entry is the one the OK and cancel buttons answer. Whether the stack is empty
     * decides the mode passed to DiagnoseTask in onClick. The whole stack is saved and restored
     * across recreation.
     */
    Stack<DiagnoseEntity> diagnoseStack = new Stack<DiagnoseEntity>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        symptom = (SymptomEntity) intent.getSerializableExtra("SYMPTOM");
        hospitalId = intent.getStringExtra("hospitalId");

        // On recreation the saved values replace the intent values. The keys match the ones
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            // 恢复数据
            symptom = (SymptomEntity) savedInstanceState.get("SymptomChooseActivity");
            diagnoseStack = (Stack<DiagnoseEntity>) savedInstanceState.getSerializable("DiagnoseChooseActivity");
            hospitalId = savedInstanceState.getString("hospitalId");
        }

        // initActionBar reads symptom.name, so symptom must be non-null here. A missing "SYMPTOM"
        // extra throws NullPointerException.
        initActionBar();
        startDiagnose();
    }

    /**
     * The listeners are attached before the first task runs, so every later answer goes through
     * onClick. The first request always uses mode 0.
     */
    private void startDiagnose() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        new DiagnoseTask(this, this, 0).execute();
    }

    private void initActionBar() {
    	// A null symptom name is formatted as an empty string, so the title still builds.
    	String title = getString(R.string.diagnose_choose_title_fmt, symptom.name != null ? symptom.name : "");
        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), title);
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
        // Returns true for every item, unhandled ids included, so the menu event is always
        // reported as handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 保存界面信息
    	super.onSaveInstanceState(outState);
        outState.putSerializable("DiagnoseChooseActivity", diagnoseStack);
        outState.putSerializable("SymptomChooseActivity", symptom);
        outState.putString("hospitalId", hospitalId);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.diagnose_ok:
            // OK stores "1" and cancel stores "0" on the current top entity only. With an empty
            // stack, no answer is recorded.
            if (!diagnoseStack.isEmpty()) {
                diagnoseStack.peek().answer = "1";
            }
            break;
        case R.id.diagnose_cancel:
            if (!diagnoseStack.isEmpty()) {
                diagnoseStack.peek().answer = "0";
            }
            break;

        default:
            break;
        }

        // Every click starts a task, including clicks from ids that are not handled above.
        // Example: on the first click, if the stack is still empty, mode 0 repeats the initial
        // request. Once the stack holds one entity, the click sets its answer and then runs mode
        // 1.
        if (diagnoseStack.isEmpty()) {
            new DiagnoseTask(this, this, 0).execute();
        } else {
            new DiagnoseTask(this, this, 1).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. Any RESULT_OK is forwarded and this screen finishes, so a
        // completed result closes the whole chain of screens.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void showDiagnose(DiagnoseEntity entity) {
        // The title view gets a fixed prefix before the question text. The number view shows the
        // same question text, and the container view shows the detail.
        titleView.setText("问题" + entity.question);
        numberView.setText(entity.question);
        containerView.setText(entity.detail);
        typeLayout.measure(typeLayout.getWidth(), typeLayout.getHeight());
    }
}
