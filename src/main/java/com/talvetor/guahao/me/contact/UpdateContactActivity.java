/*
 * Edits one patient in one of two modes chosen by the IS_NEW_CONTACT extra. In add mode the name,
 * ID and phone fields are editable, sex and age come from a popup, a date picker or
 * IdCardTextWatcher, and the save button validates, then runs SaveContactTask or
 * SetDefaultContactTask. In edit mode the name and ID are locked, LoadContactTask runs in onStart,
 * the sex, age and phone rows open UpdatePersonalInfoActivity, and the right button asks before
 * deleting. onCreate must call showContact before initActionBar and before attaching the ID
 * watcher.
 */
package com.talvetor.guahao.me.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.plat.changzhou.R;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.FormatUtils;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.validation.PopupSelector;
import com.talvetor.guahao.validation.SelectionCallback;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.server.api.ServerApi;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_update_contact)
public class UpdateContactActivity extends GuahaoMainActivity implements View.OnClickListener  {
	
	/**
	 * True when built by the three-argument createIntent (add mode), false when built by the
	 * two-argument one (edit mode).
	 */
	@InjectExtra("com.talvetor.plat.changzhou.extra.IS_NEW_CONTACT")
	boolean isNewContact;
	@InjectExtra(optional = true,value = "com.talvetor.plat.changzhou.extra.CONTACT_ENTITY")
	ContactEntity contactEntity;
	@InjectView(R.id.update_contact_name)
	private EditText nameEdit;
	@InjectView(R.id.update_contact_phone)
	private EditText phoneEdit;
	@InjectView(R.id.update_contact_id)
	private EditText idEdit;
	@InjectView(R.id.update_contact_sex)
	TextView sexView;
	@InjectView(R.id.update_contact_age)
	TextView ageView;
	@InjectView(R.id.set_default_patient_btn)
	View defaultPatientBtn;
	@Inject
	ServerApi mStub;
	
	@InjectView(R.id.choose_patient_btn)
	private View choosePatientBtn;
	@InjectView(R.id.choose_patient_img)
	private ImageView choosePatientImg;
	@InjectView(R.id.update_contact_choose_age_layout)
	private View chooseAgeLayout;
	@InjectView(R.id.update_contact_choose_sex_layout)
	private View chooseSexLayout;
	@InjectView(R.id.update_contact_phone_layout)
	private View phoneLayout;
	@InjectView(R.id.update_contact_phone_tv)
	private TextView phoneTextView;
	
	@InjectView(R.id.update_contact_choose_sex_iv)
	private View sexArrowView;
	@InjectView(R.id.update_contact_choose_age_iv)
	private View ageArrowView;
	@InjectView(R.id.update_contact_phone_iv)
	private View phoneArrowView;
	
	/**
	 * Initial selection of the sex popup: index 1 is the second choice, which GenderPickerListener
	 * maps to FEMALE.
	 */
	private static int defaultSexIndex=1;
	
	/**
	 * Sex to save; written by GenderPickerListener or IdCardTextWatcher and copied onto
	 * contactEntity by validateContact.
	 */
	Gender gender;
	/**
	 * Age read from the ID by IdCardTextWatcher; -1 means none has been read yet.
	 */
	int age=-1;
	
	@InjectExtra(optional=true,value="isDefault")
	private int isDefaultPatient=0;
	/**
	 * True when add mode was opened with an existing contact to complete rather than a blank form;
	 * it picks both the save path and the title.
	 */
	boolean hasExistingContact=false;
	/**
	 * Once either flag is true, IdCardTextWatcher stops deriving that field (sex or age) from the
	 * ID.
	 */
	boolean sexManuallySet=false; 
	boolean ageManuallySet=false;	
	
