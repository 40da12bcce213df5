/*
 * Builds the launch intent for one expert consult and, on creation, hands the extras to
 * ExpertConsultDetailFragment, which fills the container. The doctor name becomes the title of a
 * back action bar. RoboGuice fills the fields from the intent extras. Every extra not marked
 * optional = true is required, so injection fails when one is missing; only doctorName may be
 * absent.
 */
package com.talvetor.guahao.consult.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.server.entity.DoctorConsultTypeEntity;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

/**
 * Hosts ExpertConsultDetailFragment: the Q&A of one expert consult, with the button to ask the
 * same expert.
 */
@ContentView(R.layout.activity_expert_consult_detail)
public class ExpertConsultDetailActivity extends GuahaoSubActivity implements View.OnClickListener {

    /**
     * Each key is prefixed with the full class name so these extras do not clash with keys used by
     * other screens.
     */
    private static final String KEY_CONSULTID = "com.talvetor.guahao.consult.expert.ExpertConsultDetailActivity.KEY_CONSULTID";
    private static final String KEY_DOCTORNAME = "com.talvetor.guahao.consult.expert.ExpertConsultDetailActivity.KEY_DOCTORNAME";
    private static final String KEY_CONSULTTYPE = "com.talvetor.guahao.consult.expert.ExpertConsultDetailActivity.KEY_CONSULTTYPE";
    private static final String KEY_EXPERTID = "com.talvetor.guahao.consult.expert.ExpertConsultDetailActivity.KEY_EXPERTID";
    private static final String KEY_DOCTOR = "com.talvetor.guahao.consult.expert.ExpertConsultDetailActivity.KEY_DOCTOR";

    @InjectExtra(KEY_CONSULTID)
    private String consultId;
    @InjectExtra(value = KEY_DOCTORNAME, optional = true)
    private String doctorName;
    @InjectExtra(KEY_CONSULTTYPE)
    private DoctorConsultTypeEntity consultType;
    @InjectExtra(KEY_EXPERTID)
    private String expertId;
    @InjectExtra(KEY_DOCTOR)
    private DoctorHomePageEntity doctor;

    /**
     * The keys match the InjectExtra fields one for one, so an intent built here satisfies every
     * required extra as long as the values are set.
     */
    public static Intent createIntent(Context context, String consultId, String doctorName,
            DoctorConsultTypeEntity consultType, String expertId, DoctorHomePageEntity doctor) {
        Intent intent = new Intent(context, ExpertConsultDetailActivity.class);
        intent.putExtra(KEY_CONSULTID, consultId);
        intent.putExtra(KEY_DOCTORNAME, doctorName);
        intent.putExtra(KEY_CONSULTTYPE, consultType);
        intent.putExtra(KEY_EXPERTID, expertId);
        intent.putExtra(KEY_DOCTOR, doctor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Drawable back = getResources().getDrawable(R.drawable.back);
        // doctorName, the only optional extra, is the title.
        ActionBarHelper.setBackActionBar(this, getSupportActionBar(), back, doctorName);
        ExpertConsultDetailFragment fragment = ExpertConsultDetailFragment.createInstance(consultId, expertId,
                consultType, doctor);
        // The replace runs on every creation, recreation included, so a restored fragment is
        // swapped for a new one built from the same extras.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.expert_consult_detail_container, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's home button is acted on; clicks on other views are ignored.
        if (v.getId() == R.id.actionbar_home_btn) {
            finish();
        }
    }
}
