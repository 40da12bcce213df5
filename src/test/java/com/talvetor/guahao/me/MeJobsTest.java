package com.talvetor.guahao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.plat.changzhou.R;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;

import roboguice.RoboGuice;

/** ME-01 to ME-16: my page, patients, favourites, settings and feedback, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    private BackendServer backend;
    private GuahaoApplication app;
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
    }

    /** Logs in as LoginActivity does: the session, then the profile kept as the current user. */
    private void logIn(String mobile) throws Exception {
        api.resetPassword(mobile, "123456", "phone-me");
        app.setPersonalInfo(api.getPersonalInfo(true));
    }

    private JSONObject user(String id) {
        return backend.store().get("users", id);
    }

    @Test
    public void myPageShowsProfileAndTakesNewAvatar() throws Exception {
        Field instance = MessageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        logIn("13900000011");
        ActivityController<HomeMeActivity> controller = Robolectric.buildActivity(HomeMeActivity.class).setup();
        Activity page = controller.get();
        AppTestSupport.idleUntil("my page", 20000, () -> AppTestSupport.visibleTexts(page).contains("李华"));
        BaseMessage push = new BaseMessage();
        push.setTransferType(19);
        push.setContext("系统消息");
        MessageManager.getInstance(app, api).dispatchMessage(push);
        AppTestSupport.idleUntil("unread badge", 20000, () -> AppTestSupport.visibleTexts(page).contains("1"));

        page.findViewById(R.id.roundImageView).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(page).getNextStartedActivity();
        assertEquals(Uri.fromFile(picture), crop.getData());
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        AppTestSupport.idleUntil("upload", 20000, () -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));

        String url = user("10011").getString("headImage");
        assertTrue(url, url.startsWith("http://localhost:"));
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        controller.pause().resume();
        AppTestSupport.idleUntil("avatar from server", 20000, () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(
                url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache()).isEmpty());
        controller.pause().stop().destroy();
    }
}
