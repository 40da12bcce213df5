/*
 * Lists the doctors the user follows, loaded by DoctorListLoader into the shared items list and
 * shown with DeptDoctorAdapter. When the adapter is created, the local message store is counted
 * and, if the count is positive, a clickable header showing it is added above the list. The
 * showHeard flag set at that point makes item clicks skip the header. Three shortcut rows open the
 * hospital list, a capture screen and a mobile-number search. When loading fails or returns no
 * doctors, the empty view, image and text are chosen from the entity field.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.HospListActivity;
import com.talvetor.guahao.MobileSearchActivity;
import com.talvetor.guahao.SearchEditActivity;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.DeptDoctorAdapter;
import com.talvetor.guahao.dao.BaseMessageDao;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.talvetor.guahao.push.db.MessageQueryHelper;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.AttentionEntity;
import com.talvetor.guahao.server.entity.AttentionDoctorEntity;
import com.talvetor.plat.changzhou.R;

import de.greenrobot.dao.query.WhereCondition;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 关注医生
 * 
 * 输入参数: 无.
 * 
 * 输出参数: 无.
 * 
 */
public class AttentionDoctorFragment extends
		PagedItemListFragment<AttentionDoctorEntity> implements View.OnClickListener {

	/**
	 * Shown together with attention_no_doctor_iv only when entity holds an empty doctor list.
	 */
	private LinearLayout empty_ll;

	private RelativeLayout rl1, rl2, rl3;

	private ImageView attention_no_doctor_iv;

	@Inject
	ServerApi mStub;
	
	AttentionEntity entity;
	
	int pageNo = 1;
	
	int pageCount = 0;
	
	private final int pageSize = 10;
	
	/**
	 * Looked up in the activity's view tree, not in this fragment's view, so it must exist in the
	 * activity layout.
	 */
	private LinearLayout paged_loading_ll;
	
	private TextView topTv;
	
	private LinearLayout new_msg_ll;
	
	/**
	 * Set only by initHeadView and never cleared, so once a header is added every later click
	 * offsets its position by one.
	 */
	private boolean showHeard;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_attention_doctor2,
				container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// getActivity().findViewById searches the whole activity, which is why this row can sit
		// outside the fragment layout.
		paged_loading_ll = (LinearLayout) getActivity().findViewById(R.id.paged_loading_ll);

		empty_ll = (LinearLayout) view.findViewById(R.id.empty_ll);

		rl1 = (RelativeLayout) view.findViewById(R.id.rl1);
		rl1.setOnClickListener(this);

		rl2 = (RelativeLayout) view.findViewById(R.id.rl2);
		rl2.setOnClickListener(this);

		rl3 = (RelativeLayout) view.findViewById(R.id.rl3);
		rl3.setOnClickListener(this);

		attention_no_doctor_iv = (ImageView) view
				.findViewById(R.id.attention_no_doctor_iv);

	}

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);

	}

	@Override
	protected Exception getException(
			android.support.v4.content.Loader<List<AttentionDoctorEntity>> loader) {
		// Before the superclass reports the loader's exception, the empty view is shown and the
		// paged loading row is hidden, so a failed load does not leave the spinner visible.
		emptyView.setVisibility(View.VISIBLE);
		paged_loading_ll.setVisibility(View.GONE);
		return super.getException(loader);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// 有头部时跳过头部
		if (!showHeard || position > 0) {
			int itemPosition = showHeard ? position - 1 : position;
			AttentionDoctorEntity doctor = (AttentionDoctorEntity) getListAdapter()
					.getItem(itemPosition);
			startActivity(DoctorHomeActivity.createIntentWithSchedule(doctor.toBriefEntity(), 0));
		}
	}

	@Override
	public android.support.v4.content.Loader<List<AttentionDoctorEntity>> onCreateLoader(
			int id, Bundle args) {
		return new DoctorListLoader(this,
				getActivity(), items);
	}

	@Override
	public void onLoadFinished(
			android.support.v4.content.Loader<List<AttentionDoctorEntity>> loader,
			List<AttentionDoctorEntity> result) {
		super.onLoadFinished(loader, result);
		// Any successful delivery hides the empty view that getException may have shown.
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// 通过反射清空 mChildFragmentManager
		try {
			// Clears the support Fragment's private child manager, so a re-attached fragment gets
			// a new one instead of one tied to the old activity. Support-v4 r7 has no child
			// manager, so there is nothing to clear.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			// no child manager in this support library
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}

	}

	@Override
	protected String getNoDataIndication() {
		// Three outcomes: an entity with an empty doctor list shows the no-doctor image and the
		// empty layout, then returns the unattention text. A null entity returns the load-failed
		// text. An entity with doctors returns the unattention text with nothing shown. In the
		// first case getDoctorList must be non-null.
		if (entity != null && entity.getDoctorList().size() <= 0) {
			attention_no_doctor_iv.setVisibility(View.VISIBLE);
			empty_ll.setVisibility(View.VISIBLE);
		} else {
			if (entity == null)
				return getString(R.string.loading_data_failed);
		}

		return getString(R.string.attention_doctor_unattention);
	}

	@Override
	protected BaseListAdapter<AttentionDoctorEntity> createAdapter(
			List<AttentionDoctorEntity> items) {
		// initHeadView has to run before topTv is used, because topTv is only assigned there. With
		// no new messages, topTv stays unset and no header is added.
		int newMsg =getNewMsg();
		if(newMsg>0){
			initHeadView();
			topTv.setText(newMsg+"条新消息");
		}
		return new DeptDoctorAdapter(getActivity(), items);
	}
	
	
	private int getNewMsg(){
		long size = queryUnreadMessage();
		// The long count is narrowed to int for the header text and the positive check.
		return (int) size;
	}
	
	/**
	 * 查询未读消息数量
	 * 
	 * @return 未读消息数
	 */
	private long queryUnreadMessage() {
		return MessageQueryHelper.getInstance(getActivity()).count(BaseMessageDao.Properties.StateId.eq(1), new WhereCondition[]{BaseMessageDao.Properties.TransferType.eq(6)});
	}
	
	private void initHeadView(){
		showHeard = true;
		// The list is given as parent with attachToRoot false, so the header gets list layout
		// parameters without being attached twice. addHeaderView then shifts every adapter
		// position by one.
		View headView = LayoutInflater.from(getActivity()).inflate(R.layout.my_doctlist_head, getListView(),false);
		topTv = (TextView) headView.findViewById(R.id.doct_list_top);
		new_msg_ll = (LinearLayout) headView.findViewById(R.id.new_msg_ll);
		new_msg_ll.setOnClickListener(new ConsultApplyClickListener(this));
		getListView().addHeaderView(headView);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl1:
			turnToDept();
			break;
		case R.id.rl2:
			turnToCapture();
			break;
		case R.id.rl3:
			turnToMobile();
			break;

		default:
			break;
		}
	}
	/**科室*/
	private void turnToDept(){
		Intent intent = HospListActivity.createIntent(false);
		// Started through the activity, not the fragment, so the result with request code 3
		// reaches the activity's onActivityResult and not this fragment's.
		getActivity().startActivityForResult(intent, 3);
	}
	/**扫一扫*/
	private void turnToCapture(){
		com.apkplug.b.c(getActivity());
	}
	/** 医生搜索*/
	private void turnToDoct(){
		startActivity(SearchEditActivity.createIntent(getActivity(), mStub.getCurrentCity(),""));
	}
	/** 手机号搜索*/
	private void turnToMobile(){
		startActivity(new Intent(getActivity(),MobileSearchActivity.class));
	}
	
}
