package com.talvetor.guahao.doctor;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.view.MenuItem;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.entity.OrderRule;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.common_text_info)
public class RuleActivity extends GuahaoSubActivity {

	/**
	 * The caller must put the rule under this exact key. It is handed to RuleFragment unchanged.
	 */
	@InjectExtra(value = "OrderRule")
	private OrderRule orderRule;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The title bar with its back icon is configured first, then the rule fragment is placed.
		initActionBar();
		initFragment();
	}

	private void initFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.activity_attention_doctor_layout,
				RuleFragment.createInstance(orderRule));
		fragmentTransaction.commit();
	}
	
	/**
	 * The home item closes the screen. Other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	private void initActionBar() {
		com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper
				.setCustomTitleRes(this, getSupportActionBar(),
						R.string.doctor_rule);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setIcon(R.drawable.ic_back);
	}
}
