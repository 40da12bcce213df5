/*
 * Lets a user complete a case history by entering a diagnosis and advice text and attaching photos
 * through two PhotoSelectFragment pickers (jcbg and cfd). onCreate reads the dossier and patient
 * ids, rebuilds or creates form state in restoreState, then starts PushUnregisterTask and
 * LoadCaseDetailTask. Submission is triggered from the action bar: it checks that a diagnosis was
 * entered, then either runs SubmitCaseHistoryTask at once or sends message 0 to submitHandler.
 * onSaveInstanceState and restoreState write and read the same bundle keys, so the form survives
 * recreation. A static helper downloads an image URL into a randomly named file in the local cache
 * directory.
 */
package com.talvetor.guahao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.nostra13.universalimageloader.utils.IoUtils;
import com.talvetor.guahao.casedetail.entity.GuahaoEntity;
import com.talvetor.guahao.consult.PhotoSelectFragment;
import com.talvetor.guahao.fragment.PushUnregisterTask;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.view.DiseaseAutoCompleteTextView;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * RoboGuice binds the InjectView fields during super.onCreate, so the views are usable only after
 * that call.
 */
@ContentView(R.layout.gh_activity_complete_casehistory)
public class CompleteCaseHistoryActivity extends GuahaoSubActivity implements TextWatcher,
        View.OnClickListener {
    @InjectView(R.id.compelet_casehistory_diseasename)
    TextView diseaseNameTv;

    @InjectView(R.id.compelet_casehistory_symptom)
    TextView symptomTv;

    @InjectView(R.id.complete_casehistory_diagnose)
    DiseaseAutoCompleteTextView diagnoseEdit;

    @InjectView(R.id.complete_casehistory_enjoin)
    EditText enjoinEdit;

    PhotoSelectFragment jcbgFragment;

    PhotoSelectFragment cfdFragment;

    PhotoSelectFragment photoFragment;

    /**
     * Both builders are recreated empty in restoreState; their current text is passed to
     * SubmitCaseHistoryTask, so a submission without photos always sends empty strings.
     */
    StringBuilder cfdImagesBuilder;

    StringBuilder jcbgImagesBuilder;

    /**
     * Replaced with the fragments' current lists each time submit is tapped.
     */
    List<String> jcbgImgs;

    List<String> cfdImgs;
    
    ProgressDialog submitDialog;

    GuahaoEntity  guahaoEntity;
    @InjectView(R.id.registration_information_rl)
    private RelativeLayout registrationInfoRl;
    @InjectView(R.id.registration_information_right_arrow)
    private ImageView registrationArrowIv;
    @InjectView(R.id.registration_information_content_ll)
    private LinearLayout registrationContentLl;
    
    @InjectView(R.id.complete_casehistory_BQZS_rl)
    private RelativeLayout bqzsRl;
    @InjectView(R.id.complete_casehistory_BQZS_content_ll)
    private LinearLayout bqzsContentLl;
    @InjectView(R.id.complete_casehistory_BQZS_LL)
    LinearLayout bqzsLl;
    @Inject
    ServerApi mStub;
    @InjectView(R.id.compelet_casehistory_clinictype_ll)
    LinearLayout clinicTypeLl;
    @InjectView(R.id.complete_casehistory_BQZS_right_arrow)
    private ImageView bqzsArrowIv;
    @InjectView(R.id.compelet_casehistory_date)
    TextView dateTv;

    @InjectView(R.id.compelet_casehistory_week)
    TextView weekTv;

    @InjectView(R.id.compelet_casehistory_ampm)
    TextView ampmTv;

    @InjectView(R.id.compelet_casehistory_doctorname)
    TextView doctorNameTv;

    @InjectView(R.id.compelet_casehistory_doctoracademictitle)
    TextView doctorAcademicTitleTv;

    @InjectView(R.id.compelet_casehistory_doctortechicaltitle)
    TextView doctorTechnicalTitleTv;

    @InjectView(R.id.compelet_casehistory_hospitalname)
    TextView hospitalNameTv;

    @InjectView(R.id.compelet_casehistory_clinictype)
    TextView clinicTypeTv;

    @InjectView(R.id.compelet_casehistory_hospdeptname)
    TextView hospDeptNameTv;

    @InjectView(R.id.compelet_casehistory_btn)
    Button submitButton;

    @InjectView(R.id.compelet_casehistory_illnessstate)
    TextView illnessStateTv;
    
    String dossierId;

    String patientId;

    /**
     * Both handlers are built with this activity as a field initializer; submitHandler receives
     * message 0 when there are photos to submit.
     */
    Handler submitHandler = new UploadHandler(this);

    Handler uploadHandler = new UploadImageHandler(this);

    static public Intent newIntent(Context context, String dossierId, String patientId) {
        Intent intent = new Intent(context, CompleteCaseHistoryActivity.class);
        intent.putExtra("dossierId", dossierId);
        intent.putExtra("patientId", patientId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // May be overwritten right afterwards by restoreState when a saved bundle exists.
        dossierId = intent.getStringExtra("dossierId");
        patientId = intent.getStringExtra("patientId");
        submitButton.setOnClickListener(this);
        // Titles the screen "病历完善" with a "提交" button on the right; submitting is handled by the
        // actionbar_next_step case in onClick.
        ActionBarHelper.setCustomActionBar(this, getSupportActionBar(), getResources()
                .getDrawable(R.drawable.ic_back), "病历完善", "提交", null);
        // Must run before anything touches jcbgFragment or cfdFragment, because this is where both
        // are created; onSaveInstanceState dereferences them.
        restoreState(savedInstanceState);
        // The unregister task runs only for a non-blank patient id.
        if (patientId != null && patientId.trim().length() > 0) {
        	new PushUnregisterTask(this, patientId).execute();
        }
        new LoadCaseDetailTask(this, this, dossierId, patientId).execute();
        diagnoseEdit.requestFocus();
        // The autocomplete field receives the injected ServerApi instance.
        diagnoseEdit.setServerApi(mStub);
        diagnoseEdit.addTextChangedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Every key written here must match the key restoreState reads, or that value comes back
        // null or false after recreation.
        outState.putStringArrayList("cfdPhotoUrl", cfdFragment.getImgs());
        outState.putBoolean("cfdPhotoIsNetConnection", cfdFragment.getIsNetConnection());
        outState.putStringArrayList("jcbgPhotoUrl", jcbgFragment.getImgs());
        outState.putBoolean("jcbgPhotoIsNetConnection", jcbgFragment.getIsNetConnection());
        outState.putString("diagnose", diagnoseEdit.getText().toString());
        outState.putString("enjoin", enjoinEdit.getText().toString());
        outState.putString("dossierId", dossierId);
        outState.putString("patientId", patientId);
        outState.putSerializable("guahaoEntity", guahaoEntity);
        super.onSaveInstanceState(outState);
    }

    /**
     * With a saved bundle, the ids, text fields and both photo pickers are rebuilt from the saved
     * values; without one, both pickers start empty. In both cases the pickers are then put into
     * their containers and the builders and lists are reset.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dossierId = savedInstanceState.getString("dossierId");
            patientId = savedInstanceState.getString("patientId");
            diagnoseEdit.setText(savedInstanceState.getString("diagnose"));
            enjoinEdit.setText(savedInstanceState.getString("enjoin"));
            cfdFragment = new PhotoSelectFragment(savedInstanceState.getStringArrayList(
                    "cfdPhotoUrl"), savedInstanceState.getBoolean("cfdPhotoIsNetConnection"));
            jcbgFragment = new PhotoSelectFragment(savedInstanceState.getStringArrayList(
                    "jcbgPhotoUrl"), savedInstanceState.getBoolean("jcbgPhotoIsNetConnection"));
            guahaoEntity=(GuahaoEntity)savedInstanceState.getSerializable("guahaoEntity");
            // guahaoEntity is restored only from the bundle here, so on a fresh start these
            // registration views are not filled by this method.
            if(guahaoEntity!=null){
                dateTv.setText(guahaoEntity.getDepartmentName());
                weekTv.setText(guahaoEntity.getVisitDate());
                String ampm = "";
                // Status 1 to 4 map to 上午, 下午, 晚间 and 全天; any other value leaves the text empty.
                // For example, status 2 shows 下午.
                switch(guahaoEntity.getStatus()){
                case 1:
                    ampm = "上午";
                    break;
                case 2:
                    ampm = "下午";
                    break;
                case 3:
                    ampm = "晚间";
                    break;
                case 4:
                    ampm = "全天";
                    break;
                }
                ampmTv.setText(ampm);
                doctorNameTv.setText(guahaoEntity.getPatientId());
                doctorAcademicTitleTv.setText(guahaoEntity.getAddress());
                doctorTechnicalTitleTv.setText(guahaoEntity.getClinicName());
                String fee = guahaoEntity.getFee();
                // A null or empty fee hides the whole clinic-type row instead of showing an empty
                // value.
                if(null!=fee&&fee.length()>0)
                    clinicTypeTv.setText(fee);
                else
                    clinicTypeLl.setVisibility(View.GONE);
                hospDeptNameTv.setText(guahaoEntity.getPatientPhone());
                hospitalNameTv.setText(guahaoEntity.getPatientName());
            }
        } else {
        	jcbgFragment = new PhotoSelectFragment();
            cfdFragment = new PhotoSelectFragment();
        }
        // One transaction per container; replace swaps out whatever fragment occupies each
        // container, including one the system re-attached after recreation.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.complete_casehistory_addJCBG_fl, jcbgFragment);
        ft.commit();
        ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.complete_casehistory_addCFD_fl, cfdFragment);
        ft.commit();
        registrationInfoRl.setOnClickListener(this);
        bqzsRl.setOnClickListener(this);
        // Reset on every call, including restores, so builder text and image lists are never
        // carried across recreation.
        cfdImagesBuilder = new StringBuilder();
        jcbgImagesBuilder = new StringBuilder();
        jcbgImgs = new ArrayList<String>();
        cfdImgs = new ArrayList<String>();
    }

    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.actionbar_home_btn:
            finish();
            break;
        case R.id.actionbar_next_step:
            jcbgImgs = jcbgFragment.getImgs();
            cfdImgs = cfdFragment.getImgs();
            // Only an empty diagnosis is rejected: the toast shows and break skips the dialog and
            // submission. Whitespace counts as filled, so " " (length 1) goes through.
            if(diagnoseEdit.getText().toString().length()<=0){
                ToastUtils.showToast(this, "请您填写疾病名称");
                break;
            }
            // Kept in a field so it stays reachable after onClick returns; submitButton is
            // disabled at the same moment.
            submitDialog = ProgressDialog.show(this, null, "正在提交...");
            submitButton.setEnabled(false);
            // Without photos submit directly; otherwise the handler uploads them first
            if(jcbgImgs.size()<=0&&cfdImgs.size()<=0)
                new SubmitCaseHistoryTask(this, this, dossierId, patientId,
                        diagnoseEdit.getText().toString(), cfdImagesBuilder.toString(),
                        jcbgImagesBuilder.toString(), enjoinEdit.getText().toString()).execute();
            else
                submitHandler.sendEmptyMessage(0);
            break;
        case R.id.registration_information_rl:
            // Toggles the registration section: a visible section collapses and shows the down
            // arrow, a hidden one expands and shows the up arrow.
            if (registrationContentLl.getVisibility() == View.VISIBLE) {
            	registrationContentLl.setVisibility(View.GONE);
            	registrationArrowIv.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.down_arrow));
            } else {
            	registrationContentLl.setVisibility(View.VISIBLE);
            	registrationArrowIv.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.up_arrow));
            }
            break;
        case R.id.complete_casehistory_BQZS_rl:
            // Same toggle pattern for the BQZS section and its arrow.
            if (bqzsContentLl.getVisibility() == View.VISIBLE) {
                bqzsContentLl.setVisibility(View.GONE);
                bqzsArrowIv.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.down_arrow));
            } else {
                bqzsContentLl.setVisibility(View.VISIBLE);
                bqzsArrowIv.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.up_arrow));
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On the first back key-up, hides the soft keyboard if the input method is active and a
        // view has focus; otherwise finishes. super.onKeyUp runs in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive() && this.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else
                finish();
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Creates the cache directory if needed and names the file with a random UUID, so two
     * downloads never share a file. The File is returned even on failure: a non-200 response makes
     * openImageStream return null, is.read then throws, the generic catch swallows it, and the
     * caller gets an empty file already created by FileOutputStream. Callers should check the
     * file's length.
     */
    public static File downloadImage(String url) {
        String dirstr = StoragePaths.localCacheDir + "/";
        File dir = new File(dirstr);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = UUID.randomUUID() + ".jpg";
        File file = new File(dirstr + name);

        byte[] buff = new byte[1024];
        InputStream is = null;
        OutputStream os = null;
        try {
            is = openImageStream(url);
            os = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            int len = is.read(buff);
            while (len != -1) {
                os.write(buff, 0, len);
                len = is.read(buff);
            }
            os.flush();
            os.close();
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes both streams quietly again, so they are also released when an exception
            // skipped the explicit closes above.
            IoUtils.closeSilently(os);
            IoUtils.closeSilently(is);
        }

        return file;
    }

    private static InputStream openImageStream(String imageUrl) throws IOException {
        // Resolves the possibly relative URL through ServerConfig, connects with a 5-second
        // connect timeout and uses GET. Only status 200 yields a stream; any other code returns
        // null, which the caller must handle.
        URL url = new URL(ServerConfig.resolveUrl(imageUrl));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        if (connection.getResponseCode() == 200) {
            return connection.getInputStream();
        } else
            return null;
    }

    /**
     * The three TextWatcher callbacks are empty, so edits to diagnoseEdit trigger no action in
     * this activity.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
