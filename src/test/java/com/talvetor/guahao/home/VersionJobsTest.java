/*
 * Tests the app's version check against a local backend by editing the backend's "version" config
 * object in place. setUp keeps the seeded JSON as text, a test overwrites fields so the backend
 * offers a forced release, and the @After step writes the seeded values back for later tests. The
 * two forced-update tests drive the dialog shown by HomeActivity at start: its positive button
 * leads to an install intent, and its negative button closes the app. The settings test expects
 * the no-update toast from the seeded, unchanged config.
 */
package com.talvetor.guahao.home;

import static com.talvetor.guahao.home.HomeJobsTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.me.SettingActivity;
import com.talvetor.plat.changzhou.R;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** HOME-06: the version check at start and from settings, the download and the forced update. */
@RunWith(RobolectricTestRunner.class)
public class VersionJobsTest {
    /**
     * The live object held by the backend's store. Tests change it through this reference rather
     * than replacing it, so the backend answers with their edits.
     */
    private JSONObject version;
    /**
     * Text snapshot taken before any edit, so restoring does not read from the mutated object.
     */
    private String seeded;

    @Before
    public void setUp() throws Exception {
        BackendServer backend = AppTestSupport.startBackend();
        version = (JSONObject) backend.store().config("version");
        seeded = version.toString();
    }

    @After
    public void restoreSeededVersion() throws Exception {
        JSONObject seed = new JSONObject(seeded);
        // put overwrites, so each seeded key gets its original value back over whatever the test
        // wrote.
        for (java.util.Iterator<String> keys = seed.keys(); keys.hasNext(); ) {
            String key = keys.next();
            version.put(key, seed.get(key));
        }
    }

    private void releaseForcedVersion() throws Exception {
        // The first two tests expect this release to be forced: a dialog that cannot be cancelled.
        // desc is shown as the update text in the dialog message.
        version.put("versionName", "2.0").put("versionCode", 2).put("lowestVersion", 2.0).put("desc", "修复预约问题");
    }

    @Test
    public void forcedUpdateAtStartDownloadsTheNamedFile() throws Exception {
        releaseForcedVersion();
        open(HomeActivity.class, new Intent());
        AlertDialog dialog = AppTestSupport.waitForDialog("版本号", 10000);
        assertFalse(shadowOf(dialog).isCancelable());
        // The message is "版本号：" + versionName + "\n更新内容：" + desc, here with 2.0 and the desc set
        // above.
        assertEquals("版本号：2.0\n更新内容：修复预约问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil("installer", 10000,
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file the install intent points to must hold the same bytes as the stub the backend
        // serves, so the download must be complete. The stub path is relative to the working
        // directory.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/www/download/guahao.apk").toPath()),
                Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void closingTheForcedUpdateLeavesTheApp() throws Exception {
        releaseForcedVersion();
        HomeActivity home = open(HomeActivity.class, new Intent());
        AppTestSupport.waitForDialog("版本号", 10000).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A short idle lets the click's handling run before the test checks that the home screen
        // is finishing.
        AppTestSupport.idle(300);
        assertTrue(home.isFinishing());
    }

    @Test
    public void checkFromSettingsWhenCurrentSaysSo() throws Exception {
        SettingActivity settings = open(SettingActivity.class, new Intent());
        AppTestSupport.click(settings, "检查更新");
        // With the seeded config, the check from settings finds no newer version and reports it in
        // a toast.
        AppTestSupport.idleUntil("toast", 10000, () -> "未发现新版本，无需升级.".equals(ShadowToast.getTextOfLatestToast()));
    }
}
