/*
 * Shows one consultation chat with a patient. It has a header with the patient's name, sex and
 * age, the message history in a ConsultDoctorChatFragment, and buttons to open the case history or
 * submit a new consultation. The ConsultMessage extra is required and is passed to the fragment.
 * The header is filled only when the fragment's first loaded message arrives through
 * showPatientInfo, and until then both buttons do nothing. Leaving by the back key or the home
 * button returns the message to the caller with RESULT_OK, and SubmitCountTask runs on every
 * onStart.
 */
package com.talvetor.guahao.consult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.CaseHistoryDetailListActivity;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.consult_doctor_chat_activity)
public class ConsultDoctorChatActivity extends GuahaoSubActivity implements OnClickListener {

    @InjectView(R.id.consult_btn)
    Button consultButton;
    /**
     * This extra must be present: initActionBar reads it during onCreate to set the title.
     */
    @InjectExtra("com.talvetor.plat.changzhou.extra.CONSULT_MESSAGE")
    ConsultMessage consultMessage;
    /**
     * Not assigned in this class; it is package-private and passed as it stands to
     * ConsultSubmitActivity.newIntent.
     */
    Integer consultType;
    @InjectView(R.id.patient_name)
    private TextView patientNameView;
    @InjectView(R.id.patient_sex)
    private TextView patientSexView;
    @InjectView(R.id.patient_age)
    private TextView patientAgeView;
    @InjectView(R.id.patient_info_btn)
    private View patientInfoButton;
    @Inject
    com.talvetor.guahao.server.api.ServerApi mStub;
    /**
     * Holds the first history message set by showPatientInfo. It stays null until a load returns
     * at least one message.
     */
    private ConsultHistoryMessage historyMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initActionBar sets the action bar title, and initViews adds the chat fragment and
        // wires the patient info button.
        initActionBar();
        initViews();

    }

    private void initViews() {
        ConsultDoctorChatFragment fragment = ConsultDoctorChatFragment.newInstance(consultMessage);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.commit();
        patientInfoButton.setOnClickListener(this);
        consultButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts on every onStart, so returning to the screen runs the task again.
        new SubmitCountTask(this, this).execute();
    }

    private void initActionBar() {
        com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
        ActionBarHelper.setCustomTitle(this, actionBar, consultMessage.get_userName());
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult();
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            finishWithResult();
            break;

        default:
            break;
        }
        // Returns true for every item, so the superclass never sees menu selections.
        return true;
    }

    /**
     * Puts the consult message back into the launching intent under the same extra key and returns
     * that intent as the result.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK,
                getIntent().putExtra("com.talvetor.plat.changzhou.extra.CONSULT_MESSAGE", consultMessage));
        finish();
    }

    /**
     * Builds a ContactEntity from the first history message for both buttons. The age goes through
     * new Integer and intValue, and the sex maps to MALE only when it equals 男; any other value
     * becomes FEMALE.
     */
    @Override
    public void onClick(View v) {
        if (historyMessage == null) {
            return;
        }
        ContactEntity contact = new ContactEntity();
        contact.setPatientId(historyMessage.get_patientId());
        contact.setName(historyMessage.get_patientName());
        contact.setAge((new Integer(historyMessage.get_patientAge()).intValue()));
        contact.setGender(("男".equals(historyMessage.get_patientSex()) ? Gender.MALE : Gender.FEMALE));
        switch (v.getId()) {
        case R.id.patient_info_btn:
            if (historyMessage != null) {
                // Opens the case history list for this patient, passing the contact under the key
                // ContactEntity.
                Intent intent = new Intent(this, CaseHistoryDetailListActivity.class);
                intent.putExtra("ContactEntity", contact);
                startActivity(intent);
            }
            break;
        case R.id.consult_btn:
            if (consultMessage != null) {
                // Starts a new consultation submit for the same doctor and user name, passing
                // consultType and the contact.
                startActivity(ConsultSubmitActivity.newIntent(this, consultMessage.get_doctorId(),
                        consultMessage.get_userName(), consultType, contact));
            }
            break;
        }
    }

    /**
     * The fragment calls this after each load that returns rows, so the header shows the first row
     * of the latest load.
     */
    public void showPatientInfo(ConsultHistoryMessage firstMessage) {
        historyMessage = firstMessage;
        patientAgeView.setText(getString(R.string.consult_age, firstMessage.get_patientAge()));
        patientNameView.setText(firstMessage.get_patientName());
        patientSexView.setText(firstMessage.get_patientSex());
    }
}
