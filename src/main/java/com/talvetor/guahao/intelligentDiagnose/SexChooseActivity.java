/*
 * Lets the user pick a sex, stored as "setting_sex" in the "setting_infos" preferences: 1 for man
 * and 2 for woman. This is the same value OrganImageFragment reads. Every click handled here ends
 * with RESULT_OK and the activity finishing.
 */
package com.talvetor.guahao.intelligentDiagnose;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_intelligent_sex_choose)
public class SexChooseActivity extends GuahaoSubActivity implements View.OnClickListener{
    @InjectView(R.id.man)
    private TextView manView;
    @InjectView(R.id.woman)
    private TextView womanView;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        manView.setOnClickListener(this);
        womanView.setOnClickListener(this);
    }

    
    @Override
    public void onClick(View v) {
        
        SharedPreferences settings = getSharedPreferences("setting_infos",Activity.MODE_PRIVATE);
        switch(v.getId()){
        case R.id.man:
            // commit writes synchronously, so the value is stored before the screen closes.
            settings.edit().putInt("setting_sex", 1).commit();
            break;
        case R.id.woman:
            settings.edit().putInt("setting_sex", 2).commit();
            break;
        // A click from any other view writes nothing, but still returns RESULT_OK.
        default:break;
        
        }
        setResult(RESULT_OK);
        finish();
    }

}
