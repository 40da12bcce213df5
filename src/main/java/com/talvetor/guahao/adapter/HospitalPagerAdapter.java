/*
 * Pages through a list of hospital groups with one fragment per group, each built from at most the
 * first three hospitals in that group. The page count equals the number of groups.
 */
package com.talvetor.guahao.adapter;

import android.support.v4.app.Fragment;

import com.talvetor.guahao.fragment.FavoriteHospitalFragment;
import com.talvetor.guahao.hospital.AttentionHospitalEntity;

import java.util.ArrayList;

public class HospitalPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private ArrayList<ArrayList<AttentionHospitalEntity>> hospitalGroup;
	private boolean isAutoRefresh = true;

	public HospitalPagerAdapter(android.support.v4.app.FragmentManager fm,
			ArrayList<ArrayList<AttentionHospitalEntity>> hospitalGroup) {
		super(fm);
		this.hospitalGroup = hospitalGroup;
	}

	public void setAutoRefresh(boolean isAutoRefresh) {
		this.isAutoRefresh = isAutoRefresh;
	}

	@Override
	public Fragment getItem(int position) {
		// Each slot takes the element at its index when the group is long enough and null
		// otherwise, and a stored null also stays null. Example: a group of two gives a null third
		// hospital.
		AttentionHospitalEntity firstHospital = hospitalGroup.get(position)
				.size() > 0 ? hospitalGroup.get(position).get(0) == null ? null
				: hospitalGroup.get(position).get(0) : null;
		AttentionHospitalEntity secondHospital = hospitalGroup.get(position)
				.size() > 1 ? hospitalGroup.get(position).get(1) == null ? null
				: hospitalGroup.get(position).get(1) : null;
		AttentionHospitalEntity thirdHospital = hospitalGroup.get(position)
				.size() > 2 ? hospitalGroup.get(position).get(2) == null ? null
				: hospitalGroup.get(position).get(2) : null;
		// Entries beyond the third in a group are not passed to the fragment.
		return FavoriteHospitalFragment.newInstance(firstHospital,
				secondHospital, thirdHospital);
	}

	@Override
	public int getCount() {
		return hospitalGroup.size();
	}

}
