/*
 * Collects a patient's disease situation (diagnosis status, disease name, symptoms and photos) and
 * submits it. The entity comes from the intent, or from saved state after a recreation.
 * PhotoSelectFragment holds the chosen images, and its URLs and network flag are saved and passed
 * back into a new fragment. On submit, if any images are selected, DiseaseUploadImageHandler gets
 * message 0; otherwise SubmitDiseaseSituationTask runs directly with statusCode, the typed fields,
 * caseBuilder's text and values from the entity.
 */
package com.talvetor.guahao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.google.inject.Inject;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.fragment.PushUnregisterTask;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.DiseaseAutoCompleteTextView;
import com.talvetor.guahao.view.PopupListWindow;
import com.talvetor.plat.changzhou.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_disease_situation_detail)
public class DiseaseSituationDetailActivity extends GuahaoSubActivity implements
	TextWatcher, View.OnClickListener {
	
	@InjectView(R.id.disease_situation_btn)
	Button submitButton;
	@InjectView(R.id.situation_case_statu_tv)
	TextView statusView;
	@InjectView(R.id.situation_case_diseaseName_et)
	DiseaseAutoCompleteTextView diseaseNameInput;
	
	@InjectView(R.id.situation_case_symptom_et)
	EditText symptomInput;
	
	@InjectView(R.id.situation_patientname)
	private TextView patientNameView;
	@InjectView(R.id.situation_patientsex)
	private TextView patientSexView;
	@InjectView(R.id.situation_patientage)
	private TextView patientAgeView;
	@InjectView(R.id.situation_case_statu_rl)
	private RelativeLayout statusLayout;
	
	
	List<String> imageUrls;
	
	@Inject
	ServerApi mStub;
	
	StringBuilder caseBuilder;
	

	private PhotoSelectFragment photoFragment;
	
	
	public static Intent createIntent(Context context, DiseaseSituationEntity entity) {
		Intent i = new Intent(context, DiseaseSituationDetailActivity.class);
		i.putExtra("entity", entity);
		return i;
	}
	DiseaseSituationEntity entity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the intent first; a saved bundle overrides it below.
		entity = (DiseaseSituationEntity) getIntent().getSerializableExtra("entity");
		ActionBar actionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "病情主诉");
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);

		if (savedInstanceState != null) {
			entity = (DiseaseSituationEntity) savedInstanceState.getSerializable("entity");
			// Rebuilt from the saved URLs and network flag, so selected photos survive a
			// recreation. The fragment is replaced into its container on every creation.
			photoFragment = new PhotoSelectFragment(
					savedInstanceState.getStringArrayList("cfdPhotoUrl"),
					savedInstanceState.getBoolean("cfdPhotoIsNetConnection"));
		} else {
			photoFragment = new PhotoSelectFragment();
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.situation_addimge_fl, photoFragment);
		ft.commit();
		// With a non-empty advice value, two tasks run with it and showPatientInfo is not called
		// from here. Only the else branch wires the fields directly.
		if(entity != null && entity.getAdvice() != null && entity.getAdvice().length() > 0){
			new PushUnregisterTask(this, entity.getAdvice()).execute();
			new LoadContactTask(this, this, entity.getAdvice()).execute();
		}else{
			showPatientInfo();
		}
		diseaseNameInput.requestFocus();
		// The input gets the server API, presumably for suggestions, before this activity
		// registers as its watcher.
		diseaseNameInput.setServerApi(mStub);
		diseaseNameInput.addTextChangedListener(this);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Relies on photoFragment having been set in onCreate.
		outState.putStringArrayList("cfdPhotoUrl", photoFragment.getImgs());
		outState.putBoolean("cfdPhotoIsNetConnection", photoFragment.getIsNetConnection());
		outState.putSerializable("entity", entity);
		super.onSaveInstanceState(outState);
	}

	public void showPatientInfo() {
		// caseBuilder starts empty, and its text is passed as a submit argument.
		caseBuilder = new StringBuilder();
		if(entity != null){
			// Listeners are attached only when there is an entity, so without one neither the
			// button nor the status row reacts here.
			submitButton.setOnClickListener(this);
			statusLayout.setOnClickListener(this);
			patientNameView.setText(entity.getComplication());
			String sex = "性别未知";
			// The sex label comes from getDuration: 1 gives 男, 2 gives 女, and any other value
			// keeps 性别未知.
			switch (entity.getDuration()) {
			case 1:
				sex = "男";
				break;
			case 2:
				sex = "女";
				break;
			}
			patientSexView.setText(sex);
			patientAgeView.setText(entity.getFrequency() + "岁");
			
			// getCount 0 sets statusCode "1" with 已确诊, and 1 sets "2" with 未确诊. Any other value
			// leaves statusCode at its default "1" and the status text unchanged.
			switch (entity.getCount()) {
			case 0:
				statusCode = 1+"";
				statusView.setText("已确诊");
				break;
			case 1:
				statusCode = 2+"";
				statusView.setText("未确诊");
				break;
			}
			
		}else{
			submitButton.setClickable(false);
			patientNameView.setText("");
			patientSexView.setText("");
			patientAgeView.setText("");
		}
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.situation_case_statu_rl:
			showStatusPicker();
			break;
		case R.id.disease_situation_btn:
			
			// Only status "1" (diagnosed) requires a disease name. The break leaves before the
			// dialog, so nothing is submitted.
			if(statusCode.equals("1")){
				if(diseaseNameInput.getText().toString().trim().length() <= 0){
					ToastUtils.showToast(this, "您还没有填写医生诊断");
					break;
				}
			}
			
			// Shown, and the button disabled, before either path, so both the upload and the
			// direct submit start from the same state.
			progressDialog = ProgressDialog.show(this, null, "正在提交...");
			submitButton.setEnabled(false);
			imageUrls = photoFragment.getImgs();
			if(imageUrls !=null && imageUrls.size() > 0){
				// Images are uploaded first by the handler before the form is submitted
				handler.sendEmptyMessage(0);
			}else{
				// getPrognosis and getRemark from the entity are passed as they are, beside the
				// status code and the typed texts.
				new SubmitDiseaseSituationTask(this, this, entity.getPrognosis(), statusCode, diseaseNameInput.getText().toString(), symptomInput.getText().toString(), caseBuilder.toString(), entity.getRemark()).execute();
			}	
			
			break;

		}
	}
	
	private void showStatusPicker() {
		ArrayList<String> nameList = new ArrayList<String>();
		nameList.add("已确诊");
		nameList.add("未确诊");
		// Entries are in the same order as the labels set in showPatientInfo: diagnosed first,
		// then undiagnosed.
		StringListAdapter Adapter = new StringListAdapter(this, this, nameList);
		PopupListWindow nameListWindow = new PopupListWindow(this, Adapter);
		// The popup window is handed to the click listener together with the activity.
		nameListWindow.getListView().setOnItemClickListener(new DiagnosisStatusClickListener(this, nameListWindow));
	}
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Home reports RESULT_CANCELED before finishing, then still falls through to super.
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// On back release without repeats, an active keyboard over a focused view is only hidden.
		// Otherwise the activity finishes. super is called in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && imm.isActive() && this.getCurrentFocus() != null) {
				imm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} else {
				finish();
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Defaults to "1" (diagnosed) until showPatientInfo or the status picker changes it.
	 */
	String statusCode = "1";
	/**
	 * The watcher callbacks are empty; registering this activity as a watcher has no effect yet.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	
	
	ProgressDialog progressDialog;
	
	/**
	 * Created at field initialisation and bound to this activity; it receives message 0 when
	 * images are waiting to upload.
	 */
	Handler handler = new DiseaseUploadImageHandler(this);
	
	
}
