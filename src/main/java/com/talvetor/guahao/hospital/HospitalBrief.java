/*
 * Hospital profile screen. It takes a HospitalEntity from the launching intent, or from the saved
 * state after recreation, and fills in the name, level, patient count, photo, two score bars with
 * percentages, an appraise count and an HTML intro. onSaveInstanceState writes the entity back
 * under the same key so onCreate can restore it. Tapping the appraise count opens
 * HospitalAppraiseActivity for the same hospital.
 */
package com.talvetor.guahao.hospital;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.hospital_brief)
public class HospitalBrief extends GuahaoMainActivity implements View.OnClickListener {
    
	private static final String HOSPITAL_KEY = "com.talvetor.guahao.hospital.HospitalBrief.Key_Hosp";
	private HospitalEntity hospital;
	@InjectView(R.id.hospital_brief_photo) private ImageView photoIv;
	private TextView nameTv;
	private TextView levelTv;
	private TextView patientNumTv;
	
	private TextView appraiseNumTv;
	@InjectView(R.id.hospital_appraise_effect) private TextView effectTv;
	@InjectView(R.id.hospital_appraise_attitude) private TextView attitudeTv;
	private HorizontalChartView effectChart;
	private HorizontalChartView attitudeChart;
	private TextView effectValueTv;
	private TextView attitudeValueTv;
	@InjectView(R.id.textview) private TextView introTv;

	public static Intent createIntent(Context context, HospitalEntity hosp){
		Intent intent = new Intent(context, HospitalBrief.class);
		intent.putExtra(HOSPITAL_KEY, hosp);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh start reads the intent, while a recreation reads the bundle written by
		// onSaveInstanceState.
		if(savedInstanceState == null){
			hospital = (HospitalEntity) getIntent().getSerializableExtra(HOSPITAL_KEY);
		}else{
			hospital = (HospitalEntity) savedInstanceState.getSerializable(HOSPITAL_KEY);
		}
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		com.actionbarsherlock.app.ActionBar supportActionBar = ActionBarHelper.setCustomTitle(this, getSupportActionBar(), "医院简介");
		supportActionBar.setDisplayHomeAsUpEnabled(true);
		supportActionBar.setIcon(R.drawable.ic_back);
		// The bar is configured and then hidden, so this screen shows no action bar.
		supportActionBar.hide();
	}
	
	private void initViews(){
		// A null intro is shown as empty text, since toHalfWidth throws on null.
		introTv.setText(Html.fromHtml(toHalfWidth(hospital.getIntro() == null ? "" : hospital.getIntro())));
		nameTv = (TextView) findViewById(R.id.hospital_brief_name);
		levelTv = (TextView) findViewById(R.id.hospital_brief_level);
		patientNumTv = (TextView) findViewById(R.id.hospital_brief_patientnum);
		appraiseNumTv = (TextView) findViewById(R.id.hospital_brief_apraise_num);
		effectChart = (HorizontalChartView) findViewById(R.id.hospital_appraise_chart_effect);
		attitudeChart = (HorizontalChartView) findViewById(R.id.hospital_appraise_chart_attitude);
		effectValueTv = (TextView) findViewById(R.id.hospital_appraise_chart_effect_tv);
		attitudeValueTv = (TextView) findViewById(R.id.hospital_appraise_chart_attitude_tv);
		
		nameTv.setText(hospital.getName());
		Resources res = getResources();
		levelTv.setText(res.getString(R.string.hospital_brief_level,hospital.getLevel()));
		// A null or empty count is shown as 0, and anything else goes through formatCount.
		if(hospital.getPatientCount() != null && !hospital.getPatientCount().equals("")){
			patientNumTv.setText(res.getString(R.string.hospital_brief_patientNum, formatCount(hospital.getPatientCount())));
		}else{
			patientNumTv.setText(res.getString(R.string.hospital_brief_patientNum, "0"));
		}
		
		com.image.loader.ImageLoader loader = com.image.loader.ImageLoader.getInstance(this);
		loader.displayImage(hospital.getPhotoUrl(), photoIv);
		
		effectTv.setText(R.string.hospital_brief_attitude);
		effectChart.setProgress(hospital.getAttitudeScore()/100.0f);
		effectValueTv.setText(res.getString(R.string.hospital_brief_appraise, hospital.getAttitudeScore()+"%"));
		attitudeTv.setText(R.string.hospital_brief_wait);
		attitudeChart.setProgress(hospital.getEffectScore()/100.0f);
		attitudeValueTv.setText(res.getString(R.string.hospital_brief_appraise, hospital.getEffectScore()+"%"));

		appraiseNumTv.setText(res.getString(R.string.hospital_brief_appraise_num,hospital.getAppraiseCount()));
		// Registers this activity so that the appraise case in onClick opens the review screen.
		appraiseNumTv.setOnClickListener(this);
	}
	
	// counts from 10000 on are shown in units of 万 with one decimal
	private String formatCount(String orgCount){
		try{
			int count = Integer.parseInt(orgCount);
			if(count<10000){
				return orgCount;
			}else{
				// Digits are truncated, not rounded: 123456 gives 12 and a thousands digit of 3,
				// so "12.3万", and 120000 gives "12万". Below 10000 the text is returned as is, so
				// 9999 stays "9999".
				if(	count/1000%10 == 0 ){
					return count/10000+"万";
				}else{
					return count/10000+"."+count/1000%10+"万";
				}
			}
		}catch(Exception e){
			// Text that does not parse as an int, such as "abc", is returned unchanged.
			return orgCount;
		}
	}
	
	/**
	 * @param str
	 * @return 全角转半角
	 */
	public static String toHalfWidth(String str) {
		String ret;
		char[] temp = str.toCharArray();

		for (int i = 0; i < temp.length; i++) {
			// The ideographic space U+3000 becomes an ASCII space.
			if (temp[i] == '\u3000') {
				temp[i] = ' ';
			} else if (temp[i] > 65280 && temp[i] < 65375) {
				temp[i] = (char) (temp[i] - 65248);
			}
		}
		ret = new String(temp);
		return ret;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the entity here is what lets onCreate restore it when the bundle is non-null.
		outState.putSerializable(HOSPITAL_KEY, hospital);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Tapping the back view closes the screen.
		case R.id.hospital_brief_back :
			finish();
			break;
		case R.id.hospital_brief_apraise_num :
			// The same HospitalEntity is forwarded to the review screen.
			Intent intent = HospitalAppraiseActivity.createIntent(this,hospital);
			startActivity(intent);
			break;
		}
	}
}
