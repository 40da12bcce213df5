/*
 * Runs a two-step case-history form. Step one collects registration details: a patient picked
 * through the contact selector, a date, hospital, department and doctor. Step two collects a
 * diagnosis, advice text and two photo lists, each held by its own PhotoSelectFragment. The action
 * bar's next-step button drives both steps, and its label doubles as the marker of which step is
 * showing. Step one hands guahaoEntity to CaseHistoryCompleteTask. Step two needs dossierId and a
 * diagnosis, then either starts the photo upload handlers or goes straight to
 * CaseHistorySubmitTask. Form text, the entity, ids and photo lists survive recreation through the
 * saved-state bundle.
 */
package com.talvetor.guahao;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.me.contact.ContactSelectListener;
import com.talvetor.guahao.me.contact.ContactSelectionHandler;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.DiseaseAutoCompleteTextView;
import com.talvetor.plat.changzhou.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_add_casehistory2)
public class AddCaseHistoryActivity2 extends GuahaoSubActivity
		implements
			TextWatcher,
			View.OnClickListener,
			ContactSelectListener
{

	@InjectView(R.id.add_guahao_info_hospitalname_et)
	private EditText hospitalNameEdit;

	@InjectView(R.id.add_guahao_info_hospdeptname_et)
	private EditText hospDeptNameEdit;

	@InjectView(R.id.add_guahao_info_doctorname_et)
	private EditText doctorNameEdit;

	@InjectView(R.id.add_guahaoinfo_ll)
	LinearLayout guahaoInfoLayout;

	@InjectView(R.id.complete_casehistory_ll)
	LinearLayout completeCaseHistoryLayout;

	/**
	 * Created once in initViews, with today's date as the initial selection.
	 */
	private DatePickerDialog datePicker;
	private Calendar calendar;

	StringBuilder contentBuilder;
	AlertDialog.Builder timeSlotDialogBuilder;
	/**
	 * Id buffers for the two photo lists. Their contents are passed as strings to the submit task.
	 */
	StringBuilder cfdImageIds;
	StringBuilder jcbgImageIds;
	/**
	 * Comes from the intent or the saved bundle, and is replaced whenever a contact is picked.
	 */
	String patientId;
	/**
	 * Restored from saved state in restoreState. Step two refuses to submit while it is null.
	 */
	String dossierId;
	ProgressDialog progressDialog;
	Button nextStepButton;
	private ContactSelectionHandler contactSelector;

	private PhotoSelectFragment cfdPhotoFragment;
	List<String> cfdImgs;

	private PhotoSelectFragment jcbgPhotoFragment;
	List<String> jcbgImgs;

	GuahaoEntity guahaoEntity;
	ContactEntity contact;

	@Inject
	ServerApi mStub;

	@InjectView(R.id.creathistory_diagnose_et)
	DiseaseAutoCompleteTextView diagnoseEdit;

	@InjectView(R.id.creathistory_enjoin_et)
	EditText enjoinEdit;
	
	@InjectView(R.id.step_one_text)
	TextView stepOneText;
	
	@InjectView(R.id.step_one_lie)
	ImageView stepOneLine;
	
	@InjectView(R.id.step_one_num)
	ImageView stepOneNum;
	
	@InjectView(R.id.step_two_text)
	TextView stepTwoText;
	
	@InjectView(R.id.step_two_lie)
	ImageView stepTwoLine;
	
	@InjectView(R.id.step_tow_num)
	ImageView stepTwoNum;

	String diagnoseText = "";
	String enjoinText = "";
	String dateText = "";
	String timeText = "";
	String patientNameText = "";
	boolean isSubmitting = false;
	
	@InjectView(R.id.add_guahaoinfo_patientname_rl)
	private RelativeLayout patientNameLayout;
	
	@InjectView(R.id.add_guahao_info_date_ll)
	private LinearLayout dateLayout;
	
	@InjectView(R.id.add_guahaoinfo_patientname_tv)
	TextView patientNameView;

	@InjectView(R.id.add_guahao_info_date_et)
	TextView dateView;
	
	@InjectView(R.id.add_guahao_info_time_et)
	TextView timeView;
	
	/**
	 * Built at construction with this activity. The two handlers below are rebuilt for each photo
	 * upload run.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	Handler submitHandler = new UploadMedicalRecordHandler(this);

	Handler uploadHandler = new CaseHistoryUploadHandler(this);

	/**
	 * Index of the chosen time slot. 0 is the first option, which matches the dialog's
	 * preselection.
	 */
	int timeSlot = 0;

	TimePickerDialog.OnTimeSetListener timeSetListener = new CaseHistoryTimeSetListener(this);

	public static Intent createIntent(Context context, String patientId)
	{
		Intent i = new Intent(context, AddCaseHistoryActivity2.class);
		i.putExtra("patientId", patientId);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources().getDrawable(R.drawable.ic_back), "新增病历",
				"下一步", null);
		// Looked up after the custom action bar is set. Its label later tells onClick which step
		// is showing.
		nextStepButton = (Button)getSupportActionBar().getCustomView().findViewById(R.id.actionbar_next_step);
		
		initViews();
		
		new ContactLoadTask(this, this).execute();
		// Runs after initViews, so a saved entity replaces the fresh one created there.
		restoreState(savedInstanceState);
		
		diagnoseEdit.requestFocus();
		diagnoseEdit.setServerApi(mStub);
		diagnoseEdit.addTextChangedListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Saves each fragment's image list and flag so that restoreState can rebuild both
		// fragments with the same images.
		outState.putStringArrayList("cfdPhotoUrl",
				cfdPhotoFragment.getImgs());
		outState.putBoolean("cfdPhotoIsNetConnection", cfdPhotoFragment.getIsNetConnection());
		
		outState.putStringArrayList("jcbgPhotoUrl",
				jcbgPhotoFragment.getImgs());
		outState.putBoolean("jcbgPhotoIsNetConnection", jcbgPhotoFragment.getIsNetConnection());
		
		// A null entity is left out, so a later restore reads back null for it.
		if(guahaoEntity != null)
			outState.putSerializable("guahaoEntity", guahaoEntity);
		
		outState.putString("diagnose", diagnoseEdit.getText().toString());
		outState.putString("enjoin", enjoinEdit.getText().toString());
		outState.putString("dossierId", dossierId);
		outState.putString("patientId", patientId);
		
		super.onSaveInstanceState(outState);
	}
	
	private void initViews()
	{
		guahaoEntity = new GuahaoEntity();
		contentBuilder = new StringBuilder();

		
		dateLayout.setOnClickListener(this);
		patientNameLayout.setOnClickListener(this);
		
		calendar = Calendar.getInstance();
		// DatePickerDialog months are zero-based, the same as Calendar.MONTH.
		datePicker = new DatePickerDialog(this, dateSetListener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		timeSlotDialogBuilder = buildTimeSlotDialog();
	}
	
	private void restoreState(Bundle savedInstanceState)
	{	
		if(savedInstanceState != null)
		{
			diagnoseEdit.setText(savedInstanceState.getString("diagnose"));
			enjoinEdit.setText(savedInstanceState.getString("enjoin"));
			dossierId = savedInstanceState.getString("dossierId");
			guahaoEntity = (GuahaoEntity)savedInstanceState.getSerializable("guahaoEntity");
			// Rebuilt from the saved image list and flag. Either way, a new fragment then takes
			// the container.
			cfdPhotoFragment = new PhotoSelectFragment(savedInstanceState.getStringArrayList("cfdPhotoUrl"), savedInstanceState.getBoolean("cfdPhotoIsNetConnection"));
			jcbgPhotoFragment = new PhotoSelectFragment(savedInstanceState.getStringArrayList("jcbgPhotoUrl"), savedInstanceState.getBoolean("jcbgPhotoIsNetConnection"));
		}
		else
		{
			cfdPhotoFragment = new PhotoSelectFragment();
			jcbgPhotoFragment = new PhotoSelectFragment();
		}
		
		// replace removes whatever fragment the container holds, so after recreation these new
		// fragments stand in place of any that the system restored.
		android.support.v4.app.FragmentTransaction cfdTransaction = this.getSupportFragmentManager()
				.beginTransaction();

		cfdTransaction.replace(R.id.creathistory_upload_CFD_img_fl,
				cfdPhotoFragment);
		cfdTransaction.commit();

		android.support.v4.app.FragmentTransaction jcbgTransaction = this.getSupportFragmentManager()
				.beginTransaction();

		jcbgTransaction.replace(R.id.creathistory_upload_JCBG_img_fl,
				jcbgPhotoFragment);
		jcbgTransaction.commit();

		// Read from the bundle after recreation, otherwise from the intent.
		patientId = savedInstanceState != null ? savedInstanceState.getString("patientId") : this.getIntent().getStringExtra("patientId");
		// Both buffers start empty. Only the upload path in onClick empties them again.
		cfdImageIds = new StringBuilder();
		jcbgImageIds = new StringBuilder();
	
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.actionbar_home_btn:
				// A label of 完成 means step two is showing. Home then returns to step one and
				// resets the step indicators instead of closing the screen.
				if(nextStepButton.getText().toString().trim().equals("完成"))
				{
					guahaoInfoLayout.setVisibility(View.VISIBLE);
					completeCaseHistoryLayout.setVisibility(View.GONE);
					nextStepButton.setText("下一步");
					stepOneLine.setBackgroundColor(getResources().getColor(R.color.add_casehistory_step));
					stepOneNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.one_step_green));
					stepOneText.setVisibility(View.VISIBLE);
					stepTwoLine.setBackgroundColor(getResources().getColor(R.color.white));
					stepTwoNum.setBackgroundDrawable(getResources().getDrawable(R.drawable.two_step_white));
					stepTwoText.setVisibility(View.INVISIBLE);
							
				}
				else
					finish();
				break;
			case R.id.actionbar_next_step:
				// In step one all five fields must be non-empty. A filled form is copied into
				// guahaoEntity and CaseHistoryCompleteTask is started. Either way the method
				// returns without touching step two.
				if(nextStepButton.getText().toString().trim().equals("下一步"))
				{
					if(patientNameView.getText().toString().length() > 0 && dateView.getText().toString().length() > 0 && hospitalNameEdit.getText().toString().length() > 0 && hospDeptNameEdit.getText().toString().length() > 0 && doctorNameEdit.getText().toString().length() > 0)
					{
						guahaoEntity.setPatientName(patientNameView.getText().toString());
						guahaoEntity.setHospitalName(hospitalNameEdit.getText().toString());
						guahaoEntity.setPatientPhone(hospDeptNameEdit.getText().toString());
						guahaoEntity.setDoctorName(doctorNameEdit.getText().toString());
						
						new CaseHistoryCompleteTask(this, this, "", "", guahaoEntity).execute();
					}
					else
						ToastUtils.showToast(this, "请您填写完所有项");
					
					return;
				}
				
				// Both the registration result and a diagnosis are checked before the progress
				// dialog appears.
				if (guahaoEntity == null || dossierId == null)
				{
					ToastUtils.showToast(this, "请您先填写挂号信息");
					return;
				}
				
				if (diagnoseEdit.getText().toString().length() <= 0)
				{
					ToastUtils.showToast(this, "请您填写疾病名称");
					return;
				}
				
				// Shown before the branch, so both the upload path and the direct-submit path run
				// under it.
				progressDialog = ProgressDialog.show(this, null, "正在提交...");
				cfdImgs = cfdPhotoFragment.getImgs();
				jcbgImgs = jcbgPhotoFragment.getImgs();
		
				// 有图片时先上传图片
				if (cfdImgs.size() > 0 || jcbgImgs.size() > 0)
				{
					// Every attempt uploads from the first photo, so one whose upload failed before
					// is not skipped.
					cfdImageIds = new StringBuilder();
					jcbgImageIds = new StringBuilder();
					submitHandler = new UploadMedicalRecordHandler(this);
					uploadHandler = new CaseHistoryUploadHandler(this);
					// Posts message 0 to the new handler and returns. The submit task is not
					// started directly on this path.
					submitHandler.sendEmptyMessage(0);
					return;
				}
				// With no photos, the task starts at once with the id buffers as they stand.
				new CaseHistorySubmitTask(this, this, dossierId,
						patientId, diagnoseEdit.getText().toString(),
						cfdImageIds.toString(), jcbgImageIds.toString(),
						enjoinEdit.getText().toString()).execute();
				break;
				
			case R.id.add_guahaoinfo_patientname_rl:
				// Each tap creates a new selector. onActivityResult forwards results to the most
				// recent one.
				contactSelector = new ContactSelectionHandler(this, mStub, true, this);
				contactSelector.loadContacts();
				break;
			case R.id.add_guahao_info_date_ll:
				datePicker.show();
				break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		// Only the first back release counts, not auto-repeats. While the keyboard is active with
		// a focused view, back just hides the keyboard; otherwise the activity finishes. The base
		// handler runs in both cases.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0))
		{
			final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager != null && inputManager.isActive() && getCurrentFocus() != null)
			{
				inputManager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			else
			{
				finish();
			}
		    
		}    
			return super.onKeyUp(keyCode, event);
	}

	private AlertDialog.Builder buildTimeSlotDialog()
	{
		final String[] timeSlots = new String[]{"上午","下午"};
		// Option 0 is preselected, matching the default timeSlot. The confirm listener receives
		// the options array so it can read the chosen label.
		return new AlertDialog.Builder(this)
				.setTitle("选择就诊时间段")
				.setSingleChoiceItems(timeSlots,0, new CaseHistoryOptionSelectListener(this))
				.setPositiveButton("完成", new CaseHistoryOptionListener(this, timeSlots))
				// Back or a tap outside closes it without 完成: the next date pick opens it again,
				// from the first option as its preselection shows.
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						isSubmitting = false;
						timeSlot = 0;
					}
				});
	}

	boolean isBeforeNow(String date)
	{
		// Both strings use the fixed-width yyyyMMddHHmm pattern, so string order equals time
		// order. A value one minute ahead of now compares greater and returns false, while the
		// current minute returns true. A shorter input that is a prefix of now, such as only its
		// date part, also returns true.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmm");
		String todayString = dateFormat.format(new Date());

		if (date.compareTo(todayString) > 0)
		{
			return false;
		}
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}

	@Override
	public void afterTextChanged(Editable s)
	{}

	@Override
	public void onContactSeleted(ContactEntity contactEntity, boolean b, String s)
	{
		// The contact is stored even when it is null. Only a non-null contact updates the name,
		// the entity and patientId, replacing the id taken from the intent.
		this.contact = contactEntity;
		if (contactEntity != null)
		{
			patientNameView.setText(contactEntity.getName());
			guahaoEntity.setPatientId(contactEntity.getPatientId());
			patientId = contactEntity.getPatientId();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only after a tap on the patient row has created a selector.
		if (contactSelector != null)
		{
			contactSelector.onActivityResult(requestCode, resultCode, data);
		}
	}
}