	/**
	 * Builds an add-mode intent; the contact is optional and prefills the form when given, and
	 * isDefaultCanceled becomes the isDefault extra that is read into isDefaultPatient.
	 */
	public static Intent createIntent(Activity fromActivity, int isDefaultCanceled,ContactEntity contact){
		Intent intent=new IntentBuilder(fromActivity,UpdateContactActivity.class).putIsNewContact(true).getIntent();
		if(contact != null)
			intent.putExtra("com.talvetor.plat.changzhou.extra.CONTACT_ENTITY",contact);
		intent.putExtra("isDefault",isDefaultCanceled);
		return intent;
	}
	
	public static Intent createIntent(Activity fromActivity, ContactEntity contact) {
		return new IntentBuilder(fromActivity, UpdateContactActivity.class)
				.putContact(contact).putIsNewContact(false).getIntent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initActionBar: it sets hasExistingContact and replaces a null
		// contactEntity, and the title logic reads both.
		showContact();
		initActionBar();
		
		chooseAgeLayout.setOnClickListener(this);
		chooseSexLayout.setOnClickListener(this);
		choosePatientBtn.setOnClickListener(this);
		defaultPatientBtn.setOnClickListener(this);
		
		// Attached after showContact, so the masked ID that showContact writes into idEdit does
		// not run the watcher and derive values from masked text.
		idEdit.addTextChangedListener(new IdCardTextWatcher(this));
	}
	
