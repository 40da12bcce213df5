/*
 * Lets the user pick which of their patient contacts applies to become a given doctor's patient.
 * The doctor arrives as an intent extra, fills the caption, and seeds a
 * ChooseContactByDoctorFragment that holds the current selection. The action-bar "next step"
 * button requires a selected contact, then opens DoctorSubmitApplyActivity for a result; a
 * RESULT_OK return closes this screen too, so the user lands back where the flow began.
 */
package com.talvetor.guahao.doctor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.me.contact.ChooseContactByDoctorFragment;
import com.talvetor.guahao.server.entity.DoctorHomePageEntity;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.doctor_favorite_apply)
public class DoctorApplyActivity extends GuahaoSubActivity implements View.OnClickListener {

    @InjectView(R.id.textCaption)
    private TextView captionText;

    /**
     * Must be present in the intent; setupContent dereferences it right after the action bar is
     * built.
     */
    @InjectExtra("doctor_information")
    private DoctorHomePageEntity doctorInfo;

    /**
     * Kept so onClick can ask it for the chosen contact; it is the only holder of that selection.
     */
    private ChooseContactByDoctorFragment contactFragment;

    public static Intent createIntent(Context context, DoctorHomePageEntity doctor) {
        return new Intent(context, DoctorApplyActivity.class).putExtra("doctor_information", doctor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        setupContent(savedInstanceState);
    }

    protected void initActionBar() {
        Resources res = getResources();
        Drawable homeIcon = res.getDrawable(R.drawable.back);
        String title = "申请成为患者";
        String actionTitle = "下一步";
        // The activity implements View.OnClickListener, and the custom bar's home and next-step
        // buttons arrive in onClick by their ids.
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), homeIcon, title, actionTitle, null);
    }

    protected void setupContent(Bundle savedInstanceState) {
        Resources res = getResources();
        captionText.setText(res.getString(R.string.doctor_favrite_apply_caption_fmt,
                doctorInfo.getDoctorName()));
        contactFragment = ChooseContactByDoctorFragment.newInstance(doctorInfo);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, contactFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.actionbar_next_step:
                // With no contact chosen, a centered toast asks for one and nothing else happens.
                if (contactFragment.getCurrentContact() == null) {
                    ToastUtils.showCenteredToast(this, "请选择就诊人");
                } else {
                    // Request code 10 ties this launch to the check in onActivityResult.
                    startActivityForResult(DoctorSubmitApplyActivity.createIntent(this, doctorInfo, contactFragment.getCurrentContact()),
                            10);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful submit ends this picker as well; a cancel keeps it open so another contact
        // can be tried.
        if (requestCode == 10
                && resultCode == RESULT_OK) {
            finish();
        }
    }
}
