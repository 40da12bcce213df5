/*
 * Supplies the two pages of the organ chooser: page 0 an OrganImageFragment and page 1 an
 * OrganListFragment, both built once in the constructor with the same hospitalId.
 * fragmentsByPosition records the fragment actually attached at each position, which after
 * recreation may be one the FragmentManager restored rather than the one built here.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrganPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private Map<Integer, Fragment> fragmentsByPosition = new HashMap<Integer, Fragment>();
	public OrganPagerAdapter(FragmentManager fm,
			List<OrganEntity> organs, String hospitalId) {
		super(fm);
		OrganImageFragment fragment = OrganImageFragment.newInstance(hospitalId);
		OrganListFragment organListFragment = OrganListFragment.newInstance((ArrayList<OrganEntity>)organs, hospitalId);
		fragments.add(fragment);
		fragments.add(organListFragment);
	}

	@Override
	public Fragment getItem(int position) {
		fragmentsByPosition.put(position, fragments.get(position));
		return fragments.get(position);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragmentsByPosition.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return super.getPageTitle(position);
	}
	
	/**
	 * Acts only for position 0 and casts the recorded fragment to OrganImageFragment, so page 0
	 * must already have been instantiated for the lookup to find it.
	 */
	public void flipIfFirstPage(int position) {
		Fragment fragment = fragmentsByPosition.get(position);
		if(position == 0) {
			((OrganImageFragment)fragment).manToWoman();
		}
	}
}
