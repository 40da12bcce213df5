/*
 * A paged list of hospitals from a search, working in a mode chosen by resultType. In "doctor"
 * mode a tap selects the hospital and passes the list and position to onListSelectedListener, and
 * a pinned header shows the selected hospital's name once its row scrolls to the top. In any other
 * mode a tap opens the hospital's home screen. After each load, the result type and a count go to
 * the SelectionCallback, which must be set through setISearchHospital first. In doctor mode, page
 * one also selects its first hospital automatically, or reports -1 when it is empty.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.SearchHospitalAdapter;
import com.talvetor.guahao.hospital.HospitalHomeActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.CityEntity;
import com.talvetor.guahao.server.entity.SearchDoctHospResEntity;
import com.talvetor.guahao.view.ItemScrollListener;
import com.talvetor.plat.changzhou.R;

import java.util.List;

public class SearchHospListFragment extends PagedItemListFragment<SearchDoctHospResEntity> implements
		ItemScrollListener {

	private static final int DEFAULT_PAGE_SIZE = 10;

	CityEntity mCityEntity;

	String mKeyWord;

	public void setCityEntity(CityEntity mCityEntity) {
		this.mCityEntity = mCityEntity;
	}

	public static final String RESULT_TYPE_HOSPITAL = "hospital";
	public static final String RESULT_TYPE_DOCTOR = "doctor";

	public static final String RESULT_TYPE_NULL = "null";

	/**
	 * The mode defaults to doctor results.
	 */
	String resultType = "doctor";

	private LinearLayout topLayout;
	private TextView topTv;

	/**
	 * This is the count reported after a load in doctor mode, while hospitalNum is reported in
	 * hospital mode.
	 */
	volatile int mTotalNumber;

	@Inject
	ServerApi mStub;
	private ListPageListener<SearchDoctHospResEntity> onListSelectedListener;
	private SelectionCallback listener;
	SearchHospitalAdapter mAdapter;
	boolean isRequestOrder = false;

	int hospitalNum;

	@Override
	protected void configureList(Activity activity, ListView listView) {
		super.configureList(activity, listView);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		if (resultType.equals(RESULT_TYPE_DOCTOR)) {
			mAdapter.setSelectedPosition(position);
			if (onListSelectedListener != null) {
				onListSelectedListener.apply(mAdapter.getItems(), position);
			}
		} else {
			SearchDoctHospResEntity doctHospResEntity = mAdapter.getItems().get(position);
			startActivity(HospitalHomeActivity.createIntent(getActivity(), doctHospResEntity.getHospitalId()));
		}

	}

	public void setOnListSelectedListener(ListPageListener<SearchDoctHospResEntity> onListSelectedListener) {
		this.onListSelectedListener = onListSelectedListener;
	}

	@Override
	public void refresh() {
		super.refresh();
		// After the base restart, the progress bar is shown, the selection goes back to the first
		// row and the list scrolls to the top.
		setListShown(false);
		mAdapter.setSelectedPosition(0);
		getListView().scrollTo(0, 0);
	}

	@Override
	public Loader<List<SearchDoctHospResEntity>> onCreateLoader(int arg0, Bundle arg1) {
		return new SearchHospLoadTask(this, getActivity(), items);
	}

	@Override
	public void onLoadFinished(Loader<List<SearchDoctHospResEntity>> loader, List<SearchDoctHospResEntity> data) {
		super.onLoadFinished(loader, data);
		if (listener != null) {
			if (data.size() > 0) {
				// In hospital mode the reported count is hospitalNum, and in doctor mode it is
				// mTotalNumber. An empty page reports the "null" type with 0.
				int mResultSize = resultType.equals(RESULT_TYPE_HOSPITAL) ? hospitalNum : mTotalNumber;
				listener.onItemSelected(resultType, mResultSize);
			} else {
				listener.onItemSelected(RESULT_TYPE_NULL, 0);
			}

		} else {
			throw new NullPointerException("使用serchHospListFragment时未调用setISearchHospital方法设置监听器");
		}

		// 处理选中
		if (resultType.equals(RESULT_TYPE_DOCTOR)) {

			// Only page one selects automatically, so loading more pages keeps the user's choice.
			// In doctor mode onListSelectedListener must be set by this point.
			if (getListView().getCurrentPage() == 1 && data.size() > 0) {
				onListSelectedListener.apply(data, 0);
			} else if (getListView().getCurrentPage() == 1 && data.size() <= 0) {
				onListSelectedListener.apply(data, -1);
			}

		}
	}

	@Override
	protected BaseListAdapter<SearchDoctHospResEntity> createAdapter(List<SearchDoctHospResEntity> items) {
		mAdapter = new SearchHospitalAdapter(getActivity(), items);
		return mAdapter;
	}

	public String getKeyWord() {
		return mKeyWord;
	}

	public void setKeyWord(String keyWord) {
		this.mKeyWord = keyWord;
	}

	public boolean isRequestOrder() {
		return isRequestOrder;
	}

	public void setRequestOrder(boolean isRequestOrder) {
		this.isRequestOrder = isRequestOrder;
	}

	@Override
	protected String getNoDataIndication() {
		return "暂无医院信息";
	}

	public void setISearchHospital(SelectionCallback listener) {
		this.listener = listener;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.gh_search_hosp_list, null);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		topTv = (TextView) view.findViewById(R.id.dept_item_name);
		topLayout = (LinearLayout) view.findViewById(R.id.general_dept_top);
		getListView().setScorllItem(this);
	}

	@Override
	public void scorllItem(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (resultType.equals(RESULT_TYPE_DOCTOR)) {
			// The header shows when the selected row is at or above the first visible row. With
			// row 2 selected, a first visible row of 3 shows it, and a first visible row of 1
			// hides it.
			if (mAdapter.getSelectedPosition() <= firstVisibleItem) {
				topLayout.setVisibility(View.VISIBLE);
				topTv.setText(mAdapter.getSelectedHospitalName());
			} else
				topLayout.setVisibility(View.GONE);
		} else {
			topLayout.setVisibility(View.GONE);
		}
	}

}
