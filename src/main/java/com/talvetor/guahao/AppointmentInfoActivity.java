/*
 * Collects the details for booking one doctor's appointment slot and then submits the booking. The
 * shift, doctor and department arrive as injected extras and fill the header. loadOrderInfo starts
 * a task that fetches the order form, and the package-visible init methods build the time section,
 * visit type and escort rows from orderInfo, so orderInfo must be set before they run. Popup
 * pickers and contact screens report back through onItemSelected, onContactSeleted and
 * onActivityResult, and each choice is written into the shared submitEntity. On submit,
 * validateOrder checks the patient, the escort and the dynamic form fields, prepareSubmit copies
 * ids and form values into submitEntity, and a task sends it.
 */
package com.talvetor.guahao;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.validation.PopupSelector;
import com.talvetor.guahao.validation.SelectionCallback;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.me.contact.ContactChooseActivity;
import com.talvetor.guahao.me.contact.ContactSelectListener;
import com.talvetor.guahao.me.contact.ContactSelectionHandler;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.server.entity.NameValuePair;
import com.talvetor.guahao.server.entity.NameValues;
import com.talvetor.guahao.server.entity.OrderInfo;
import com.talvetor.guahao.server.entity.OrderInfo.RequiredConfig;
import com.talvetor.guahao.server.entity.OrderInfo.RequiredEntry;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.server.entity.OrderSubmitEntity;
import com.talvetor.guahao.server.entity.ShiftTable;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ErrorMessages;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.plat.changzhou.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_appointment_info)
public class AppointmentInfoActivity extends GuahaoMainActivity implements
        View.OnClickListener, SelectionCallback, ContactSelectListener {

    /**
     * Package-visible load status. onCreate loads the order only while state is 0, and onClick
     * treats -1 as a failed load, blocking every button except home.
     */
    int state = 0;
    /**
     * Read by showLoadError: -101 opens the incomplete-profile dialog, and any other value shows a
     * generic toast.
     */
    int errorCode = 0;

    /**
     * orderInfo drives every form row and is checked by validateOrder; orderRule caches the rules
     * so the rule task runs only while it is null.
     */
    OrderInfo orderInfo = null;
    OrderRule orderRule = null;

    /**
     * The chosen patient. Set only through setPatient; its id is sent by loadOrderInfo and
     * compared against the escort by isEscortDifferent.
     */
    ContactEntity patient = null;
    ContactEntity patientEntity;
    private ContactEntity escort = null;
    private String mobile = "";

    /**
     * Accumulates every user choice and is then completed by prepareSubmit; the same instance is
     * handed to the submit tasks and to the phone verification screen.
     */
    OrderSubmitEntity submitEntity = new OrderSubmitEntity();

    /**
     * Kept after pickPatient so that onActivityResult can forward every result to the handler that
     * started the contact screen.
     */
    private ContactSelectionHandler contactPicker;

    // for view binding
    @InjectView(R.id.textHospitalName) private TextView hospitalNameTxt;
    @InjectView(R.id.deptNameTxt) private TextView deptNameTxt;
    @InjectView(R.id.expertNameTxt) private TextView expertNameTxt;
    @InjectView(R.id.clinicTimeTxt) private TextView clinicTimeTxt;
    @InjectView(R.id.clinicTypeTxt) private TextView clinicTypeTxt;
    @Inject ServerApi mStub;
    @InjectView(R.id.clinicFeeTxt) private TextView clinicFeeTxt;
    @InjectView(R.id.timeSectionSelectBtn) private View timeSectionSelectBtn;
    @InjectView(R.id.visitTypeSelectBtn) private View visitTypeSelectBtn;
    @InjectView(R.id.timeSectionTxt) private TextView timeSectionTxt;
    @InjectView(R.id.patientNameTxt) private TextView patientNameTxt;
    @InjectView(R.id.imgVisitTypeArrow) private ImageView visitTypeArrow;
    @InjectView(R.id.visitTypeTxt) private TextView visitTypeTxt;
    @InjectView(R.id.visitTypeConfigLayout) private LinearLayout visitTypeConfigLayout;
    @InjectView(R.id.EscortSelectionBtn) private View escortSelectionBtn;
    @InjectView(R.id.EscortNameText) private TextView escortNameText;

    @InjectView(R.id.itemPayType) View itemPayType;

    @InjectView(R.id.textPayType) private TextView payTypeTxt;

    @InjectExtra("com.talvetor.plat.changzhou.extra.SHIFT_TABLE")
    private ShiftTable shiftTable;
    @InjectExtra("com.talvetor.plat.changzhou.extra.DOCT_BRIEF_ENTITY")
    private DoctorBriefEntity doctorBrief;
    @InjectExtra("com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY")
    private Department department;

    /**
     * Stays -1 until a pay type is picked; getSelectedIndex returns this raw value.
     */
    private int selectedIndex = -1;

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Numeric form of the chosen visit type code, passed to both submit tasks. It stays -1 until
     * applyVisitType parses a code.
     */
    private int visitTypeId = -1;

    public static Intent newIntent(ShiftTable shiftTable, Department department, DoctorBriefEntity doctorBriefEntity) {
        return new IntentBuilder("APPOINTMENT_INFO")
                .putShiftTable(shiftTable)
                .putDoctorBrief(doctorBriefEntity)
                .putDepartment(department)
                .getIntent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The header is filled from the injected extras before any network load, so shiftTable and
        // doctorBrief must be present; department may be null.
        initActionBar();
        fillHeader();

        if (state == 0) {
            loadOrderInfo();
        }

        Log.e(this.getClass().getSimpleName(), "onCreate()!");
    }

    private void initActionBar() {
        // show common title "预约信息"
        com.actionbarsherlock.app.ActionBar bar = getSupportActionBar();
        // The right button shows the rules label once orderInfo is set and the submit label
        // otherwise; onClick routes right_button to onRuleButtonClicked.
        if (this.orderInfo != null) {
            ActionBarHelper.setCustomActionBar(this, bar, getResources()
                    .getDrawable(R.drawable.ic_back), "预约信息", "预约规则", null);
        } else {
            ActionBarHelper.setCustomActionBar(this, bar, getResources()
                    .getDrawable(R.drawable.ic_back), "预约信息", "提交", null);
        }
    }

    private void fillHeader() {
        hospitalNameTxt.setText(doctorBrief.getScore());
        deptNameTxt.setText(getDeptName());
        String doctorName = doctorBrief.getHospital();
        expertNameTxt.setText(doctorName);

        Date day = shiftTable.getClinicDate();
        String dateText = formatDate(day);
        String weekDay = FormatUtils.getWeekdayOf(day);
        String ampm = shiftTable.getAmPm();
        clinicTimeTxt.setText(dateText + " " + weekDay + " " + ampm);

        clinicTypeTxt.setText(shiftTable.getClinicType());

        // Division binds before concatenation, so the fee is divided first: a fee of 1250 becomes
        // 12.5 between the escaped prefix character and the unit suffix, and a fee of zero or less
        // shows the fallback text instead.
        String price = shiftTable.getFee() > 0 ? "\uffe5" + shiftTable.getFee()  /100.0 + "元"
                : "以医院实际为准";
        clinicFeeTxt.setText(price);
    }

    /**
     * Falls back to doctorBrief when the department extra is absent.
     */
    private String getDeptName() {
        return department == null ? doctorBrief.getLevel() : department
                .getName();
    }

    private String formatDate(Date day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day);
    }

    @Override
    public void onClick(View view) {
        // After a failed load, every click except the home button is turned into the load-error
        // message, so no picker can run against a missing orderInfo.
        if (this.state == -1 && view.getId() != R.id.actionbar_home_btn) {
            showLoadError();
            return;
        }

        switch (view.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            // Both the action bar's next-step button and appointmentBtn go through submitOrder;
            // itemPayType goes through submitPayment, which starts a different task.
            case R.id.actionbar_next_step:
                submitOrder();
                break;
            case R.id.cardTypeSelectBtn:
                // The card row's button carries its RequiredEntry as its tag, set in
                // buildFormEntries.
                OrderInfo.RequiredEntry entry = (OrderInfo.RequiredEntry) view.getTag();
                pickCardType(entry);
                break;
            case R.id.right_button:
                onRuleButtonClicked();
                break;
            case R.id.timeSectionSelectBtn:
                pickTimeSection();
                break;
            case R.id.visitTypeSelectBtn:
                pickVisitType();
                break;
            case R.id.patientSelectBtn:
                pickPatient();
                break;
            case R.id.EscortSelectionBtn:
                pickEscort();
                break;
            case R.id.itemPayType:
                submitPayment();
                break;
            case R.id.appointmentBtn:
                submitOrder();
                break;
        }
    }

    private void showLoadError() {
        switch (this.errorCode) {
            case -101:
                CompletePersonActivity.showIncompleteDialog(this, true, true);
                break;
            default:
                ToastUtils.showToast(this, "表单加载失败，请返回重新下单");
                break;
        }
    }

    /**
     * prepareSubmit validates and fills submitEntity first; PayStateTask starts only when that
     * succeeds.
     */
    private void submitOrder() {
        if (prepareSubmit()) {
            // start async task to submit
            new PayStateTask(this, this, doctorBrief.getRating(), submitEntity.getExtraParams(), visitTypeId).execute();
        }
    }

    /**
     * Builds the phone verification screen from the current shift, doctor, order, submitEntity and
     * the mobile stored by setPatient.
     */
    final void startVerifyPhone() {
        Intent intent = VerifyPhoneActivity.createIntent(this, shiftTable, doctorBrief, orderInfo,
                submitEntity, mobile);
        startActivity(intent);
    }

    private void pickTimeSection() {
        // Lists the time section names in their server order; popup type 0 routes the pick to
        // applyTimeSection.
        List<OrderInfo.TimeSection> list = orderInfo.getTimeSections();
        List<String> sectionList = new ArrayList<String>();
        for (OrderInfo.TimeSection section : list) {
            sectionList.add(section.getName());
        }
        PopupSelector selector = new PopupSelector(this, sectionList,
                0, null, this);
        selector.show();
    }

    private void pickPatient() {
        // A new handler is made for each pick and kept in contactPicker, so that onActivityResult
        // can forward results to it.
        contactPicker = new ContactSelectionHandler(this, mStub,
                true, this);
        contactPicker.loadContacts();
    }

    private void pickEscort() {
        Intent i = ContactChooseActivity
                .createChooseContactIntent(true);
        // Request code 4 is the one onActivityResult handles as an escort choice.
        startActivityForResult(i, 4);
    }

    private void pickVisitType() {
        // Popup type 2 routes the chosen config name to applyVisitType.
        List<OrderInfo.RequiredConfig> list = orderInfo.getRequiredConfigs();
        List<String> sectionList = new ArrayList<String>();
        for (OrderInfo.RequiredConfig config : list) {
            sectionList.add(config.getName());
        }
        PopupSelector selector = new PopupSelector(this, sectionList,
                2, null, this);
        selector.show();
    }

    private void pickCardType(OrderInfo.RequiredEntry form) {
        List<String> sectionList = new ArrayList<String>();
        for (NameValuePair pair : form.getOptions()) {
            sectionList.add(pair.getName());
        }
        // Type 3 with the entry as the extra lets onItemSelected know which card row the chosen
        // option belongs to.
        PopupSelector selector = new PopupSelector(this, sectionList,
                3, form, this);
        selector.show();
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, home included, so no menu item is passed on.
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact handler sees every result first, whatever the request code; the switch below
        // then handles the codes this activity owns.
        if (this.contactPicker != null) {
            contactPicker.onActivityResult(requestCode, resultCode, data);
        }
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    handleEscortResult(data);
                }
                break;
            case 1:
                // Request 1 is handled whenever data is present, whatever the result code.
                if (data != null) {
                    handleContactResult(data);
                }
                break;
            // Request 5 with RESULT_OK reloads the order info.
            case 5:
                if (resultCode == RESULT_OK) {
                    loadOrderInfo();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onContactSeleted(ContactEntity data, boolean isSelf,
            String mobile) {
        if (data == null) {
            return;
        }
        // Wraps the entity in an Intent with the same extras a contact screen returns, so both
        // paths share handleContactResult and handleEscortResult. The mobile extra is taken from
        // the entity, not from the mobile argument.
        Intent intent = new Intent();
        intent.putExtra("com.talvetor.plat.changzhou.extra.CONTACT_ENTITY", data);
        intent.putExtra("com.talvetor.plat.changzhou.extra.MOBILE", data.getMobile());
        // isSelf selects the patient path; any other contact is treated as an escort.
        if (isSelf) {
            handleContactResult(intent);
        } else {
            handleEscortResult(intent);
        }
    }

    @Override
    public void onItemSelected(String item, int type, Serializable extra) {
        // The popup type codes match those passed when each selector was created: 0 time section,
        // 2 visit type, 3 card type, 6 pay type.
        switch (type) {
            case 0:
                applyTimeSection(item);
                break;
            case 2:
                applyVisitType(item);
                break;
            case 3:
                OrderInfo.RequiredEntry formEntry = (OrderInfo.RequiredEntry) extra;
                showCardValue(item, formEntry);
                break;
            case 6:
                // The extra is unboxed as an Integer and stored through setSelectedIndex.
                onPayTypeChosen(item, (Integer) extra);
                break;
        }
    }

    private void applyTimeSection(String item) {
        // The code is looked up by display name, so a name missing from orderInfo stores an empty
        // code.
        submitEntity.setTimeSectionCode(getSectionCode(item));
        submitEntity.setTimeSectionName(item);
        timeSectionTxt.setText(timeSectionLabel(item));
    }

    private void handleContactResult(Intent data) {
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle == null) {
            return;
        }
        ContactEntity con = (ContactEntity) bundle
                .getSerializable("com.talvetor.plat.changzhou.extra.CONTACT_ENTITY");
        // Checks run in order: first the ID card, then gender and age against the order. Any
        // failure shows a toast and leaves the current patient unchanged.
        if (!isIdentityValid(con)) {
            ToastUtils.showToast(this, "身份证验证失败,请重新选择就诊人");
            return;
        }
        String err = checkPatientAgainstOrder(con, this.orderInfo);
        if (err != null) {
            ToastUtils.showToast(this, err);
            return;
        }

        String mobile = bundle.getString("com.talvetor.plat.changzhou.extra.MOBILE");

        setPatient(con, mobile);

        // Reloads the order form so that LoadOrderInfoTask receives the new patient's id.
        loadOrderInfo();
    }

    private boolean isIdentityValid(ContactEntity con) {
        return Validator.isValidIdCard(con.getIdCardNo());
    }

    void setPatient(ContactEntity con, String mobile) {
        this.patient = con;
        this.mobile = mobile;

        this.submitEntity.setPatient(this.patient);
        this.submitEntity.setMobile(this.mobile);

        // look the patient name view up again before using it
        this.patientNameTxt = (TextView) findViewById(R.id.patientNameTxt);
        if (this.patientNameTxt != null) {
            this.patientNameTxt.setText(colorLabel("就诊人：", this.patient.getName()));
        }
    }

    private void handleEscortResult(Intent data) {
        Bundle bundle = data.getExtras();
        ContactEntity con = (ContactEntity) bundle
                .getSerializable("com.talvetor.plat.changzhou.extra.CONTACT_ENTITY");
        // A contact with the same id as the patient is refused with a toast, and the previous
        // escort is kept.
        if (isEscortDifferent(con)) {
            this.escort = con;
            if (escort != null) {
                this.escortNameText.setText(colorLabel("陪诊人:", escort.getName()));
            }
        }
    }

    private void applyVisitType(String item) {
        // visitTypeId is only re-parsed when the chosen name differs from the current one. A code
        // that is empty or not numeric throws NumberFormatException, which leaves visitTypeId at
        // its previous value. Example: picking the config with code "2" sets visitTypeId to 2.
        if (submitEntity != null && item != null && !item.equals(submitEntity.getVisitTypeName())) {
            try {
                visitTypeId = new Integer(getConfigCode(item));
            } catch (NumberFormatException e) {
                // do nothing
            }
        }
        submitEntity.setVisitTypeCode(getConfigCode(item));
        submitEntity.setVisitTypeName(item);
        visitTypeTxt.setText(visitTypeLabel(item));

        // Rebuilds the dynamic form rows for the new config; an unknown name gives an empty code,
        // which matches no config, so the rows stay as they are.
        refreshVisitTypeForm(getConfigCode(item));
    }

    private void showCardValue(String item, OrderInfo.RequiredEntry formEntry) {
        if (formEntry == null) {
            return;
        }
        // Writes the chosen option name into its own card row. If that option is a NameValues with
        // a target, the linked text row is then filled with the option's target value. Example: an
        // option whose target key is K and target value V puts V into the row whose entry key is
        // K.
        View view = findFormViewByName(formEntry.getKey());
        if (view != null) {
            TextView text = getValueView(view);
            if (text != null) {
                text.setText(item);
            }
        }
        NameValues pair = (NameValues) formEntry.findOption(item);
        if (pair != null) {
            view = findFormViewByKey(pair.getTargetKey());
            if (view != null) {
                TextView text = getValueView(view);
                if (text != null) {
                    text.setText(pair.getTargetValue());
                }
            }
        }
    }

    private String getSectionCode(String item) {
        if (item == null) {
            return "";
        }
        // Linear search by display name; with duplicate names the first section wins, and a null
        // or unmatched name gives "".
        for (OrderInfo.TimeSection section : orderInfo.getTimeSections()) {
            if (item.equals(section.getName())) {
                return section.getCode();
            }
        }
        return "";
    }

    private String getConfigCode(String item) {
        if (item == null) {
            return "";
        }
        // Same lookup as getSectionCode, over the required configs: first name match wins,
        // otherwise "".
        for (OrderInfo.RequiredConfig config : orderInfo.getRequiredConfigs()) {
            if (item.equals(config.getName())) {
                return config.getCode();
            }
        }
        return "";
    }

    private boolean prepareSubmit() {
        if (!validateOrder()) {
            return false;
        }

        // The fixed fields are set only after validation passes, so a rejected submit leaves
        // submitEntity's earlier values in place.
        this.submitEntity.setNote("未知");
        this.submitEntity.setState("0");
        this.submitEntity.setDescription("");
        this.submitEntity.setAgreed(false);
        this.submitEntity.setPatient(patient);

        this.submitEntity.setHospitalId(doctorBrief.getRating());
        this.submitEntity.setDoctorId(doctorBrief.getDoctorName());
        this.submitEntity.setOrderId(orderInfo.getId());
        this.submitEntity.setShiftId(shiftTable.getShiftId());

        // The escort is copied only when the order asks for one; otherwise submitEntity keeps
        // whatever escort it already held.
        if (orderInfo.isEscortRequired()) {
            submitEntity.setEscort(escort);
        }

        // Runs last so that the form values reflect the rows as they stand at submit time.
        collectFormValues();
        return true;
    }

    private boolean validateOrder() {
        // check orderInfo, in case of loading order failed before.
        if (orderInfo == null) {
            ToastUtils.showToast(this, "表单加载失败，请返回重新下单");
            return false;
        }

        if (this.patient == null) {
            ToastUtils.showToast(this, "请选择就诊人");
            return false;
        }
        String mis = checkPatientAgainstOrder(patient, orderInfo);
        if (mis != null) {
            ToastUtils.showToast(this, mis);
            return false;
        }

        if (orderInfo.isEscortRequired()) {
            if (this.escort == null) {
                ToastUtils.showToast(this, "请选择陪诊人");
                return false;
            } else if (!isEscortDifferent(escort)) {
                return false;
            }
        }

        if (!validateFormFields()) {
            return false;
        }
        return true;
    }

    private boolean validateFormFields() {
        int count = visitTypeConfigLayout.getChildCount();

        // Walks the rows built by buildFormEntries. A row with no value view or no entry is
        // skipped.
        for (int i = 0; i < count; i++) {
            View parent = visitTypeConfigLayout.getChildAt(i);
            TextView text = getValueView(parent);
            RequiredEntry form = getEntryOf(parent);
            if (text == null || form == null) {
                continue;
            }

            String value = text.getText().toString().trim();

            // Required fields are checked on the trimmed text, so a value made only of spaces
            // counts as empty; focus moves to the first empty field.
            if (form.isRequired() && value.length() == 0) {
                ToastUtils.showToast(this, form.getName() + "不可以为空。");
                text.requestFocus();
                return false;
            }

            String pattern = form.getPattern();
            // The pattern must match the whole trimmed value. An optional field left empty is
            // not tested against the pattern.
            if (value.length() > 0 && pattern != null && !"".equals(pattern) && !Pattern.compile(pattern).matcher(value).matches()) {
                ToastUtils.showToast(this, form.getName() + "格式错误。");
                return false;
            }

        }

        return true;
    }

    private void collectFormValues() {
        List<NameValues> list = new ArrayList<NameValues>();
        int count = visitTypeConfigLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = visitTypeConfigLayout.getChildAt(i);
            RequiredEntry entry = getEntryOf(view);
            // Card rows contribute the option's value, not its displayed name. Rows that yield a
            // null value are left out, and the whole list replaces any previous one.
            String value = readFormValue(view);
            if (value == null || entry == null) {
                continue;
            }
            NameValues nv = new NameValues();
            nv.setName(entry.getKey());
            nv.setValue(value);
            list.add(nv);
        }
        submitEntity.setFormValues(list);
    }

    /** 初始化就诊时间段滚轮 **/
    final void initTimeSection() {
        // With several sections the first one is preselected. With one section the row stays
        // visible only when that section has a non-empty code. With none the row is hidden.
        // Example: a single section with an empty code hides the row and leaves the submit code
        // unset.
        int timeSectionSize = orderInfo.getTimeSections().size();

        if (timeSectionSize > 1) {
            if (timeSectionSelectBtn == null) {
                timeSectionSelectBtn = this
                        .findViewById(R.id.timeSectionSelectBtn);
            }
            timeSectionSelectBtn.setVisibility(View.VISIBLE);
            String timeSectionValue = orderInfo.getTimeSections().get(0).getName();
            submitEntity.setTimeSectionCode(getSectionCode(timeSectionValue));
            submitEntity.setTimeSectionName(timeSectionValue);
            timeSectionTxt.setText(timeSectionLabel(timeSectionValue));
        } else if (timeSectionSize == 1) {
            timeSectionSelectBtn.setVisibility(View.VISIBLE);
            String timeSectionCode = orderInfo.getTimeSections().get(0).getCode();
            if (timeSectionCode == null || timeSectionCode.equals("")) {
                ViewUtil.setGone(timeSectionSelectBtn, true);

            } else {
                String timeSectionValue = orderInfo.getTimeSections().get(0).getName();
                submitEntity.setTimeSectionCode(getSectionCode(timeSectionValue));
                submitEntity.setTimeSectionName(timeSectionValue);
                timeSectionTxt.setText(timeSectionLabel(timeSectionValue));
            }
        }
        if (timeSectionSize == 0) {
            ViewUtil.setGone(timeSectionSelectBtn, true);
        }
    }

    /** 初始化初复诊滚轮 **/
    final void initVisitType() {
        // Zero configs hides the picker. Otherwise the default config is bound and its form rows
        // are built.
        int visitTypeNums = orderInfo.getRequiredConfigs().size();

        if (visitTypeNums == 0) {
            ViewUtil.setGone(visitTypeSelectBtn, true);
        } else {
            ViewUtil.setGone(visitTypeSelectBtn, false);
            bindVisitTypeConfigs(orderInfo.getRequiredConfigs());
        }
        // With exactly one config there is nothing to choose, so the label is rewritten from the
        // format resource, the click listener is removed and the arrow is hidden.
        if (visitTypeNums == 1) {
            String value = pickDefaultConfig(orderInfo.getRequiredConfigs()).getName();
            visitTypeTxt.setText(getString(
                    R.string.appointment_visit_type_fmt, value));
            visitTypeSelectBtn.setOnClickListener(null);
            ViewUtil.setGone(visitTypeArrow, true);
        } else {
            ViewUtil.setGone(visitTypeArrow, false);
        }

    }

    /** 初始化陪诊人 **/
    final void initEscort() {
        // The escort row is visible only when the order requires an escort, which matches the
        // escort checks in validateOrder and prepareSubmit.
        if (orderInfo.isEscortRequired()) {
            ViewUtil.setGone(escortSelectionBtn, false);
        } else {
            ViewUtil.setGone(escortSelectionBtn, true);
        }
    }

    private void bindVisitTypeConfigs(List<OrderInfo.RequiredConfig> list) {
        // Stores the default config's code and name without touching visitTypeId. Old rows are
        // removed before new ones are built, so rows never accumulate; a null config leaves
        // everything unchanged.
        OrderInfo.RequiredConfig config = pickDefaultConfig(list);
        if (config != null) {
            visitTypeTxt.setText(visitTypeLabel(config.getName()));
            submitEntity.setVisitTypeCode(config.getCode());
            submitEntity.setVisitTypeName(config.getName());
            visitTypeConfigLayout.removeAllViews();
            buildFormEntries(config);
        }
    }

    /**
     * Returns the first config flagged default, otherwise the first in the list, and null for a
     * null or empty list.
     */
    private RequiredConfig pickDefaultConfig(List<RequiredConfig> list) {
        if (list != null) {
            for (RequiredConfig config : list) {
                if (config.isDefault()) {
                    return config;
                }
            }
            if (list.size() > 0) {
                return list.get(0);
            }
        }
        return null;
    }

    /**
     * Only the label part is colored. Example: for label "A: " the span covers characters 0 to 3
     * and the value keeps the default color.
     */
    private SpannableStringBuilder colorLabel(String label, String text) {
        SpannableStringBuilder str = new SpannableStringBuilder(label + text);
        str.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.dark_gray)), 0, label.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    /**
     * The reverse of colorLabel: the span starts at label.length() and covers only the value text.
     */
    private SpannableStringBuilder colorValue(String label, String text) {
        SpannableStringBuilder str = new SpannableStringBuilder(label + text);
        str.setSpan(new ForegroundColorSpan(getResources()
                .getColor(R.color.gray)), label.length(), label.length()
                + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return str;
    }

    private SpannableStringBuilder visitTypeLabel(String text) {
        String label = "初/复诊 : ";
        return colorLabel(label, text);
    }

    private SpannableStringBuilder timeSectionLabel(String text) {
        String label = "预约时间段：";
        return colorLabel(label, text);
    }

    private void refreshVisitTypeForm(String configId) {
        // Every config with a matching code is processed, so with duplicate codes the last one's
        // rows remain. A config with no entries just clears the layout.
        for (OrderInfo.RequiredConfig config : orderInfo.getRequiredConfigs()) {
            if (configId.equals(config.getCode())) {
                if (config.getEntries().size() == 0) {
                    if (visitTypeConfigLayout.getChildCount() > 0) {
                        visitTypeConfigLayout.removeAllViews();
                    }
                    return;
                }
                visitTypeConfigLayout.removeAllViews();
                buildFormEntries(config);
            }
        }
    }

    private void buildFormEntries(OrderInfo.RequiredConfig config) {

        // Maps each entry's form type to a row kind stored as the row's tag, which getFormType
        // reads later. Entry types 0 and 3 become text rows tagged 0, with 3 using password input.
        // Type 2 becomes a card selector row tagged 1. Any other type throws
        // IllegalArgumentException.
        for (int i = 0; i < config.getEntries().size(); i++) {
            OrderInfo.RequiredEntry entry = config.getEntries().get(i);
            if (entry.getFormType() == 0 || entry.getFormType() == 3) {
                LinearLayout formView = (LinearLayout) LayoutInflater.from(
                        this).inflate(R.layout.gh_form_text, null);
                TextView formValue = (TextView) formView
                        .findViewById(R.id.form_text_value);
                TextView formName = (TextView) formView
                        .findViewById(R.id.text_mome);
                formView.setTag(0);
                formName.setText(entry.getName() + ":");
                // The entry is stored on the value view for text rows and on the select button for
                // card rows; getEntryOf reads it back from the same place.
                formValue.setTag(entry);
                if (entry.isRequired()) {
                    formValue.setHint("(必填)");
                }
                if (entry.getFormType() == 3) {
                    formValue
                            .setInputType(InputType.TYPE_CLASS_TEXT
                                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                String formEntryKey = entry.getKey();
                // Prefills the field when an option anywhere in this config targets this entry's
                // key; "" means no target was found, and the field is left empty.
                String formEntryValue = findValueByKey(config, formEntryKey);
                if (!formEntryValue.equals("")) {
                    formValue.setText(formEntryValue);
                }
                visitTypeConfigLayout.addView(formView);
            } else if (entry.getFormType() == 2) {
                LinearLayout cardRow = (LinearLayout) LayoutInflater.from(this)
                        .inflate(R.layout.gh_visit_type_config_layout, null);
                ViewGroup cardTypeBtn = (ViewGroup) cardRow.findViewById(R.id.cardTypeSelectBtn);
                cardRow.setTag(1);
                cardTypeBtn.setTag(entry);

                TextView value = (TextView) cardRow.findViewById(R.id.tipTxt);
                TextView caption = (TextView) cardRow
                        .findViewById(R.id.txtCaption);
                caption.setText(entry.getName() + ":");
                // A card row starts out showing its first option, so it needs at least one option.
                value.setText(entry.getOptions().get(0).getName());
                visitTypeConfigLayout.addView(cardRow);
            } else {
                throw new IllegalArgumentException("form type is illegal");
            }
        }
        // Runs after all rows exist, because a single-option hint is written into another row.
        hideSingleOptionForms();
    }

    /**
     * 卡种选项不多于一种时隐藏该行；只有一种时在对应输入框中提示
     */
    private void hideSingleOptionForms() {
        int count = visitTypeConfigLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = visitTypeConfigLayout.getChildAt(i);
            // Only card rows (tag 1) are considered. A row with one option is hidden and its only
            // option is hinted in its target text row; with exactly one option the value stays the
            // initial first option, so readFormValue still submits it.
            if (getFormType(view) == 1) {
                List<NameValuePair> list = getEntryOf(view).getOptions();
                if (list == null || list.size() <= 1) {
                    ViewUtil.setGone(view, true);
                    if (list.size() == 1) {
                        showSingleOptionHint(list.get(0));
                    }
                }
            }
        }
    }

    private void showSingleOptionHint(NameValuePair pair) {
        NameValues cardPair = (NameValues) pair;
        View view = findFormViewByKey(cardPair.getTargetKey());
        // The hint is written only when the target row is a text row (tag 0).
        if (view != null && ((Integer) view.getTag()) == 0) {
            TextView value = (TextView) view
                    .findViewById(R.id.form_text_value);
            if (value != null) {
                value.setHint(getString(R.string.appointment_hint_single_fmt,
                        cardPair.getName()));
            }
        }
    }

    /**
     * Returns the first row whose entry key equals the given key, or null when there is none.
     */
    private View findFormViewByKey(String key) {
        int count = visitTypeConfigLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = visitTypeConfigLayout.getChildAt(i);
            RequiredEntry entry = getEntryOf(view);
            if (entry != null && entry.getKey().equals(key)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Matches on the entry key as well, in the same way as findFormViewByKey.
     */
    private View findFormViewByName(String name) {
        int count = visitTypeConfigLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = visitTypeConfigLayout.getChildAt(i);
            RequiredEntry entry = getEntryOf(view);
            if (entry != null && entry.getKey().equals(name)) {
                return view;
            }
        }
        return null;
    }

    /**
     * Reads the entry back from the view that buildFormEntries tagged with it. Any row kind other
     * than 0 or 1 gives null.
     */
    private RequiredEntry getEntryOf(View view) {
        int formType = getFormType(view);
        RequiredEntry entry = null;
        switch (formType) {
            case 0:
                entry = (RequiredEntry) view
                        .findViewById(R.id.form_text_value).getTag();
                break;
            case 1:
                entry = (RequiredEntry) view.findViewById(R.id.cardTypeSelectBtn).getTag();
                break;
        }
        return entry;
    }

    /**
     * Text rows use their input field and card rows their tip text, which holds the chosen option
     * name; other kinds give null.
     */
    private TextView getValueView(View view) {
        int formType = getFormType(view);
        TextView textView = null;
        switch (formType) {
            case 0:
                textView = (TextView) view.findViewById(R.id.form_text_value);
                break;
            case 1:
                textView = (TextView) view.findViewById(R.id.tipTxt);
                break;
        }
        return textView;
    }

    private String readFormValue(View view) {
        int formType = getFormType(view);
        String value = null;
        switch (formType) {
            case 0:
                TextView text = getValueView(view);
                value = text.getText().toString().trim();
                break;
            case 1:
                RequiredEntry entry = getEntryOf(view);
                // Maps the displayed option name back to the option's value, so the submitted
                // value can differ from what the user sees.
                value = getValueView(view).getText().toString().trim();
                value = entry.getOptionValue(value);
                break;
        }
        return value;
    }

    /**
     * Unboxes the row-kind tag set in buildFormEntries (0 for text, 1 for card), so it relies on
     * each row carrying an Integer tag.
     */
    private int getFormType(View view) {
        return (Integer) view.getTag();
    }

    private String findValueByKey(OrderInfo.RequiredConfig config, String key) {

        // Only NameValues options carry targets. The first match in entry and option order wins.
        // Example: an option whose target key is "X" with target value "Y" prefills the row keyed
        // "X" with "Y".
        for (OrderInfo.RequiredEntry entry : config.getEntries()) {
            List<NameValuePair> nv = entry.getOptions();
            for (NameValuePair name : nv) {
                if (name instanceof NameValues) {
                    NameValues nvs = (NameValues) name;
                    if (nvs.getTargetKey().equals(key)) {
                        return nvs.getTargetValue();
                    }
                }
            }
        }
        return "";

    }

    public void showErrorDialog(Exception e) {
        String message;
        message = ErrorMessages.getErrorMessage(e);

        // Cancel, back and retry are each handled by a listener that is given this activity.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setOnCancelListener(new AppointmentInfoCancelListener(this))
                .setNegativeButton("返回", new AppointmentInfoFinishListener(this))
                .setPositiveButton("重试",
                        new AppointmentInfoConfirmListener(this)).create().show();
    }

    final void loadOrderInfo() {
        // Without a chosen patient, a null id is sent.
        String patientId = patient != null ? patient.getId() : null;

        new LoadOrderInfoTask(this, this, doctorBrief.getRating(),
                shiftTable.getShiftId(), patientId).execute();
    }

    private void onRuleButtonClicked() {
        // A cached orderRule is shown directly; otherwise LoadOrderRuleTask is started with ids
        // taken from doctorBrief.
        if (orderRule != null) {
            showRulesDialog();
            return;
        }
        new LoadOrderRuleTask(this, this, doctorBrief.getRating(), doctorBrief.getSpecialty(),
                doctorBrief.getDoctorName()).execute();
    }

    final void showRulesDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("查看预约规则");

        String str = "";
        // Non-empty sections are joined in hospital, department, doctor order, each after the
        // first starting on a new line. When all three are empty the no-rules message is shown
        // instead.
        if (orderRule.getHospitalRule().length() > 0) {
            str += "医院规则：\n" + orderRule.getHospitalRule();
        }
        if (orderRule.getDeptRule().length() > 0) {
            str += "\n科室规则：\n" + orderRule.getDeptRule();
        }
        if (orderRule.getDoctorRule().length() > 0) {
            str += "\n医生规则：\n" + orderRule.getDoctorRule();
        }
        if (str.length() == 0) {
            str = "该医院暂无预约规则。";
        }
        builder.setMessage(str);
        builder.setNegativeButton("返回", new DismissDialogListener(this));
        builder.create().show();
    }

    String checkPatientAgainstOrder(ContactEntity person,
            OrderInfo order) {
        // 检查性别
        if (order != null
                && order.getGender() != 3
                && Gender.fromCode(order.getGender()) != Validator
                        .getGenderFromIdCard(person.getIdCardNo())) {
            return "就诊人性别不合要求";
        }
        // 检查年龄范围
        int age;
        try {
            // An age that cannot be derived is reported as a bad ID number, even when order is
            // null.
            age = person.getAge();
        } catch (ParseException e) {
            e.printStackTrace();
            return "就诊人身份证号不正确";
        }
        // Both bounds are inclusive. Example: with min 0 and max 14, age 14 passes and age 15 is
        // rejected; a null order skips the range check.
        if (order != null && (order.getMinAge() > age || order.getMaxAge() < age)) {
            return "就诊人年龄不合要求";
        }
        return null;
    }

    private boolean isEscortDifferent(ContactEntity person) {
        // Compares ids, not objects, so the same person picked twice is caught; with no patient
        // chosen yet any escort is accepted.
        if (patient != null && patient.getId().equals(person.getId())) {
            ToastUtils.showToast(this, "陪诊人不能与就诊人相同");
            return false;
        }
        return true;
    }

    private void submitPayment() {
        // Same validation and preparation as submitOrder, but hands submitEntity to
        // SubmitAppointmentTask instead.
        if (prepareSubmit()) {
            new SubmitAppointmentTask(this, this, doctorBrief.getRating(),
                    submitEntity.getExtraParams(), visitTypeId).execute();
        }
    }

    boolean isOnlinePayment(int payType) {
        return isOnlinePayType(payType);
    }

    private boolean isOnlinePayType(int payType) {
        // Pay types 1 and 2 count as online; every other value counts as offline.
        return payType == 1
                || payType == 2;
    }

    private void onPayTypeChosen(String text, int position) {
        setSelectedIndex(position);
        // Decides online versus offline by comparing the chosen text with the online string
        // resource, so the menu labels must come from the same resources.
        if (text.equals(getString(R.string.appointment_info_choose_paytype_online))) {
            setOnlinePayment(true);
        } else {
            setOnlinePayment(false);
        }
    }

    void setOnlinePayment(boolean onlinePayment) {
        submitEntity.setOnlinePayment(onlinePayment);
        refreshPayTypeText();
    }

    private void refreshPayTypeText() {
        // The value text is chosen from the stored online flag, not from the picked text, and
        // colorValue grays only that value.
        int valueId = submitEntity.isOnlinePayment() ? R.string.appointment_info_choose_paytype_online
                : R.string.appointment_info_choose_paytype_underline;
        payTypeTxt.setText(this.colorValue(
                getString(R.string.appointment_info_choose_paytype),
                getString(valueId)));

    }

    void showPayTypeMenu(Integer payTypes) {
        List<String> array = new ArrayList<String>();

        // 1 offers only online, 0 only offline, and any other value offers both. The title appears
        // for 1 and 2. Example: 2 lists both entries with a title, while 0 lists offline only with
        // no title.
        switch (payTypes) {
            case 1:
                array.add(getString(R.string.appointment_info_choose_paytype_online));
                break;
            case 0:
                array.add(getString(R.string.appointment_info_choose_paytype_underline));
                break;
            default:
                array.add(getString(R.string.appointment_info_choose_paytype_online));
                array.add(getString(R.string.appointment_info_choose_paytype_underline));
                break;
        }
        PopupSelector selector = new PopupSelector(this, array,
                6, payTypes, this);
        selector.show();

        if (isOnlinePayType(payTypes)) {
            selector.showTitle(R.string.pay_type_menu_title);
        }

    }
}
