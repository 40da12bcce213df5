/*
 * Hosts ExpertConsultingListFragment for the consult id passed in the intent extra, under a
 * back-button action bar. onActivityResult handles three request codes: 3 tells the fragment to
 * show the appraised state, 1 uploads an image picked from the gallery, and 2 uploads the camera
 * capture saved in the local cache directory. Uploads run through ImageUploader with an
 * ActivityMessageListener. sendImageMessage wraps an uploaded URL in a ConsultArticleEntity, shows
 * it in the fragment's list at once and then submits it. Audio playback is stopped whenever the
 * activity stops.
 */
package com.talvetor.guahao.consult.expert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.consult.ConsultArticleEntity;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ImagePathResolver;
import com.talvetor.guahao.util.ImagePathUtil;
import com.talvetor.guahao.util.ImageUploader;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.io.FileNotFoundException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;

@ContentView(R.layout.activity_expert_consulting_list)
public class ExpertConsultingListActivity extends GuahaoSubActivity implements View.OnClickListener {

    /**
     * This key must match the extra name written in createIntent, or the injected consultId stays
     * null.
     */
    @InjectExtra("com.talvetor.guahao.consult.expert.ExpertConsultingListActivity.KEY_CONSULTID")
    private String consultId;

    private ExpertConsultingListFragment listFragment;

    public static Intent createIntent(Context context, String consultId) {
        Intent intent = new Intent(context, ExpertConsultingListActivity.class);
        intent.putExtra("com.talvetor.guahao.consult.expert.ExpertConsultingListActivity.KEY_CONSULTID", consultId);
        return intent;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        showListFragment();
    }

    private void setupActionBar() {
        String title = getResources().getString(R.string.expert_consult_list_title);
        Drawable back = getResources().getDrawable(R.drawable.back);
        ActionBarHelper.setBackActionBar(this, getSupportActionBar(), back, title);
    }

    private void showListFragment() {
        // onActivityResult and sendImageMessage both use listFragment, so they depend on onCreate
        // having already run; replace swaps out any fragment restored into the container.
        listFragment = ExpertConsultingListFragment.newInstance(consultId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.expert_consulting_list_container, listFragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;

            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                listFragment.showAppraised();
            } else if (requestCode == 1) {
                // The picked content URI is resolved to a file path; a null path is replaced
                // before building the File because the File constructor rejects null.
                String path = ImagePathResolver.getImagePath(this, data.getData());
                File file = new File(path == null ? "" : path);
                if (!file.canRead()) {
                    ToastUtils.showToastRes(this, R.string.image_load_no_read);
                } else {
                    ImageUploader uploader = new ImageUploader(new ActivityMessageListener(this));
                    uploader.upload(this, path, true);
                }
            } else if (requestCode == 2) {
                ImageUploader uploader = new ImageUploader(new ActivityMessageListener(this));
                // The camera result is read from carmerCache.jpg in the cache directory, not from
                // the returned intent.
                File file = new File(StoragePaths.localCacheDir + "/carmerCache.jpg");
                String filePath;
                try {
                    // insertImage copies the file into the media store and returns a content URI
                    // string, or throws FileNotFoundException if the file is missing. The URI is
                    // then mapped back to a file path, and a null return means nothing is
                    // uploaded.
                    filePath = MediaStore.Images.Media.insertImage(getContentResolver(),
                            file.getAbsolutePath(), null, null);
                    if (filePath != null) {
                        Uri imgUri = Uri.parse(filePath);
                        filePath = getImagePath(imgUri);
                        uploader.upload(this, filePath, true);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Holds the last resolved path, so getImagePath returns the previous value when the cursor has
     * no row.
     */
    String imagePath = "";

    /**
     * Reads the DATA column for the URI. If that column is null it falls back to ImagePathUtil,
     * and the cursor is closed on both paths.
     */
    private String getImagePath(Uri uri) {

        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            imagePath = cursor.getString(column_index);
            if (imagePath == null) {
                imagePath = ImagePathUtil.getImagePath(getApplicationContext(), uri);
            }
        }

        cursor.close();

        return imagePath;
    }

    /**
     * addEntityToList maps summary to the session id and viewCount to the message state, so the
     * consult id and state 3 travel through those fields. The message appears in the list before
     * it is submitted.
     */
    void sendImageMessage(String urlPath) {
        ConsultArticleEntity entity = new ConsultArticleEntity();
        entity.setLinkUrl(urlPath);
        entity.setSummary(consultId);
        entity.setSortOrder(0);
        entity.setStatus(0);
        entity.setViewCount(3);
        listFragment.addEntityToList(entity);
        listFragment.sendMessage(entity);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AudioController.getInstance(this).stopPlaybackIfPlaying();
    }
}
