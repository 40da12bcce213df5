/*
 * Lists doctors in one of two modes picked by the type argument: favourite doctors or appointment
 * doctors, loaded by DoctorListLoadTask into DeptDoctorAdapter2. onViewCreated sets the title,
 * builds the cancel-favourite dialog and reads the type. It then installs the matching empty-list
 * help fragment and, only in favourite mode, a long-click listener. Tapping a doctor starts
 * DoctorHomeActivity for a result, and a result code of 1002 in favourite mode reloads the list.
 * The dialog's listeners and the long-click listener each receive this fragment.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.github.mirilor.android.sherlock.roboguice.fragment.RoboSherlockFragment;
import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.DeptDoctorAdapter2;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class MyDoctorListFragment extends PageItemListExFragment<DoctorBriefEntity> {
	/**
	 * 该列表作为片段使用，分 - 关注医生 - 预约医生 。所以需要一个type过来，具体是哪个片段。按下列int。
	 */
	public static final int DOC_TYPE_FAV = 0;
	public static final int DOC_TYPE_APPOINTMENT = 1;
	/**
	 * @descriptioin fragment实例方法需要一个type标志，固定一个key
	 */
	public static final String EXT_DOC_LIST_TYPE = "my_doctor_list_type";

	/**
	 * onActivityResult matches this request code to tell doctor-home results from other results.
	 */
	public static final int REQ_CODE_DOCT_HOME = 1001;

    public static final int DEFAULT_PAGE_SIZE = 10;

	@Inject
	ServerApi mStub;
	int mCurrentLongClickPosition;
	/**
	 * This holds favourite mode until onViewCreated reads the real type from the arguments.
	 */
	int mType = DOC_TYPE_FAV;

	public static MyDoctorListFragment instance(int type) {
		MyDoctorListFragment myDoctorListFragment = new MyDoctorListFragment();
		Bundle args = new Bundle();
		args.putInt(EXT_DOC_LIST_TYPE, type);
		myDoctorListFragment.setArguments(args);
		return myDoctorListFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initActionBar();
		buildDialog(getActivity());
		// This requires arguments, as set by instance(). A missing key reads as 0, which is
		// favourite mode. It must run before initEmptyHelpFragment and initController, because
		// both switch on mType.
		mType = getArguments().getInt(EXT_DOC_LIST_TYPE);
		initEmptyHelpFragment(mType);
		initController();
	}

	private void initEmptyHelpFragment(int type) {
		RoboSherlockFragment helpFrag = null;
		// Any value other than appointment, including favourite and unknown types, gets the
		// favourite help page.
		switch (mType) {
		case DOC_TYPE_APPOINTMENT:
			helpFrag = new HelpAppointmentDocListFragment();
			break;
		default:
			helpFrag = new HelpFavDocListFragment();
		}
		if (helpFrag != null) {
			setHelpFragment(helpFrag);
		}
	}

	private void initActionBar() {
		ActionBarHelper.setActivityTitleRes(getActivity(), R.string.home_tab_doctor);
	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		listView.setDividerHeight(0);
		listView.setBackgroundResource(R.drawable.global_bg);
	}

	private void initController() {
		switch (mType) {
		case DOC_TYPE_FAV:
			// Only favourite mode gets long-click handling; appointment mode falls to the empty
			// default.
			listView.setOnItemLongClickListener(new DoctorLongClickListener(this));
			break;
		default:
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Both known types open the doctor home page; any other type ignores the tap.
		switch (mType) {
		case DOC_TYPE_FAV:
		case DOC_TYPE_APPOINTMENT:
			Intent intent1 = DoctorHomeActivity.createIntentWithSchedule(items.get(position),
					0);
			// Support-v4 r7 has no nested fragments, so this fragment starts the activity and
			// receives the result itself.
			startActivityForResult(intent1, REQ_CODE_DOCT_HOME);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQ_CODE_DOCT_HOME:
			// Only result code 1002 reloads the list, and only in favourite mode. Appointment mode
			// ignores it.
			if (resultCode == 1002) {
				if (mType == DOC_TYPE_FAV) {
					onRefresh();
				}
			}
			break;
		default:
			// Request codes this class did not issue go to the superclass unchanged.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	AlertDialog mDialog;

	private void buildDialog(Activity activity) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle("确认取消此收藏？");
		dialogBuilder.setPositiveButton("确定", new DoctorDeleteConfirmListener(this));
		dialogBuilder.setNegativeButton("取消", new DoctorDialogDismissListener(this));
		// The dialog is built once per onViewCreated and held in mDialog; nothing here shows it.
		mDialog = dialogBuilder.create();
	}

	@Override
	public Loader<List<DoctorBriefEntity>> onCreateLoader(int id, Bundle args) {
		return new DoctorListLoadTask(this, getActivity(), items);
	}

	@Override
	protected String getNoDataIndication() {
		// There is no text here; the empty case is covered by the help fragment installed in
		// initEmptyHelpFragment.
		return null;
	}

	@Override
	protected BaseListAdapter<DoctorBriefEntity> createAdapter(List<DoctorBriefEntity> items) {
		return new DeptDoctorAdapter2(getActivity(), items);
	}

	public void onRefresh() {
		// Hides the list before asking the loader to reload.
		setListShown(false);
		refresh();
	}

}
