/*
 * Shows the case-history records of one patient, identified by id, loaded by
 * CaseHistoryDetailLoader and reloaded on every resume. Between onStart and onStop the fragment is
 * registered with MessageManager. A type-4 message addressed to this patient runs
 * PushUnregisterTask and reloads the list. With showBar set, a dedicated layout is used and two
 * bar views in the activity are found. After each load the title is filled in and a button opens
 * AddCaseHistoryActivity2 for this patient. Tapping a record opens CaseHistoryDetailActivity with
 * that record's values.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.AddCaseHistoryActivity2;
import com.talvetor.guahao.CaseHistoryDetailActivity;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.DiseaseSituationAdapter;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.receiver.MessageHandler;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.DiseaseSituationEntity;
import com.talvetor.plat.changzhou.R;

import java.util.List;

/**
 * 病历列表
 * 
 * 输入参数:
 * 
 * id 就诊人id
 * 
 * showBar 是否显示头部栏
 * 
 * 输出参数:病历列表
 * 
 */
public class CaseHistoryDetailListFragment2 extends
		PagedItemListFragment<DiseaseSituationEntity> implements
		View.OnClickListener,AdapterView.OnItemClickListener,MessageHandler {

	@Inject
	ServerApi mStub;

	TextView casehistory_bar_add;

	TextView casehistory_bar_title;

	/**
	 * Set by createInstance and read back from the arguments in onCreate. doHandlerMessage calls
	 * id.equals, so id must not be null once messages arrive.
	 */
	String id;
	private boolean showBar;
	private String name;
	
	private final int PAGESIZE =20;
	
	private MessageManager messagemanager;

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
		// Zero divider height draws the record rows with no separator line between them.
		listView.setDividerHeight(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs each time the view is created, using whatever id holds at that moment, before the
		// layout is chosen.
		new PushUnregisterTask(getActivity(), id)
				.execute();
		return showBar ? inflater.inflate(R.layout.gh_fragment_casehistory2,
				container, false) : super.onCreateView(inflater, container,
				savedInstanceState);
	}

	public static CaseHistoryDetailListFragment2 createInstance(
			String healthUserId) {
		CaseHistoryDetailListFragment2 inst = new CaseHistoryDetailListFragment2();
		// Only this overload also writes id into the arguments, so onCreate can read it back from
		// them. The three-argument overload relies on its fields alone.
		inst.id = healthUserId;
		Bundle args = new Bundle();
		args.putString("id", healthUserId);
		inst.setArguments(args);
		return inst;
	}

	public static CaseHistoryDetailListFragment2 createInstance(
			String healthUserId, String healthUserName, boolean showBar) {
		CaseHistoryDetailListFragment2 inst = new CaseHistoryDetailListFragment2();
		inst.showBar = showBar;
		inst.id = healthUserId;
		inst.name = healthUserName;

		return inst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getArguments() != null) {
			// When arguments exist they overwrite the id field before the superclass onCreate
			// runs.
			id = getArguments().getString("id");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<List<DiseaseSituationEntity>> loader,
			List<DiseaseSituationEntity> result) {
		super.onLoadFinished(loader, result);
		if (showBar) {
			String showName = "";
			// Title name priority: the name passed in, else the patient name of the first record,
			// else an empty string.
			if (name != null && name.length() > 0) {
				showName = name;
			} else {
				if (result != null && result.size() > 0) {
					showName = result.get(0).getComplication();
				}
			}
			// The chosen name fills the format argument of home_tab_case_history2. An empty string
			// gives the title with a blank name.
			casehistory_bar_title.setText(getString(
					R.string.home_tab_case_history2, showName));
			casehistory_bar_add.setVisibility(View.VISIBLE);
			casehistory_bar_add.setText("新建");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (showBar) {
			// Found through the activity, so both bar views must be present in the activity's view
			// tree when showBar is true. The loading title set here stays until onLoadFinished
			// replaces it.
			casehistory_bar_title = (TextView) getActivity().findViewById(
					R.id.casehistory_bar_title);
			casehistory_bar_add = (TextView) getActivity().findViewById(
					R.id.casehistory_bar_add);
			casehistory_bar_title.setText("正在加载...");

			casehistory_bar_add.setOnClickListener(this);
		}
		// listView is the superclass's list, which exists once super.onViewCreated has run.
		listView.setOnItemClickListener(this);
	}

	@Override
	public android.support.v4.content.Loader<List<DiseaseSituationEntity>> onCreateLoader(
			int id, Bundle args) {
		return new CaseHistoryDetailLoader(this, getActivity(), items);
	}

	@Override
	protected BaseListAdapter<DiseaseSituationEntity> createAdapter(
			List<DiseaseSituationEntity> items) {
		DiseaseSituationAdapter adapter = new DiseaseSituationAdapter(
				getActivity(), items);

		return adapter;
	}

	@Override
	protected String getNoDataIndication() {
		return "该用户暂无任何病历";
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reloading on every resume means a record added in AddCaseHistoryActivity2 appears when
		// the user comes back.
		refresh();
	}

	@Override
	public void onStart() {
		super.onStart();
		messagemanager = MessageManager.getInstance(getActivity(), mStub);
		// A new MessageManager is fetched on every start and removed from in onStop, so messages
		// are only handled while the fragment is started.
		messagemanager.addHandler(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		messagemanager.removeHandler(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
		// pos is used directly as an index into items, which assumes the list has no header rows.
		startActivity(CaseHistoryDetailActivity.newIntentWithDossier(
				getActivity(), 
				items.get(pos).getDossierId(),
				items.get(pos).getPatientId(),
				items.get(pos).getComplication(),
				items.get(pos).getNote()));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.casehistory_bar_add:
			// A blank id such as "  " leaves the button with no effect, because the trimmed length
			// is zero.
			if (id != null && id.trim().length() > 0) {
				startActivity(AddCaseHistoryActivity2.createIntent(
						getActivity(), id));
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean doHandlerMessage(BaseMessage message) {
		boolean isHandle = false;
		
		int type = message.getTransferType();
		
		// 当前就诊人的病历有更新时重新加载
		if(type == 4 && id.equals(message.getToId())){
			new PushUnregisterTask(getActivity(), id)
			.execute();
			refresh();
			isHandle =  true;
		}
		
		
		return isHandle;
	}



}
