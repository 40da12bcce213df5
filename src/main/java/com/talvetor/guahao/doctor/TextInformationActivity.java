/*
 * Shows a doctor's introduction: it takes the home page entity passed as an intent extra and
 * places a DoctIntroFragment built from it into the layout container.
 */
package com.talvetor.guahao.doctor;

import android.os.Bundle;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.fragment.DoctIntroFragment;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.common_text_info)
public class TextInformationActivity extends GuahaoSubActivity {
    @InjectExtra("DoctorHomePageEntity")
    private DoctorHomePageEntity doctorHomePageEntity;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every onCreate, including recreation, and replaces whatever fragment the
        // container already holds.
        initFragment();
    }
    
    private void initFragment() {
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        DoctIntroFragment fragment = DoctIntroFragment.createInstance(doctorHomePageEntity);
        fragmentTransaction.replace(R.id.activity_attention_doctor_layout, fragment);
        fragmentTransaction.commit();
    }
    
}
