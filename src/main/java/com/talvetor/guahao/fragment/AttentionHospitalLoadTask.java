/*
 * Loads the hospitals the user follows in the background and lays them out three to a page in the
 * fragment's ViewPager. call() fetches the list. onSuccess casts it and passes it to
 * showHospitalPages, which fills the fragment's page list ena, builds a HospitalPagerAdapter over
 * it and wires the pager to the fragment.
 */
package com.talvetor.guahao.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import com.talvetor.guahao.adapter.HospitalPagerAdapter;
import com.talvetor.guahao.hospital.AttentionHospitalEntity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.util.ProgressAsyncTask;

import java.util.ArrayList;

import org.json.JSONException;

class AttentionHospitalLoadTask extends ProgressAsyncTask {

	final MyHospitalFavFragment fragment;

	protected AttentionHospitalLoadTask(MyHospitalFavFragment fragment ,Activity activity) {
		super(activity);
		this.fragment = fragment;
	}

	public ArrayList<AttentionHospitalEntity> loadAttentionHospitals() throws OperationFailedException, JSONException {
		ArrayList<AttentionHospitalEntity> reportEntityList = this.fragment.mStub
				.getAttentionHospitals("", "", "default",
						1, 9);
		return reportEntityList;
	}

	@Override
	public Object call() throws OperationFailedException, JSONException {
		return this.loadAttentionHospitals();
	}

	protected void showHospitalPages(ArrayList<AttentionHospitalEntity> list) throws PackageManager.NameNotFoundException {
		// Lets the ProgressAsyncTask base handle the result before the pages are built.
		super.onSuccess(list);

        // 每三家医院分为一页
        ArrayList<AttentionHospitalEntity> group = new ArrayList<AttentionHospitalEntity>();
        for(int i=0;i<list.size();i++){
        	group.add(list.get(i));
			// A page closes after every third hospital (i = 2, 5, 8) or at the last one. For
			// example, 7 hospitals give pages of 3, 3 and 1, and an empty list adds no page.
			if((i > 0 && (i + 1) % 3 == 0) || i == list.size() - 1){
				// Pages are appended to ena without clearing it first, so pages already in ena
				// stay ahead of the new ones.
				this.fragment.ena.add(group);
                group = new ArrayList<AttentionHospitalEntity>();
			}
        }
        // Runs only once ena is complete and before the adapter is created from it.
        this.fragment.initIndications();
       
        this.fragment.adapter = new HospitalPagerAdapter(this.fragment.getFragmentManager(), this.fragment.ena);

        this.fragment.adapter.setAutoRefresh(true);
        this.fragment.viewPager.setAdapter(this.fragment.adapter);
        this.fragment.viewPager.setOnPageChangeListener(this.fragment);
        // Turns off framework saving and restoring of the pager's own instance state.
        this.fragment.viewPager.setSaveEnabled(false);

        this.fragment.attention_no_hospital_iv.setVisibility(View.VISIBLE);
	}
	

	@Override
	protected void onSuccess(Object object) throws PackageManager.NameNotFoundException {
		ArrayList<AttentionHospitalEntity> list = (ArrayList<AttentionHospitalEntity>) object;
		this.showHospitalPages(list);
	}
}
