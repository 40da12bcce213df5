/*
 * Edits one property of a patient passed in the UPDATE_PERSONAL_INFO_DETAIL extra, chosen by
 * infoType: 1 is phone, 0 is age and 2 is sex. initViews shows only the matching control, seeds it
 * from the contact and sets the title that initActionBar then uses. Saving copies the edited value
 * onto contactEntity and runs UpdatePersonalInfoTask, after checking a phone first.
 * showBindPhoneDialog offers to update the account's bound phone as well.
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
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.plat.changzhou.R;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.validation.Validator;
import com.talvetor.guahao.server.api.ServerApi;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_personal_info_update)
public class UpdatePersonalInfoActivity extends GuahaoMainActivity implements View.OnClickListener {
	GuahaoApplication application;
	@InjectView(R.id.editPhone)
	private EditText phoneEdit;
	@InjectView(R.id.editAge)
	TextView ageView;
	@InjectView(R.id.editSex)
	private View sexView;
	@InjectView(R.id.choose_sex_man_layout)
	private View manLayout;
	@InjectView(R.id.choose_sex_woman_layout)
	private View womanLayout;
	@InjectView(R.id.editSexMan)
	private View manCheck;
	@InjectView(R.id.editSexWoman)
	private View womanCheck;
	@InjectExtra("com.talvetor.plat.changzhou.extra.UPDATE_PERSONAL_INFO_TYPE")
	int infoType;
	@InjectExtra("com.talvetor.plat.changzhou.extra.UPDATE_PERSONAL_INFO_DETAIL")
	ContactEntity contactEntity;
	
	@Inject
	ServerApi mStub;
	
	private String title;
	/**
	 * Holds the age edited for infoType 0: it is seeded from getAge and written back with setAge
	 * on save.
	 */
	int defaultFlag;
	private Gender gender;
	/**
	 * Phone as it was when the screen opened, so that saving an unchanged number can be refused.
	 */
	String originalPhone;

	public static Intent createIntent(Activity fromActivity,int type,ContactEntity peopleInfo){
		IntentBuilder builder=new IntentBuilder(fromActivity, UpdatePersonalInfoActivity.class);
		builder.putPersonalInfoUpdate(type,peopleInfo);
		return builder.getIntent();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (GuahaoApplication) getApplication();
		// Must run before initActionBar, because it sets the title the action bar uses.
		initViews();
		initActionBar();
	}
	
	private void initActionBar(){
		Drawable back=getResources().getDrawable(R.drawable.back);
		ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), back, title, "保存", null);
	}
	
	private void initViews(){
		switch (infoType) {
			case 1:
				title="手机号";
				phoneEdit.setVisibility(View.VISIBLE);
				sexView.setVisibility(View.GONE);
				ageView.setVisibility(View.GONE);
				originalPhone=contactEntity.getPhone();
				phoneEdit.setText(contactEntity.getPhone());
				break;
			case 0:
				title="年龄";
				phoneEdit.setVisibility(View.GONE);
				sexView.setVisibility(View.GONE);
				ageView.setVisibility(View.VISIBLE);
				ageView.setOnClickListener(this);
				try {
					// If getAge throws ParseException, defaultFlag stays 0 and the age view keeps
					// its initial text.
					defaultFlag=contactEntity.getAge();
					ageView.setText(""+contactEntity.getAge());
				} catch (ParseException e) {
				}
				break;
	
			case 2:
				title="性别";
				phoneEdit.setVisibility(View.GONE);
				sexView.setVisibility(View.VISIBLE);
				ageView.setVisibility(View.GONE);
				// Gender code 1 selects male; any other code selects female.
				if(contactEntity.getGender().getCode()==1){
					setGender(true);
				}else{
					setGender(false);
				}
				manLayout.setOnClickListener(this);
				womanLayout.setOnClickListener(this);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Keeps gender and the two check marks in step, with exactly one mark visible.
	 */
	private void setGender(boolean male) {
		if (male) {
			gender = Gender.MALE;
			manCheck.setVisibility(View.VISIBLE);
			womanCheck.setVisibility(View.GONE);
		} else {
			gender = Gender.FEMALE;
			manCheck.setVisibility(View.GONE);
			womanCheck.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_home_btn:
				finish();
				break;
			case R.id.actionbar_next_step:
				// The phone is checked for empty, then unchanged, then format; each failure shows
				// a toast and returns before the task starts. Age and sex are saved without
				// checks.
				if (infoType==1){
					String phone=phoneEdit.getEditableText().toString().trim();
					if (phone.length()==0){
						ToastUtils.showToast(this, "手机号码不可以为空");
						return;
					}else if (phone.equals(originalPhone)){
						ToastUtils.showToast(this, "手机号码未修改");
						return;
					}else if (!Validator.isMobile(phone)){
						ToastUtils.showToast(this, "手机号码格式不正确");
						return;
					}
					contactEntity.setPhone(phone);
				}else if (infoType==0){
					contactEntity.setAge(defaultFlag);
				}else if (infoType==2){
					contactEntity.setGender(gender);
				}
				new UpdatePersonalInfoTask(this,UpdatePersonalInfoActivity.this).execute();
				break;
			case R.id.editAge:
				Calendar calendar = Calendar.getInstance();
				String birthdayStr = contactEntity.getBirthday();
				// Parses the birthday as in UpdateContactActivity: dashed yyyy-MM-dd or compact
				// yyyyMMdd of at least eight characters, with the month decreased by one for
				// Calendar; otherwise the picker opens on today.
				if(birthdayStr.contains("-")){
					String[] dateStrings = birthdayStr.split("-");
					if(dateStrings != null && dateStrings.length > 2){
						calendar.set(Integer.parseInt(dateStrings[0]), Integer.parseInt(dateStrings[1]) - 1, Integer.parseInt(dateStrings[2]));
					}
				}else if(!birthdayStr.contains("-")){
					if(contactEntity.getBirthday().length() > 7){
						String year = birthdayStr.substring(0, 4);
						String month = birthdayStr.substring(4, 6);
						String day = birthdayStr.substring(6, 8);
						calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
					}
				}
				DatePickerDialog picker=new DatePickerDialog(this,dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				picker.show();
				break;
			case R.id.choose_sex_man_layout:
				setGender(true);
				break;
			case R.id.choose_sex_woman_layout:
				setGender(false);
				break;
			default:
				break;
		}
	}
	
	DatePickerDialog.OnDateSetListener dateSetListener =new PersonalInfoDateListener(this);
	
	/**
	 * Same rule as UpdateContactActivity.calculateAge: current year minus birth year, less one
	 * while this year's birthday (month zero-based) is still ahead, so someone born 40 years ago
	 * with a birthday next month gets 39.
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
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The system home icon closes the screen, like the custom back button.
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A child started with request code 0 that returns RESULT_OK is passed on as this screen's
		// own RESULT_OK, and this screen closes too.
		if(requestCode==0 && resultCode==Activity.RESULT_OK){
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
	
	/**
	 * After a patient's phone has changed, asks whether to update the account's bound phone as
	 * well; the later button goes to PersonalInfoDismissListener and the now button to
	 * BindPhoneClickListener.
	 */
	final void showBindPhoneDialog(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("就诊人手机号码修改成功\n是否同时更新您账号的绑定手机号码？");
		builder.setNegativeButton("稍后再说", new PersonalInfoDismissListener(this));
		builder.setPositiveButton("现在就去", new BindPhoneClickListener(this));
		builder.create().show();
	}
}
