/*
 * Form for entering one visit for the patient named by the intent's "patientId". onCreate builds a
 * morning/afternoon choice dialog and a date picker opened at today, both backed by listener
 * objects that receive this activity and write back into its package-private fields, then starts
 * loading the patient's contact. Submit needs the contact loaded and all four fields filled before
 * it copies the text into guahaoEntity and starts a save task. isBeforeNow compares a visit time
 * string against the current minute.
 */
package com.talvetor.guahao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 添加挂号信息：为 "patientId" 指定的就诊人录入一次就诊（日期、时段、医院、科室、医生），保存后把
 * "guahaoEntity" 和服务器返回的 "dossierId" 以 RESULT_OK 交回调用方。
 */
@ContentView(R.layout.gh_activity_add_guahao_info)
public class AddGuahaoInfoActivity extends GuahaoSubActivity implements View.OnClickListener {

    @InjectView(R.id.add_guahaoinfo_patientname_tv)
    TextView patientNameText;
    @InjectView(R.id.add_guahao_info_date_ll)
    private LinearLayout dateLayout;
    @InjectView(R.id.add_guahao_info_date_et)
    TextView dateText;
    @InjectView(R.id.add_guahao_info_time_et)
    TextView timeText;
    @InjectView(R.id.add_guahao_info_hospitalname_et)
    private EditText hospitalNameEdit;
    @InjectView(R.id.add_guahao_info_hospdeptname_et)
    private EditText hospDeptNameEdit;
    @InjectView(R.id.add_guahao_info_doctorname_et)
    private EditText doctorNameEdit;
    @InjectView(R.id.add_guahao_info_submit_btn)
    private Button submitButton;

    @Inject
    ServerApi mStub;

    GuahaoEntity guahaoEntity;
    /**
     * Null until the contact load sets it; submit refuses to run while it is null.
     */
    ContactEntity contact;

    /*
     * The date and time listeners keep the picked parts in these fields: year in doctorName,
     * month in hospitalName, day in deptName, hour in patientName, minute in date.
     */
    String doctorName;
    String hospitalName;
    String deptName;
    String patientName;
    String date;

    /**
     * Created empty in onCreate.
     */
    StringBuilder detailBuilder;
    AlertDialog.Builder periodDialogBuilder;
    boolean hasSelectedTime = false;
    /**
     * Starts at 0, matching item 0 ("上午") checked when the period dialog first opens.
     */
    int selectedPeriod = 0;

    private DatePickerDialog datePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "添加挂号信息");
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

        // A fresh entity per screen; the same instance gets filled by each submit.
        guahaoEntity = new GuahaoEntity();
        detailBuilder = new StringBuilder();

        // The same array feeds the list and the confirm listener, so a confirmed index maps to the
        // label shown.
        final String[] periods = new String[]{"上午", "下午"};
        periodDialogBuilder = new AlertDialog.Builder(this)
                .setTitle("选择就诊时间段")
                .setSingleChoiceItems(periods, 0, new OptionSelectListener(this))
                .setPositiveButton("完成", new SelectionConfirmListener(this, periods));

        // The date dialog opens at today's date.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, the form DatePickerDialog takes, so no adjustment is
        // needed.
        datePicker = new DatePickerDialog(this, new DateSetListener2(this),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dateLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // The extra may be missing, in which case the task gets null.
        new LoadContactsTask(this, this, getIntent().getStringExtra("patientId")).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_guahao_info_date_ll:
                datePicker.show();
                break;
            case R.id.add_guahao_info_submit_btn:
                // Checked first, so an unloaded patient gets its own message rather than the
                // fill-all-fields one.
                if (contact == null) {
                    ToastUtils.showToast(this, "就诊人信息未载入");
                    return;
                }
                // The date text is tested as is, while the three typed fields are trimmed, so
                // input made only of spaces counts as empty.
                if (dateText.getText().toString().length() > 0
                        && hospitalNameEdit.getText().toString().trim().length() > 0
                        && hospDeptNameEdit.getText().toString().trim().length() > 0
                        && doctorNameEdit.getText().toString().trim().length() > 0) {
                    // The patient name comes from the label on screen, not from the contact
                    // object.
                    guahaoEntity.setPatientName(patientNameText.getText().toString());
                    guahaoEntity.setHospitalName(hospitalNameEdit.getText().toString().trim());
                    guahaoEntity.setPatientPhone(hospDeptNameEdit.getText().toString().trim());
                    guahaoEntity.setDoctorName(doctorNameEdit.getText().toString().trim());
                    new SaveGuahaoTask(this, this, "", "", guahaoEntity).execute();
                } else {
                    ToastUtils.showToast(this, "请您填写完所有项");
                }
                break;
        }
    }

    /**
     * A visit time (yyyyMMddHHmm) up to the current minute is accepted; a later one is not.
     */
    boolean isBeforeNow(String date) {
        // Both strings are fixed-width yyyyMMddHHmm digits, so string order equals time order:
        // "201503021030" against now "201503021031" gives true, and an equal minute also gives
        // true. date must be non-null and in the same format.
        String now = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
        return date.compareTo(now) <= 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home closes the form; nothing is returned to the caller.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
