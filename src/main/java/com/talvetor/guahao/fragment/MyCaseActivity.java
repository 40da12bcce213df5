/*
 * Hosts the case-history screen. On creation it sets a back-style action bar titled with the
 * case-history string, then puts a new CaseHistoryFragment2 into the my_case_parent container.
 * onClick finishes the activity when the clicked view is the action-bar home button and ignores
 * every other view.
 */
package com.talvetor.guahao.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;

@ContentView(R.layout.activity_my_case)
public class MyCaseActivity extends GuahaoSubActivity implements android.view.View.OnClickListener{
	private CaseHistoryFragment2 caseHistoryFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initActionBar();
		initFragment();
	}
	
	private void initActionBar() {
		String videoTitle = getResources().getString(R.string.home_tab_case_history);
		Drawable drawable = getResources().getDrawable(R.drawable.back);
		// 返回逻辑需要在具体的Activity中实现onClick()
		ActionBarHelper.setBackActionBar(MyCaseActivity.this, getSupportActionBar(), drawable, videoTitle);
		
	}
	
	private void initFragment() {
		caseHistoryFragment = new CaseHistoryFragment2();
		// replace swaps out whatever the container already holds, so a recreated activity ends up
		// with one case-history fragment rather than two stacked ones.
		getSupportFragmentManager().beginTransaction().replace(R.id.my_case_parent, caseHistoryFragment).commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.actionbar_home_btn:
			MyCaseActivity.this.finish();
			break;	
		default:
			break;
		}
	}

}