	final void showContact(){
		if (isNewContact){
			defaultPatientBtn.setVisibility(View.GONE);
			// When the new contact will be the default anyway (isDefault 1), the default checkbox
			// is hidden.
			if (isDefaultPatient == 1){
				choosePatientBtn.setVisibility(View.GONE);
			}else {
				choosePatientBtn.setVisibility(View.VISIBLE);				
			}
			sexArrowView.setVisibility(View.GONE);
			ageArrowView.setVisibility(View.GONE);
			phoneArrowView.setVisibility(View.GONE);
			nameEdit.setEnabled(true);
			phoneEdit.setVisibility(View.VISIBLE);
			phoneTextView.setVisibility(View.GONE);
			idEdit.setEnabled(true);

			// A null contact means a blank form; a fresh entity is created so that the later
			// setters have a target.
			if (contactEntity==null){
				hasExistingContact=false;
				contactEntity=new ContactEntity();
			}else {
				hasExistingContact=true;
				nameEdit.setText(contactEntity.getName());
				// The field shows only the masked ID; validateContact compares the typed text with
				// this same mask to tell whether the user changed it.
				idEdit.setText(FormatUtils.maskIdCard(contactEntity.getIdCard()));
				try {
					// getAge can throw ParseException, in which case the view shows an age of
					// zero.
					ageView.setText(contactEntity.getAge()+"岁");
				} catch (ParseException e) {
					ageView.setText("0岁");
				}
				phoneEdit.setText(contactEntity.getPhone());
				sexView.setText(contactEntity.getGender().getLabel());
			}
		}else {
			// Edit mode: the set-default button appears only for a contact that is not yet
			// default, the phone is read-only text, and tapping its row opens the phone editor.
			if (contactEntity.isDefault()){
				defaultPatientBtn.setVisibility(View.GONE);
			}else {
				defaultPatientBtn.setVisibility(View.VISIBLE);
			}
			phoneEdit.setVisibility(View.GONE);
			phoneTextView.setVisibility(View.VISIBLE);
			phoneLayout.setOnClickListener(this);
			sexArrowView.setVisibility(View.VISIBLE);
			ageArrowView.setVisibility(View.VISIBLE);
			phoneArrowView.setVisibility(View.VISIBLE);
			choosePatientBtn.setVisibility(View.GONE);
			nameEdit.setEnabled(false);
			idEdit.setEnabled(false);
			nameEdit.setText(contactEntity.getName());
			idEdit.setText(FormatUtils.maskIdCard(contactEntity.getIdCard()));
			try {
				ageView.setText(contactEntity.getAge()+"岁");
			} catch (ParseException e) {
				ageView.setText("0岁");
			}
			phoneTextView.setText(contactEntity.getPhone());
			sexView.setText(contactEntity.getGender().getLabel());
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(!isNewContact){
			// In edit mode LoadContactTask runs with the contact's id on every start, including
			// when coming back from UpdatePersonalInfoActivity.
			new LoadContactTask(this,this,contactEntity.getContactId()).execute();
		}
	}
	
	private void initActionBar(){
		Drawable back=getResources().getDrawable(R.drawable.ic_back);
		// A prefilled add shows the contact's name, a blank add shows a fixed add title, and edit
		// mode shows the name; the right button reads save in add mode and delete in edit mode.
		if(isNewContact){
			if (hasExistingContact){
				String title=contactEntity.getName();
				ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back), title, "保存", null);
			}else {
				ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back), "添加就诊人", "保存", null);
			}
		}else{
			String title=contactEntity.getName();
			ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), back, title, "删除",null);
		}
	}
	
	/**
	 * Copies the form into contactEntity and checks it in a fixed order: name present and Chinese,
	 * phone present and a mobile number, ID present and valid. The first failure shows a toast and
	 * returns false, so each tap shows only one message. Name and ID are read from the form only
	 * in add mode, the only mode whose save path calls this method.
	 */
	private boolean validateContact(){
		boolean passValidation = false;
		
		if(isNewContact){
			contactEntity.setName(nameEdit.getText().toString().trim());
			String idText = idEdit.getText().toString().trim();
			// A prefilled contact shows a masked ID; keep the stored ID unless the user changed it.
			if (!hasExistingContact || !idText.equals(FormatUtils.maskIdCard(contactEntity.getIdCard()))){
				contactEntity.setIdCard(idText);
			}
		}
		
		contactEntity.setPhone(phoneEdit.getText().toString().trim());
		contactEntity.setGender(gender);
		
		if (contactEntity.getName().length()<=0){
			ToastUtils.showToast(this, "姓名不能为空");
		}else if (!Validator.isChinese(contactEntity.getName())){
			ToastUtils.showToast(this, "姓名必须为中文");
		}else if (contactEntity.getPhone().length()<=0){
			ToastUtils.showToast(this, "手机号不能为空");
		}else if (!Validator.isMobile(contactEntity.getPhone())){
			ToastUtils.showToast(this, "手机号格式不正确");
		}else if (contactEntity.getIdCard().length()<=0){
			ToastUtils.showToast(this, "身份证号码不能为空");
		}else if (!Validator.isValidIdCard(contactEntity.getIdCard())){
			ToastUtils.showToast(this, "身份证号码格式不正确");
		}else {
			passValidation = true;
		}
		return passValidation;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_home_btn:
				finish();
				break;
			case R.id.actionbar_next_step:
				if (isNewContact){
					if (validateContact() ){
						// The default flag is applied only after validation passes, just before
						// either task runs.
						contactEntity.setDefaultFlag(isDefaultPatient);
						// A prefilled contact goes through SetDefaultContactTask; a blank one
						// through saveContact, which runs SaveContactTask.
						if(hasExistingContact){
							new SetDefaultContactTask(this,this).execute();
						}else{
							saveContact();
						}
					}
				} else {
					showDeleteDialog();
				}
				break;
			case R.id.update_contact_choose_sex_layout:
				if (isNewContact){
					ArrayList<String> choices=new ArrayList<String>();
					choices.add("男");
					choices.add("女");
					SelectionCallback callback=new GenderPickerListener(this);
					PopupSelector sexSelector= new PopupSelector(this, choices, defaultSexIndex, null, callback);
					sexSelector.show();
				} else {
					// Edit mode hands the change to UpdatePersonalInfoActivity: type 2 is sex, 0
					// is age and 1 is phone, matching the cases in its initViews.
					startPersonalInfoActivity(2);
				}
				break;
			case R.id.update_contact_choose_age_layout:
				if (isNewContact){
					Calendar calendar = Calendar.getInstance();
					// 计算当前的日期
					String birthdayStr = contactEntity.getBirthday();
					// Seeds the date picker from the stored birthday, in dashed yyyy-MM-dd or
					// compact yyyyMMdd form; a month of 05 becomes 4 because Calendar counts
					// months from zero. Any other value leaves the picker on today.
					if(birthdayStr != null){
						if(birthdayStr.contains("-")){
							String[] dateStrings = birthdayStr.split("-");
							if(dateStrings != null && dateStrings.length > 2){
								calendar.set(Integer.parseInt(dateStrings[0]), Integer.parseInt(dateStrings[1]) - 1, Integer.parseInt(dateStrings[2]));
							}
						}else if(!birthdayStr.contains("-")){
							// More than seven characters are needed so that substring(6, 8) can
							// take the day.
							if(contactEntity.getBirthday().length() > 7){
								String year = birthdayStr.substring(0, 4);
								String month = birthdayStr.substring(4, 6);
								String day = birthdayStr.substring(6, 8);
								calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
							}
						}
					}
					DatePickerDialog picker=new DatePickerDialog(this,dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
					picker.show();
				} else {
					startPersonalInfoActivity(0);
				}
				break;
			case R.id.update_contact_phone_layout:
				if (isNewContact){
					phoneEdit.requestFocus();
				}else {
					Intent phoneIntent=UpdatePersonalInfoActivity.createIntent(this, 1,contactEntity);
					UpdateContactActivity.this.startActivity(phoneIntent);
				}
				break;
			case R.id.choose_patient_btn:
				// Toggles the default flag between 0 and 1 and mirrors it in the checkbox image.
				if (isDefaultPatient==0){
					isDefaultPatient=1;
					choosePatientImg.setImageResource(R.drawable.icon_checkbox_checked);
				}else {
					isDefaultPatient=0;
					choosePatientImg.setImageResource(R.drawable.icon_checkbox_unchecked);
				}
				break;
			case R.id.set_default_patient_btn:
				// Edit mode marks this contact as default and sends it at once through
				// SetDefaultContactTask.
				contactEntity.setDefaultFlag(1);
				new SetDefaultContactTask(UpdateContactActivity.this,UpdateContactActivity.this).execute();
				break;
			default:
				break;
		}
	}
	
	private void startPersonalInfoActivity(int infoType){
		Intent infoIntent=UpdatePersonalInfoActivity.createIntent(this, infoType,contactEntity);
		UpdateContactActivity.this.startActivity(infoIntent);
	}
	
	DatePickerDialog.OnDateSetListener dateSetListener =new UpdateContactDateListener(this);
	
	/**
	 * Date.getYear counts from 1900, so the first step gives current year minus birth year; this
	 * year's birthday (month zero-based, as Date's constructor takes it) is then built at
	 * midnight, and one year is taken off if it is still ahead. Born 30 years ago with the
	 * birthday next month gives 29; a birthday today is not after now, so it gives 30.
	 */
	public int calculateAge(int year,int month,int day){
		Date currentDate=new Date(System.currentTimeMillis());
		int age = currentDate.getYear() - year +1900;
		Date compareDate=new Date(currentDate.getYear(), month, day);
		if(compareDate.after(currentDate)){
			age--;
		}
		return age;
	}
	
	final void finishWithResult(){
		// Reports RESULT_OK to the activity that started this screen for a result, then closes it.
		setResult(Activity.RESULT_OK);
		finish();
	}
	
	private void showDeleteDialog(){
		String okLabel=getResources().getString(R.string.contact_alert_btn_sure);
		String cancelLabel=getResources().getString(R.string.contact_alert_btn_cancle);
		String title=getResources().getString(R.string.contact_alert_title_detele_contact);
		
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setPositiveButton(okLabel, new UpdateContactConfirmListener(UpdateContactActivity.this));
		builder.setNegativeButton(cancelLabel, new UpdateContactDismissListener(this));
		builder.show();
	}
	
	private void saveContact(){
		new SaveContactTask(this,this,contactEntity).execute();
	}
}
