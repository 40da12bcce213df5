/*
 * Hosts the pre-consult chat screen. Injected Intent extras supply the doctor name for the title,
 * and the consult id, state and optional refer entity that are passed into the
 * BeforeConsultingListFragment placed in the container. Activity results are relayed to that
 * fragment: one request code switches it to the appraised state, and the other two upload a picked
 * or captured image. Back and home either just finish or, unless keyBefore was set, return to the
 * consultation list. Leaving the screen stops audio playback.
 */
package com.talvetor.guahao.consult.before;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.google.inject.Inject;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.MyConsultationActivity;
import com.talvetor.guahao.consult.ConsultArticleEntity;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ImagePathResolver;
import com.talvetor.guahao.util.ImagePathUtil;
import com.talvetor.guahao.util.ImageUploader;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.LoadingDialog;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.io.FileNotFoundException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.before_acitivity_consulting_chat)
public class BeforeConsultingListActivity extends GuahaoSubActivity implements View.OnClickListener {
    private BeforeConsultingListFragment listFragment;
    /**
     * Optional extra. It stays null when the launching intent carries no refer entity and is
     * passed on as it is to the fragment.
     */
    @InjectExtra(optional = true, value = "com.talvetor.plat.changzhou.extra.EXTRA_REFER")
    private BeforeConsultHistoryEntity referEntity;
    /**
     * Defaults to false, so launches through createIntent make back and home open the consultation
     * list instead of only finishing.
     */
    @InjectExtra(optional = true, value = KEY_BEFORE)
    private boolean keyBefore = false;

    private static final String KEY_BEFORE = "com.talvetor.guahao.consult.before.BeforeConsultingListActivity.KEY_BEFORE";
    private LoadingDialog toolbarHelper;
    @Inject
    private ServerApi mStub;

    public static Intent createIntent(Activity activity, String doctorName, String consultId, int status, BeforeConsultHistoryEntity referEntity) {
        return new IntentBuilder(activity, BeforeConsultingListActivity.class)
                .putConsultHistory(consultId, doctorName,status,referEntity).getIntent();
    }

    public static Intent createIntentWithBefore(Activity activity, String doctorName, String consultId, int status, BeforeConsultHistoryEntity referEntity, boolean keyBefore) {
        Intent intent = new IntentBuilder(activity, BeforeConsultingListActivity.class)
                .putConsultHistory(consultId, doctorName,status,referEntity).getIntent();
        intent.putExtra(KEY_BEFORE, keyBefore);
        return intent;
    }

    /**
     * Unlike the two extras above, these are not optional, so the launching intent must carry all
     * three.
     */
    @InjectExtra("com.talvetor.plat.changzhou.extra.EXTRA_CONSULT_DOCTORNAME")
    private String extraDoctorName;
    @InjectExtra("com.talvetor.plat.changzhou.extra.EXTRA_CONSULTID")
    private String extraConsultId;
    @InjectExtra("com.talvetor.plat.changzhou.extra.EXTRA_STATE")
    private int extraState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initFragment();
    }

    private void initFragment() {
        toolbarHelper = new LoadingDialog(this);
        // Kept in a field because onActivityResult calls into the fragment later.
        listFragment = BeforeConsultingListFragment.newInstance(extraConsultId, extraState, referEntity);
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, listFragment);
        ft.commit();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initActionBar() {
        com.actionbarsherlock.app.ActionBar bar = getSupportActionBar();
        ActionBarHelper.setCustomTitle(this, bar, extraDoctorName);
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setIcon(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem bar) {
        switch (bar.getItemId()) {
            case android.R.id.home:
                if (keyBefore)
                    finish();
                else
                    openConsultationList();
                break;
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        if (keyBefore)
            finish();
        else
            openConsultationList();
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses a MyConsultationActivity already on the stack and clears the
     * activities above it. This screen finishes either way.
     */
    private void openConsultationList() {
        final Intent leftIntent = new Intent(this, MyConsultationActivity.class);
        leftIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(leftIntent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                openConsultationList();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and shots stop here, so data is read only on RESULT_OK.
        if (resultCode != Activity.RESULT_OK)
            return;
        // Code 3 switches the reply bar to its appraised state, 1 is a picked image and 2 is a
        // camera shot.
        if (requestCode == 3) {
            listFragment.showAppraised();
        } else if (requestCode == 1) {
            Uri uri = data.getData();
            String path = ImagePathResolver.getImagePath(this, uri);
            // A null path becomes an empty file name, which canRead rejects, so the user sees the
            // toast instead of an upload.
            File file = new File(path == null ? "" : path);
            if (!file.canRead()) {
                ToastUtils.showToastRes(this, R.string.image_load_no_read);
            } else {
                ImageUploader imutil = new ImageUploader(new ActivityStatusListener(this));
                imutil.upload(this, path, true);
            }
        } else if (requestCode == 2) {
            ImageUploader imutil = new ImageUploader(new ActivityStatusListener(this));
            // The camera shot is read from a fixed file under StoragePaths.imageDir. It is
            // inserted into MediaStore and then resolved back to a path.
            File temp = new File(StoragePaths.imageDir + "/carmerCache.jpg");
            Uri urc;
            try {
                // If the cache file is missing, insertImage throws. The error is logged, a toast is
                // shown, and no image is sent.
                String inserted = MediaStore.Images.Media.insertImage(this.getContentResolver(), temp.getAbsolutePath(), null, null);
                // A null return means nothing was inserted; then nothing is uploaded and no
                // message is shown.
                if (inserted != null) {
                    urc = Uri.parse(inserted);
                    imutil.upload(this, getImagePath(urc), true);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtils.showToastRes(this, R.string.image_load_no_read);
            }
        }
    }

    /**
     * Keeps the last resolved path between calls. When the query yields no row, getImagePath
     * returns this earlier value.
     */
    String lastImagePath = "";

    private String getImagePath(Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        // The DATA column is tried first. If it holds null, the path is resolved through
        // ImagePathUtil instead.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            lastImagePath = cursor.getString(columnIndex);
            if (null == lastImagePath)
                lastImagePath = ImagePathUtil.getImagePath(getApplicationContext(), selectedImage);
        }
        cursor.close();
        return lastImagePath;
    }

    // Called back with the prepared image path; shows it in the list and sends it.
    void sendImageMessage(String mImagePath) {
        // The fields are set for addEntityToList, which maps linkUrl to the image, summary to the
        // session id and viewCount to the message state. An image message therefore shows with
        // state 3 under this consult id.
        ConsultArticleEntity entity = new ConsultArticleEntity();
        entity.setLinkUrl(mImagePath);
        entity.setSummary(extraConsultId);
        entity.setSortOrder(0);
        entity.setStatus(0);
        entity.setViewCount(3);
        // Added to the list before sending, so the bubble appears at once.
        listFragment.addEntityToList(entity);
        listFragment.sendMessage(entity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any voice message still playing once the screen is no longer visible.
        AudioController.getInstance(this).stopPlaybackIfPlaying();
    }

}
