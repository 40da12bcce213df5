/*
 * Shows the chat screen for one ConsultMessage read from the launching intent. It titles the
 * action bar with the message's user name, puts a ConsultingListFragment in the container, and
 * fills the patient header when the fragment calls setPatientInfo after a load. Images returned
 * through onActivityResult are resolved to a file path and handed to an ImageUploader whose
 * callback is tied to this activity. sendMessageContent builds an outgoing entity and passes it to
 * the fragment, so it depends on initViews having created that fragment during onCreate.
 */
package com.talvetor.guahao.consult;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.CaseHistoryDetailListActivity;
import com.talvetor.guahao.GuahaoSubActivity;
import com.talvetor.guahao.dao.ConsultHistoryMessage;
import com.talvetor.guahao.dao.ConsultMessage;
import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.Gender;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ImagePathUtil;
import com.talvetor.guahao.util.ImageCallback;
import com.talvetor.guahao.util.ImageUploader;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.StoragePaths;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.io.FileNotFoundException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_consulting_chat)
public class ConsultingListActivity extends GuahaoSubActivity implements View.OnClickListener {

    /**
     * The IntentBuilder stores the message under the extra key that the injected consultMessage
     * field reads back, so the two keys must stay in agreement.
     */
    public static Intent createIntent(Context context, ConsultMessage consultMsg) {
        return new IntentBuilder(context, ConsultingListActivity.class)
                .putConsultMessage(consultMsg)
                .getIntent();
    }

    /**
     * RoboGuice injects this before onCreate runs. initActionBar and initViews dereference it, so
     * an intent without this extra fails at startup.
     */
    @InjectExtra(value = "com.talvetor.plat.changzhou.extra.CONSULT_MESSAGE")
    private ConsultMessage consultMessage;

    @Inject
    private ServerApi mStub;
    /**
     * Kept so that sendMessageContent adds to, and sends through, the same fragment instance that
     * initViews placed on screen.
     */
    private ConsultingListFragment consultingListFragment;
    @InjectView(R.id.patient_name)
    private TextView patientNameView;
    @InjectView(R.id.patient_age)
    private TextView patientAgeView;
    @InjectView(R.id.patient_sex)
    private TextView patientSexView;
    @InjectView(R.id.patient_info_btn)
    private View patientInfoButton;
    /**
     * Null until the fragment's first non-empty load calls setPatientInfo. The info button and
     * sendMessageContent both check for null and skip the patient fields until then.
     */
    private ConsultHistoryMessage patientInfo;
    /**
     * Created once per activity and shared by every ImageUploader made in onActivityResult, so all
     * upload results reach this activity.
     */
    private ImageCallback imageCallback = new ConsultingListCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar();
        initViews();
    }

    private void initViews() {
        consultingListFragment = ConsultingListFragment.newInstance(consultMessage);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container, such as one restored after
        // recreation, so the field refers to the fragment added here.
        ft.replace(R.id.container, consultingListFragment);
        ft.commit();
        patientInfoButton.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initActionBar() {
        com.actionbarsherlock.app.ActionBar bar = getSupportActionBar();
        ActionBarHelper.setCustomTitle(this, bar, consultMessage.get_userName());
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setIcon(R.drawable.ic_back);
    }

    @Override
    public boolean onOptionsItemSelected(
            com.actionbarsherlock.view.MenuItem item) {
        // Only the home item is handled, but every selection returns true, so each item counts as
        // consumed even when nothing was done.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.patient_info_btn:
                if (patientInfo != null) {
                    ContactEntity bean = new ContactEntity();
                    bean.setPatientId(patientInfo.get_patientId());
                    bean.setName(patientInfo.get_patientName());
                    // The age string is parsed as an integer, so a non-numeric age throws
                    // NumberFormatException here.
                    bean.setAge(new Integer(patientInfo.get_patientAge()).intValue());
                    // Only an exact match with the literal maps to MALE. Any other value,
                    // including null, maps to FEMALE.
                    bean.setGender("男".equals(patientInfo.get_patientSex()) ? Gender.MALE : Gender.FEMALE);
                    Intent intent = new Intent(this, CaseHistoryDetailListActivity.class);
                    // CaseHistoryDetailListActivity has to read the contact back under this same
                    // extra key.
                    intent.putExtra("ContactEntity", bean);
                    startActivity(intent);
                }
                break;
            case R.id.actionbar_home_btn:
                finish();
                break;
            default:
                break;
        }
    }

    public void setPatientInfo(ConsultHistoryMessage info) {
        this.patientInfo = info;
        // The age is formatted into the consult_age string resource, while the name and sex are
        // shown as given.
        patientAgeView.setText(getString(R.string.consult_age, info.get_patientAge()));
        patientNameView.setText(info.get_patientName());
        patientSexView.setText(info.get_patientSex());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Request code 1 takes the URI from the returned intent,
        // and request code 2 ignores the intent and reads the fixed cache file.
        if (resultCode == RESULT_OK) {
            ImageUploader imageUploader = new ImageUploader(imageCallback);
            String fileName = StoragePaths.localCacheDir + "/" + "carmerCache.jpg";
            if (requestCode == 1) {
                Uri uri = data.getData();
                imageUploader.upload(this, getImagePath(uri), true);
            } else if (requestCode == 2) {
                File temp = new File(StoragePaths.localCacheDir + "/" + "carmerCache.jpg");
                try {
                    // insertImage copies the file into the media store and returns a content URI
                    // string that getImagePath can query like a picked image. A null return means
                    // nothing is uploaded.
                    String url = MediaStore.Images.Media.insertImage(getContentResolver(),
                            temp.getAbsolutePath(), null, null);
                    if (url != null) {
                        Uri uri = Uri.parse(url);
                        imageUploader.upload(this, getImagePath(uri), true);
                    }
                } catch (FileNotFoundException e) {
                    // A missing cache file is only logged, so nothing is uploaded and the user
                    // sees no message.
                    e.printStackTrace();
                }
            }
        }
    }

    private String getImagePath(Uri uri) {
        String path = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks the content provider for the DATA column, which holds the image's file system path.
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(column_index);
            // When the provider returns a row with no DATA value, ImagePathUtil derives the path
            // from the URI instead.
            if (path == null) {
                path = ImagePathUtil.getImagePath(getApplicationContext(), uri);
            }
        } else {
            // An empty result set gives an empty path, and that empty string still goes to the
            // uploader.
            path = "";
        }
        cursor.close();
        return path;
    }

    /**
     * Fills the consult message and patient fields into the same entity slots used by the
     * fragment's createConsultMessageEntity, marks the entity as type 1 with the content in the
     * image field and state 3, then shows it and sends it.
     */
    void sendMessageContent(String content) {
        ConsultMessageEntity consult = new ConsultMessageEntity();
        consult.setType(1);
        consult.setImage(content);
        consult.setSenderName(consultMessage.get_patientId());
        consult.setCreateTime(consultMessage.get_doctorId());
        consult.setSessionId(consultMessage.get_userName());
        consult.setRemark(consultMessage.get_photo());
        if (patientInfo != null) {
            consult.setSenderPhoto(patientInfo.get_patientAge());
            consult.setReceiverPhoto(patientInfo.get_patientName());
            consult.setReceiverName(patientInfo.get_patientSex());
        }
        consult.setState(3);
        // Adding the row before sending puts the message on screen before the send starts.
        consultingListFragment.addEntityToList(consult);
        consultingListFragment.sendMessage(consult);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops any playback on the shared AudioController so audio does not keep playing after
        // the screen is hidden.
        AudioController.getInstance(this).stopPlaybackIfPlaying();
    }
}
