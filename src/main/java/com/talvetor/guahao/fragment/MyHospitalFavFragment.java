/*
 * Shows the user's followed hospitals from HospitalFavLoadTask in a FavoriteHospitalAdapter list.
 * The same layout holds a pager of suggested hospitals with up to three page dots. ena holds the
 * suggestion pages as lists of AttentionHospitalEntity; initIndications turns them into dots, and
 * onPageSelected highlights the current one. getNoDataIndication starts AttentionHospitalLoadTask
 * when list is an empty list. Tapping the follow text collects every suggestion marked for
 * attention across all pages and sends it through AttentionHospitalUpdateTask, or shows a toast
 * when none is marked. onDetach clears the framework's child fragment manager by reflection.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.adapter.BaseListAdapter;
import com.talvetor.guahao.adapter.HospitalPagerAdapter;
import com.talvetor.guahao.hospital.AttentionHospitalEntity;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.hospital.HospitalHomeActivity;
import com.talvetor.guahao.me.FavoriteHospitalAdapter;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 关注医院fragment
 */
public class MyHospitalFavFragment extends PagedItemListFragment<HospitalEntity> implements ViewPager.OnPageChangeListener, View.OnClickListener{

	ViewPager viewPager;
	RelativeLayout empty_ll;
	/**
	 * This is read only by getNoDataIndication: null gives the load-failed text, and an empty list
	 * starts loading suggestions.
	 */
	List<HospitalEntity> list;
	private ImageView mIndication01;
	private ImageView mIndication02;
	private ImageView mIndication03;
	private LinearLayout paged_loading_ll;
	private TextView attention_tv;

	/**
	 * Holds the dots in page order, one for each page that exists up to three, so a dot's index
	 * equals its pager position.
	 */
	private final List<ImageView> mIndications = new ArrayList<ImageView>();
	private TextView topTv;
	@Inject
	ServerApi mStub;
	HospitalPagerAdapter adapter;
	/**
	 * Each inner list is one pager page of suggested hospitals.
	 */
	ArrayList<ArrayList<AttentionHospitalEntity>> ena = new ArrayList<ArrayList<AttentionHospitalEntity>>();
	ImageView attention_no_hospital_iv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_attention_doctor, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initHospitalReferral(view);
	}

	/**
	 * @param view
	 * @Desc 初始化推荐医院数据
	 */
	private void initHospitalReferral(View view) {				
		// This is found through the activity rather than this fragment's view; getException hides
		// it.
		paged_loading_ll = (LinearLayout) getActivity().findViewById(R.id.paged_loading_ll);
		viewPager = (ViewPager) view.findViewById(R.id.att_pager);
		// With saving off, the pager does not restore its own saved state after recreation.
		viewPager.setSaveEnabled(false);
		empty_ll = (RelativeLayout) view.findViewById(R.id.empty_ll);
		attention_no_hospital_iv=(ImageView) view.findViewById(R.id.attention_no_hospital_iv);
		attention_tv=(TextView) view.findViewById(R.id.attention_tv);
		attention_tv.setOnClickListener(this);
		mIndication01 = (ImageView) view.findViewById(R.id.att_img_cicle_01);
		mIndication02 = (ImageView) view.findViewById(R.id.att_img_cicle_02);
		mIndication03 = (ImageView) view.findViewById(R.id.att_img_cicle_03);

	}

	/**
	 * @Desc 初始化推荐医院标识
	 */
	final void initIndications() {
		// A dot is kept only when at least that many pages exist. For example, ena with two pages
		// keeps dots one and two and hides dot three.
		if (ena != null && ena.size() >= 1) {
			mIndications.add(mIndication01);
		} else {
			mIndication01.setVisibility(View.GONE);
		}

		if (ena != null && ena.size() >= 2) {
			mIndications.add(mIndication02);
		} else {
			mIndication02.setVisibility(View.GONE);
		}
		if (ena != null && ena.size() >= 3) {
			mIndications.add(mIndication03);
		} else {
			mIndication03.setVisibility(View.GONE);
		}
	}

	@Override
	protected void configureList(Activity activity, final ListView listView) {
		super.configureList(activity, listView);
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The tapped hospital's website value is what HospitalHomeActivity.createIntent receives.
		startActivity(HospitalHomeActivity.createIntent(getActivity(),items.get(position).getWebsite()));
	}

	@Override
	protected Exception getException(Loader<List<HospitalEntity>> loader) {
		// Each time the base class asks for the loader's exception, this hides the page-loading
		// bar before returning the base result.
		paged_loading_ll.setVisibility(View.GONE);
		return super.getException(loader);
	}

	@Override
	public Loader<List<HospitalEntity>> onCreateLoader(int id, Bundle args) {
		return new HospitalFavLoadTask(this, getActivity(), items);
	}

	@Override
	protected String getNoDataIndication() {
		// size() <= 0 only ever means zero. An empty list starts the suggestion task and returns
		// "", null returns the failed text, and a list with one hospital falls through to "".
		if (list != null && list.size() <= 0) {
			new AttentionHospitalLoadTask(MyHospitalFavFragment.this,
					getActivity()).execute();			
		}else if (list == null) {
			return getString(R.string.loading_data_failed);
		}
		return "";
	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// This clears Fragment's private mChildFragmentManager, so a fragment that is attached
			// again gets a new child manager instead of one bound to the old activity. Support-v4
			// r7 has no child manager, so there is nothing to clear.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// no child manager in this support library
		} catch (IllegalAccessException e) {
			// Unlike a missing field, an access failure is rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected BaseListAdapter<HospitalEntity> createAdapter(
			List<HospitalEntity> items) {

		// The raw cast needs items to be an ArrayList at runtime; any other List type throws
		// ClassCastException here.
		return new FavoriteHospitalAdapter(getActivity(), (ArrayList) items);
	}
	
    private void initHeadView(){
    	View headView=LayoutInflater.from(getActivity()).inflate(R.layout.my_doctlist_head, getListView(), false);
		topTv=(TextView) headView.findViewById(R.id.doct_list_top);
        getListView().addHeaderView(headView);   	
    }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		updateControlVisiable(arg0);
		
	}
	
	private void updateControlVisiable(int position) {
		if (mIndications.size() > 0) {
			for (ImageView imageView : mIndications) {
				imageView.setImageResource(R.drawable.attention_hospital_unselect);
			}
			// All dots are reset first, then the selected one is marked. With three pages,
			// positions 0 to 2 map to dots one to three.
			mIndications.get(position).setImageResource(
					R.drawable.attention_hospital_selected);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attention_tv:
			List<String> names = new ArrayList<String>();
			List<String> websiteIds=new ArrayList<String>();
			// Walks every page and every entry. Each marked entry adds its name and address
			// together, so the two lists stay paired by index.
			for (int i = 0; i < ena.size(); i++) {				
				for (int j = 0; j < ena.get(i).size(); j++) {
					if (ena.get(i).get(j).isAttention()) {
						names.add(ena.get(i).get(j).getName());
						websiteIds.add(ena.get(i).get(j).getAddress());						
					}
				}
			}
			// Both lists grow together, so this check passes exactly when at least one suggestion
			// is marked.
			if (names.size() >0 && websiteIds.size() > 0) {
				new AttentionHospitalUpdateTask(MyHospitalFavFragment.this,getActivity(),names,websiteIds).execute();	
				
			}else {
				ToastUtils.showToast(getActivity(), "您还没有选择医院");
				return;
			}
			break;
		}		
	}	
}
