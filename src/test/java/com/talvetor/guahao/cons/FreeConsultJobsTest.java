package com.talvetor.guahao.cons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.MyConsultationActivity;
import com.talvetor.guahao.consult.PopupPhotoActivity;
import com.talvetor.guahao.consult.before.BeforeConsultingListActivity;
import com.talvetor.guahao.consult.before.SubmitConsultActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.plat.changzhou.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.List;

import backend.BackendServer;
import roboguice.RoboGuice;

/** CONS-10..14 and 22: my consultations, asking a free consult with a photo, its chat and its rating. */
@RunWith(RobolectricTestRunner.class)
public class FreeConsultJobsTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    static void logIn(String mobile) throws Exception {
        RoboGuice.getInjector(RuntimeEnvironment.getApplication()).getInstance(ServerApi.class)
                .resetPassword(mobile, "123456", "device-cons");
    }

    /** The camera: writes a photo where the intent asks and answers RESULT_OK. */
    static void takePhoto(Activity popup) throws Exception {
        Intent camera = shadowOf(popup).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(popup).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void askFreeConsultWithPhotoThenSeeItsChat() throws Exception {
        logIn("13800014001");
        Activity hub = Robolectric.buildActivity(MyConsultationActivity.class).setup().get();
        AppTestSupport.idleUntil("empty history", 10000, () -> hub.findViewById(R.id.submitBtn) != null);
        hub.findViewById(R.id.submitBtn).performClick();
        Activity submit = SelfCheckJobsTest.next(hub);
        assertEquals(SubmitConsultActivity.class, submit.getClass());
        AppTestSupport.idleUntil("departments and default patient", 10000, () ->
                AppTestSupport.visibleTexts(submit).contains("儿科")
                        && "26".equals(((EditText) submit.findViewById(R.id.submit_patient_info_age)).getText().toString()));
        submit.findViewById(R.id.consult_dept_layout).performClick();
        SelfCheckJobsTest.withText(submit, "儿科").performClick();
        ((EditText) submit.findViewById(R.id.submit_diease_description)).setText("孩子发烧两天了，体温三十八度五，需要去医院吗？");

        submit.findViewById(R.id.upload_img_btn).performClick();
        Intent popupIntent = shadowOf(submit).getNextStartedActivity();
        Activity popup = Robolectric.buildActivity(PopupPhotoActivity.class, popupIntent).setup().get();
        popup.findViewById(R.id.capture_photo).performClick();
        takePhoto(popup);
        assertTrue(popup.isFinishing());
        shadowOf(submit).receiveResult(popupIntent, Activity.RESULT_OK, shadowOf(popup).getResultIntent());
        AppTestSupport.idle(1000);

        submit.findViewById(R.id.actionbar_next_step).performClick();
        Activity chat = SelfCheckJobsTest.next(submit);
        assertEquals(BeforeConsultingListActivity.class, chat.getClass());
        AppTestSupport.idleUntil("question in chat", 10000,
                () -> AppTestSupport.visibleTexts(chat).contains("孩子发烧两天了，体温三十八度五，需要去医院吗？"));

        List<JSONObject> mine = backend.store().where("beforeConsults", "userId", "c-u1");
        assertEquals(1, mine.size());
        assertEquals("14303", mine.get(0).getString("defineDeptId"));
        JSONObject first = backend.store().where("beforeReplies", "consultId", mine.get(0).getString("id")).get(0);
        String photo = new JSONArray(first.getString("images")).getString(0);
        assertTrue(new URL(photo).openStream().readAllBytes().length > 0);
    }
}
