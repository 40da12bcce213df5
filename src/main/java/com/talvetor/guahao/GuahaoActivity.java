package com.talvetor.guahao;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.Department;
import com.talvetor.guahao.server.entity.HospitalBriefEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Screen for picking area, hospital and department in that order, then opening the doctor list. A
 * hospital may arrive preselected through the optional extra.
 */
@ContentView(R.layout.gh_activity_guahao_choose)
public class GuahaoActivity extends GuahaoMainActivity implements OnClickListener
{

	@InjectView(R.id.itemDept)
	private View deptItem;

	@InjectView(R.id.itemArea)
	private View areaItem;

	@InjectView(R.id.textDept)
	private TextView deptText;
	
	@InjectView(R.id.textArea)
	private TextView areaText;

	@InjectView(R.id.textHospital)
	private TextView hospitalText;

	@InjectView(R.id.btnGuahao)
	private View guahaoButton;

	/**
	 * Null until a hospital is chosen. The department picker and the doctor list both refuse to
	 * open while this is null.
	 */
	@InjectExtra(value = "com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY", optional = true)
	private HospitalBriefEntity hospitalEntity;

	/**
	 * Reset to null whenever the hospital changes, so it always belongs to the current hospital.
	 */
	private Department department;

	/**
	 * Request codes tell onActivityResult which picker returned.
	 */
	private static final int REQUEST_CHOOSE_HOSPITAL = 0;
	private static final int REQUEST_CHOOSE_DEPT = 1;
	private static final int REQUEST_CHOOSE_AREA = 2;

	@Inject
	private Application mApp;
	@Inject
	private ServerApi mStub;

	public static Intent createIntentWithHospital(Context context,
			HospitalBriefEntity entity)
	{

		Intent i = createIntent(context);
		// The key must match the @InjectExtra key above, or the hospital arrives as null.
		i.putExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY", entity);
		return i;
	}

	public static Intent createIntent(Context context)
	{
		Intent i = new Intent(context, GuahaoActivity.class);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Uses the injected views, so it runs after super.onCreate.
		initViews();
		initActionBar();
	}

	private void initViews()
	{
		areaItem.setOnClickListener(this);
		findViewById(R.id.itemHospital).setOnClickListener(this);
		deptItem.setOnClickListener(this);
		guahaoButton.setOnClickListener(this);

		refreshLabels();
	}

	private void initActionBar()
	{
		com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper
				.setCustomTitleRes(this, getSupportActionBar(), R.string.yuyue);

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}

	@Override
	public boolean onOptionsItemSelected(
			com.actionbarsherlock.view.MenuItem item)
	{
		boolean flag = false;
		switch (item.getItemId()) {
		// The action-bar home button closes this screen. Other items go to the superclass.
		case android.R.id.home:
			finish();
			flag = true;
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.itemArea:
			openAreaPicker();
			break;
		case R.id.itemHospital:
			openHospitalPicker();
			break;
		case R.id.itemDept:
			openDeptPicker();
			break;
		case R.id.btnGuahao:
			openDoctorList();
			break;
		default:
			break;
		}
	}

	private void openDeptPicker()
	{
		if (hospitalEntity == null) {
			ToastUtils.showToastRes(this,
					R.string.home_firstly_choose_hospital_hint);
		}
		else {
			// Opens the department picker only when a hospital is set. Otherwise it shows a hint.
			Intent i = DeptListActivity.createIntent(hospitalEntity, true);
			startActivityForResult(i, REQUEST_CHOOSE_DEPT);
		}
	}

	private void openHospitalPicker()
	{
		Intent i = HospListActivity.createIntent(true);
		startActivityForResult(i, REQUEST_CHOOSE_HOSPITAL);
	}

	/**
	 * 弹出选择地区activity
	 */
	private void openAreaPicker()
	{
		Intent i = new Intent(this, CurrentAreaChooseActivity.class);
		startActivityForResult(i, REQUEST_CHOOSE_AREA);
	}

	private void setHospital(HospitalBriefEntity entity)
	{

		GuahaoApplication app = (GuahaoApplication) mApp;
		hospitalEntity = entity;
		// Also stored on the application, so other screens see the same selection.
		app.setHospitalBrief(hospitalEntity);
	}

	private void setDepartment(Department dept)
	{
		GuahaoApplication app = (GuahaoApplication) mApp;
		department = dept;
		app.setDepartment(dept);
	}

	// 跳转到医生列表
	private void openDoctorList()
	{
		if (hospitalEntity == null || department == null) {
			ToastUtils.showToastRes(this,
					R.string.home_firstly_choose_hospital_hint);
		}
		else {
			Intent i = DoctListActivity.createIntent(hospitalEntity, department);
			startActivity(i);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the current selection unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_CHOOSE_HOSPITAL:
			HospitalBriefEntity entity = (HospitalBriefEntity) data
					.getSerializableExtra("com.talvetor.plat.changzhou.extra.HOSPITAL_BRIEF_ENTITY");
			setHospital(entity);
			// A new hospital makes the old department invalid.
			setDepartment(null);
			refreshLabels();
			// Goes straight on to the department picker for the hospital just chosen.
			openDeptPicker();
			break;
		case REQUEST_CHOOSE_DEPT:
			Department dept = (Department) data
					.getSerializableExtra("com.talvetor.plat.changzhou.extra.DEPARTMENT_ENTITY");
			setDepartment(dept);
			refreshLabels();
			// Goes straight on to the doctor list once both values are set.
			openDoctorList();
			break;
		case REQUEST_CHOOSE_AREA:
			// areaText still shows the previous area at this point, so a mismatch means the area
			// changed. In that case hospital and department are cleared.
			if (!mStub.getCurrentCity().getAreaName()
					.equals(areaText.getText().toString().trim())) {
				setHospital(null);
				setDepartment(null);
				refreshLabels();
			}
			// The hospital picker opens after every area choice, changed or not.
			openHospitalPicker();
			break;

		default:
			break;
		}

	}

	/**
	 * Chosen values use the deep gray. Unset ones show a hint in the light gray.
	 */
	@SuppressWarnings("deprecation")
	private void refreshLabels()
	{
		int colorLight = getResources().getColor(
				R.color.text_color_gray_light);
		int colorDeep = getResources().getColor(R.color.text_color_gray_deep);

		if (hospitalEntity != null) {
			hospitalText.setTextColor(colorDeep);
			hospitalText.setText(hospitalEntity.getHospName());
		}
		else {
			hospitalText.setTextColor(colorLight);
			hospitalText.setText(R.string.home_choose_hospital_hint);
		}

		if (department != null) {
			deptText.setTextColor(colorDeep);
			deptText.setText(department.getName());
		}
		else {
			deptText.setTextColor(colorLight);
			deptText.setText(R.string.home_choose_department_hint);
		}

		if (mStub.getCurrentCity() != null) {
			areaText.setTextColor(colorDeep);
			areaText.setText(mStub.getCurrentCity().getAreaName());
		} else {
			areaText.setTextColor(colorLight);
			areaText.setText(R.string.guahao_item_area_hint);
		}
	}

}
