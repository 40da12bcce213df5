/*
 * Robolectric tests drive the app's "me" screens (my page, patients, favourite doctors and
 * hospitals, settings, feedback, profile and account) against a local backend started before each
 * test, then check the visible texts, the intents started and the records in the backend store.
 * setUp fills the backend, app and api fields again before every test, so nothing carries over
 * through them. Most tests log in through api first, build the screen with Robolectric, follow
 * each started intent with next() and poll with idleUntil until text or a toast appears. click()
 * resets toasts before tapping, so waitForToast only matches a toast raised by that tap or later.
 */
package com.talvetor.guahao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.AttentionDoctorActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.ModifyPwdActivity;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.push.util.NotificationSettings;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.me.contact.ContactChooseActivity;
import com.talvetor.guahao.me.contact.ContactSelectionHandler;
import com.talvetor.guahao.me.contact.ContactVerifyPhoneActivity;
import com.talvetor.guahao.me.contact.MyContactActivity;
import com.talvetor.guahao.me.contact.UpdateContactActivity;
import com.talvetor.guahao.server.exception.OperationFailedException;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.fragment.HomeDoctorFragment;
import com.talvetor.guahao.fragment.MyHospitalFavFragment;
import com.talvetor.guahao.hospital.HospitalEntity;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.doctor.DoctorHomeActivity;
import com.github.mirilor.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.activity.RoboActivity;

/** ME-01 to ME-16: my page, patients, favourites, settings and feedback, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
    /**
     * Replaced in every setUp; tests read its store() to see what the screens sent, and seed it
     * directly where a test needs extra data.
     */
    private BackendServer backend;
    private GuahaoApplication app;
    /**
     * Taken from the application's RoboGuice injector, the same injector the screens resolve
     * ServerApi from; tests call it to log in and to hit the backend without any screen.
     */
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
    }

    /** Logs in as LoginActivity does: the session, then the profile kept as the current user. */
    private void logIn(String mobile) throws Exception {
        // Logging in must come before building any screen that loads the current user's data.
        api.login(mobile, "123456", "phone-me");
        // The profile is kept on the application, where the screens read the current user's name
        // and details.
        app.setPersonalInfo(api.getPersonalInfo(true));
    }

    private JSONObject user(String id) {
        // Reads the backend's "users" record by id; for example user("10011") is the account the
        // tests reach by logging in with 13900000011.
        return backend.store().get("users", id);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its first loads have begun when this returns; some tests pass a null intent here.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, started as Android would. */
    private static Activity next(Activity from) throws Exception {
        // Robolectric returns the most recently started intent and removes it from the queue, so
        // each call moves on to a different intent and fails if nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is found from the intent's component and started with that same intent, so its
        // extras reach the new screen.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** Taps the avatar, picks a picture file from the gallery, crops it and waits for the upload. */
    private void changeAvatar(Activity screen, int avatar) throws Exception {
        // click() resets toasts first, so the success toast waited for at the end can only come
        // from this upload.
        click(screen, avatar);
        // Item 0 of the chooser dialog is the choice that opens the gallery, as the GET_CONTENT
        // check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // A real 64x64 PNG is written so the file the gallery result points at can actually be
        // read.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the gallery request makes the screen start the crop request for the same
        // picture, which the next lines check.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.fromFile(picture), crop.getData());
        // The cropped image comes back as a 200x200 bitmap under the "data" extra.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        waitForToast("头像上传成功");
    }

    /**
     * Polls the visible texts for at most 20000 by idleUntil's measure.
     */
    private static void waitFor(Activity screen, String text) throws Exception {
        try {
            AppTestSupport.idleUntil(text, 20000, () -> AppTestSupport.visibleTexts(screen).contains(text));
        } catch (AssertionError e) {
            // The rethrown error lists everything that was on screen, so a failure shows which
            // text was there instead.
            throw new AssertionError(text + " not among " + AppTestSupport.visibleTexts(screen));
        }
    }

    private static void waitForToast(String text) throws Exception {
        // Only the latest toast counts: if another toast follows the wanted one before the check
        // runs, this keeps waiting and then fails.
        AppTestSupport.idleUntil(text, 20000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view; toasts shown before it are forgotten. */
    private static void click(Activity screen, int id) {
        // Resetting before the tap stops a toast left over from an earlier step, even one with the
        // same text, from satisfying the next waitForToast.
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The names of a user's patients on the backend, default ones marked with "*". */
    private List<String> patients(String userId) {
        // For example, if 王小芳 has isDefault 1 and 王大明 has 0, this gives ["王小芳*", "王大明"], in the
        // order the store returns them.
        List<String> names = new ArrayList<String>();
        for (JSONObject p : backend.store().where("patients", "userId", userId)) {
            names.add(p.optString("name") + (p.optInt("isDefault") == 1 ? "*" : ""));
        }
        return names;
    }

    @Test
    public void myPageShowsProfileAndTakesNewAvatar() throws Exception {
        // The MessageManager singleton is cleared through reflection, so getInstance below builds
        // one bound to this test's app and api instead of one left by an earlier test.
        Field instance = MessageManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        logIn("13900000011");
        // Kept as a controller so the page can later be paused, resumed and destroyed.
        ActivityController<HomeMeActivity> controller = Robolectric.buildActivity(HomeMeActivity.class).setup();
        Activity page = controller.get();
        AppTestSupport.idleUntil("my page", 20000, () -> AppTestSupport.visibleTexts(page).contains("李华"));
        // A pushed message is dispatched by hand; the page then shows a "1" count, which the next
        // wait checks.
        BaseMessage push = new BaseMessage();
        push.setTransferType(19);
        push.setContext("系统消息");
        MessageManager.getInstance(app, api).dispatchMessage(push);
        AppTestSupport.idleUntil("unread badge", 20000, () -> AppTestSupport.visibleTexts(page).contains("1"));

        changeAvatar(page, R.id.roundImageView);

        // The upload stores the avatar address on the user record, and that address points at the
        // local backend.
        String url = user("10011").getString("headImage");
        assertTrue(url, url.startsWith("http://localhost:"));
        // Opening the address proves the backend really serves the uploaded image bytes.
        assertTrue(new URL(url).openStream().readAllBytes().length > 0);
        // Pausing and resuming makes the page reload the profile; the wait below passes only once
        // the image loader's memory cache holds a bitmap for the new address.
        controller.pause().resume();
        AppTestSupport.idleUntil("avatar from server", 20000, () -> !MemoryCacheUtils.findCachedBitmapsForImageUri(
                url, com.nostra13.universalimageloader.core.ImageLoader.getInstance().getMemoryCache()).isEmpty());

        AppTestSupport.click(page, "我的视频问诊");
        Activity videos = next(page);
        waitFor(videos, "陈志强 医生");
        assertTrue(AppTestSupport.visibleTexts(videos).contains("已评价"));
        // The page is taken through its remaining lifecycle so it does not stay alive past this
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void myPageListsFrequentPatients() throws Exception {
        logIn("13900000011");
        Activity page = start(HomeMeActivity.class, null);
        waitFor(page, "李华");
        page.findViewById(R.id.myContact).performClick();
        Activity list = next(page);
        // User 10011 starts with three patients, and the line shows three more may be added, so
        // six in all.
        waitFor(list, "已添加3位就诊人，还能添加3位就诊人");
        List<String> texts = AppTestSupport.visibleTexts(list);
        // Mobiles on the list are masked, keeping the first three and last three digits.
        assertTrue(texts.toString(), texts.contains("李小明") && texts.contains("手机号：139*****021"));
    }

    @Test
    public void addTwoPatientsMakeOneDefaultDeleteTheOther() throws Exception {
        logIn("13900000012");
        ActivityController<MyContactActivity> controller = Robolectric.buildActivity(MyContactActivity.class).setup();
        MyContactActivity list = controller.get();
        // The list view is hidden while the user has no patients, so GONE here means the empty
        // state has loaded.
        AppTestSupport.idleUntil("empty list", 20000, () -> list.findViewById(R.id.refreshListView).getVisibility() == View.GONE);
        // Each row is name, mobile and ID card number, typed into the form in that order.
        String[][] added = {{"王小芳", "13900000022", "320402201507203457"}, {"王大明", "13900000032", "320402199909097896"}};
        for (String[] patient : added) {
            click(list, R.id.actionbar_next_step);
            Activity form = next(list);
            type(form, R.id.update_contact_name, patient[0]);
            type(form, R.id.update_contact_phone, patient[1]);
            type(form, R.id.update_contact_id, patient[2]);
            click(form, R.id.actionbar_next_step);
            waitForToast("添加就诊人成功");
            // A saved form closes itself; the list is then paused, stopped and resumed so it loads
            // again and shows the new name.
            assertTrue(form.isFinishing());
            controller.pause().stop().restart().start().resume();
            waitFor(list, patient[0]);
        }
        // The first patient added became the default one, and the second did not.
        assertEquals(Arrays.asList("王小芳*", "王大明"), patients("10012"));

        ((ListView) list.findViewById(R.id.refreshListView)).performItemClick(null, 2, 2);
        Activity edit = next(list);
        waitFor(edit, "设为默认就诊人");
        click(edit, R.id.set_default_patient_btn);
        waitForToast("王大明现在是您的默认就诊人");

        // The phone row opens a separate screen that saves the new mobile on its own, without the
        // edit form being saved.
        click(edit, R.id.update_contact_phone_layout);
        Activity phone = next(edit);
        type(phone, R.id.editPhone, "13900000042");
        click(phone, R.id.actionbar_next_step);
        waitForToast("修改成功");
        // The change is checked in the backend record, not only on screen.
        assertEquals("13900000042", backend.store().where("patients", "name", "王大明").get(0).optString("mobile"));

        // Restarting the list makes it load again, so the new masked mobile can appear.
        controller.pause().stop().restart().start().resume();
        waitFor(list, "手机号：139*****042");
        ((ListView) list.findViewById(R.id.refreshListView)).performItemClick(null, 1, 1);
        Activity other = next(list);
        waitFor(other, "王小芳");
        click(other, R.id.actionbar_next_step);
        // Deleting asks for confirmation; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil("deleted", 20000, other::isFinishing);
        controller.pause().stop().restart().start().resume();
        // With one patient left the footer reads one added and five more allowed, and the default
        // stays with 王大明.
        waitFor(list, "已添加1位就诊人，还能添加5位就诊人");
        assertEquals(Arrays.asList("王大明*"), patients("10012"));
    }

    @Test
    public void choosePatientReturnsTheChosenOne() throws Exception {
        logIn("13900000011");
        // The intent from createChooseContactIntent gets the class set explicitly, so Robolectric
        // can build this screen from it.
        Intent choose = ContactChooseActivity.createChooseContactIntent(true).setClass(app, ContactChooseActivity.class);
        Activity screen = start(ContactChooseActivity.class, choose);
        ListView list = screen.findViewById(android.R.id.list);
        // The three patients of user 10011 are loaded once the adapter reports three rows.
        AppTestSupport.idleUntil("patients", 20000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        // With true passed to createChooseContactIntent, a tap returns the patient and closes the
        // screen; the test with false below instead opens a detail screen and stays open.
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        // The chosen patient and its mobile come back as extras under package-qualified keys;
        // position 2 is patient 51006.
        ContactEntity chosen = (ContactEntity) result.getSerializableExtra("com.talvetor.plat.changzhou.extra.CONTACT_ENTITY");
        assertEquals("51006", chosen.getId());
        assertEquals("13900000031", result.getStringExtra("com.talvetor.plat.changzhou.extra.MOBILE"));
    }

    @Test
    public void verifyAnUnverifiedPatientThenDeleteIt() throws Exception {
        logIn("13900000013");
        Intent choose = ContactChooseActivity.createChooseContactIntent(false).setClass(app, ContactChooseActivity.class);
        Activity screen = start(ContactChooseActivity.class, choose);
        waitFor(screen, "赵敏");
        ((ListView) screen.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        // With false the chooser stays open and opens the patient's detail screen instead of
        // returning.
        assertTrue(!screen.isFinishing());
        Activity detail = next(screen);
        waitFor(detail, "3204**********6782");
        // For a patient not yet verified, the verify button is shown and the remove button is
        // hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnVerify).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnRemove).getVisibility());

        click(detail, R.id.btnVerify);
        // Peeking leaves the intent in the queue for next(), and keeps it to hand the verify
        // screen's result back to the detail screen later.
        Intent verifyIntent = shadowOf(detail).peekNextStartedActivity();
        Activity verify = next(detail);
        waitFor(verify, "验证码已发送至139****0023");
        // The verify screen asks for a code as it opens; the backend remembers the last code sent
        // to each number.
        AppTestSupport.idleUntil("SMS", 20000, () -> backend.lastCheckCode("13900000023") != null);
        type(verify, R.id.verify_phone_validate_code, backend.lastCheckCode("13900000023"));
        click(verify, R.id.verify_phone_get_validate_code_btn);
        AppTestSupport.idleUntil("verified", 20000, verify::isFinishing);
        assertEquals(1, backend.store().get("patients", "51004").optInt("verified"));
        // Robolectric does not pass results between activities built one by one, so the verify
        // screen's result code is handed to the detail screen by hand.
        shadowOf(detail).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);
        // After verification the detail screen shows the remove button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnRemove).getVisibility());

        click(detail, R.id.btnRemove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil("deleted", 20000, detail::isFinishing);
        // Removing closes the detail screen with RESULT_OK, and the record disappears from the
        // backend.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(null, backend.store().get("patients", "51004"));
    }

    @Test
    public void wrongPatientCodeIsRefusedAndResendGivesANewOne() throws Exception {
        logIn("13900000011");
        // The screen gets patient 51002 as an extra and asks for a code as soon as it opens.
        Activity verify = start(ContactVerifyPhoneActivity.class,
                new Intent(app, ContactVerifyPhoneActivity.class).putExtra(
                        "com.talvetor.plat.changzhou.extra.CONTACT_ENTITY", api.getContact("51002")));
        AppTestSupport.idleUntil("SMS", 20000, () -> backend.lastCheckCode("13900000021") != null);
        String first = backend.lastCheckCode("13900000021");
        // Prefixing "x" to the real code makes sure the code entered is wrong.
        type(verify, R.id.verify_phone_validate_code, "x" + first);
        click(verify, R.id.verify_phone_get_validate_code_btn);
        waitForToast("验证码错误或已过期");
        assertTrue(!verify.isFinishing());

        click(verify, R.id.resend_verify_code_btn);
        // A resend counts once the backend's last code for the number differs from the first one.
        AppTestSupport.idleUntil("second SMS", 20000, () -> !first.equals(backend.lastCheckCode("13900000021")));
        type(verify, R.id.verify_phone_validate_code, backend.lastCheckCode("13900000021"));
        click(verify, R.id.verify_phone_get_validate_code_btn);
        AppTestSupport.idleUntil("verified", 20000, verify::isFinishing);
        assertEquals(1, backend.store().get("patients", "51002").optInt("verified"));
    }

    @Test
    public void patientPopupCreatesThenPicksAPatient() throws Exception {
        logIn("13900000015");
        Activity host = Robolectric.buildActivity(RoboActivity.class).setup().get();
        List<ContactEntity> picked = new ArrayList<ContactEntity>();
        // The callback collects every patient the popup hands back, so the test can count and
        // compare picks.
        ContactSelectionHandler popup = new ContactSelectionHandler(host, api, true,
                (contact, single, mobile) -> picked.add(contact));
        // Resetting dialogs makes popupRows wait for the popup from this load instead of finding
        // an older dialog.
        ShadowDialog.reset();
        popup.loadContacts();
        ListView rows = popupRows();
        // Before the add the popup has two rows, and tapping row 0 starts the patient form.
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent create = shadowOf(host).peekNextStartedActivity();
        Activity form = next(host);
        type(form, R.id.update_contact_name, "孙丽");
        type(form, R.id.update_contact_phone, "13900000025");
        type(form, R.id.update_contact_id, "320402199909097896");
        click(form, R.id.actionbar_next_step);
        AppTestSupport.idleUntil("saved", 20000, form::isFinishing);
        // The form's result is passed to the popup with the request code the host started it with,
        // as the host activity would do.
        popup.onActivityResult(shadowOf(host).getNextStartedActivityForResult().requestCode,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        // The patient saved in the form is handed straight to the callback.
        assertEquals("孙丽", picked.get(0).getName());

        ShadowDialog.reset();
        popup.loadContacts();
        rows = popupRows();
        // After the add the popup has three rows, and row 0 now hands back 孙丽 with the same id as
        // the first pick.
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("孙丽", "孙丽"), Arrays.asList(picked.get(0).getName(), picked.get(1).getName()));
        assertEquals(picked.get(0).getId(), picked.get(1).getId());
    }

    /** The rows of the patient popup once it shows. */
    private static ListView popupRows() throws Exception {
        // The latest dialog counts only once it is showing and holds the list view.
        AppTestSupport.idleUntil("popup", 20000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    @Test
    public void bookedAndFavouriteDoctorsThenRemoveAFavourite() throws Exception {
        // An order is added for user 10013 so that doctor 3001 appears in the booked list, page 0
        // of the pager.
        backend.store().add("orders", new JSONObject().put("userId", "10013").put("doctorId", "3001"));
        logIn("13900000013");
        RoboSherlockFragmentActivity host = hostLayoutFragment(HomeDoctorFragment.class);
        ViewPager pager = host.findViewById(R.id.container);
        // Page 0 holds the booked list and page 1 the favourites; both pages load on their own, so
        // the wait covers both.
        AppTestSupport.idleUntil("both lists", 20000, () -> doctorNames(pager, 0).contains("王建国")
                && doctorNames(pager, 1).size() == 2);
        assertEquals(Arrays.asList("王建国"), doctorNames(pager, 0));
        assertEquals(Arrays.asList("陈志强", "吴德明"), doctorNames(pager, 1));
        assertEquals(View.GONE, pager.getChildAt(1).findViewById(R.id.help_container).getVisibility());

        // The favourites tab moves the pager to page 1.
        host.findViewById(R.id.tabFav).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView favourites = pager.getChildAt(1).findViewById(android.R.id.list);
        // The long-press is sent through the list's listener for row 0, which asks to remove that
        // favourite.
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 0, 0);
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("取消收藏成功");
        AppTestSupport.idleUntil("list without him", 20000, () -> doctorNames(pager, 1).equals(Arrays.asList("吴德明")));
        // The backend keeps no favourite for doctor 3003 after the removal.
        assertEquals(null, backend.store().find("doctorFavorites", "doctorId", "3003"));
    }

    @Test
    public void settingsFromMyPageOpenTheirEntriesAndLogOut() throws Exception {
        logIn("13900000015");
        Activity page = start(HomeMeActivity.class, null);
        // This user's profile shows the real-name prompt, which marks that the page has loaded.
        AppTestSupport.idleUntil("profile", 20000, () -> AppTestSupport.visibleTexts(page).contains("去实名认证"));
        page.findViewById(R.id.setting).performClick();
        Activity settings = next(page);
        waitFor(settings, "当前版本：V1.0");
        for (String entry : new String[]{"消息提醒设置", "意见反馈", "账号设置", "新手引导", "关于我们"}) {
            AppTestSupport.click(settings, entry);
        }
        List<String> opened = new ArrayList<String>();
        // The queue returns the latest intent first, so the five taps come out in reverse: the
        // about-us page (a web page with its web_url) first, the message settings last.
        for (Intent intent; (intent = shadowOf(settings).getNextStartedActivity()) != null; ) {
            opened.add(intent.getComponent().getClassName() + (intent.hasExtra("web_url") ? " " + intent.getStringExtra("web_url") : ""));
        }
        assertEquals(Arrays.asList("com.talvetor.guahao.web.WebShareAcvtiity http://embed.portal.example/upgrade",
                "com.talvetor.guahao.guide.GuideActivity", "com.talvetor.guahao.AccountSettingActivity",
                "com.talvetor.guahao.me.FeedbackActivity", "com.talvetor.guahao.me.NotifactionSettingActivity"), opened);

        ShadowToast.reset();
        // Checking for updates only shows a toast and starts no screen.
        AppTestSupport.click(settings, "检查更新");
        waitForToast("未发现新版本，无需升级.");
        click(settings, R.id.loginOut);
        // Logging out closes settings, starts the home screen and ends the api session.
        AppTestSupport.idleUntil("logged out", 20000, settings::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!api.isLoggedIn());
    }

    @Test
    public void vibrationTurnedOffIsKept() throws Exception {
        // No login is needed; the setting is stored on the device, not on the backend.
        Activity screen = start(NotifactionSettingActivity.class, null);
        CompoundButton vibrate = screen.findViewById(R.id.checkVibrateEnabled);
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        // A second instance shows the stored value, so the change survived leaving the screen,
        // while the sound setting stays on.
        Activity again = start(NotifactionSettingActivity.class, null);
        assertTrue(!((CompoundButton) again.findViewById(R.id.checkVibrateEnabled)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.checkAudioEnabled)).isChecked());
        assertTrue(!new NotificationSettings(app).load().vibrateEnabled);
    }

    @Test
    public void feedbackIsSentToTheOperator() throws Exception {
        Activity screen = start(FeedbackActivity.class, null);
        type(screen, R.id.feedback_content, "挂号页面希望增加夜间门诊");
        type(screen, R.id.feedback_phone, "13900000011");
        ShadowToast.reset();
        AppTestSupport.click(screen, "提交");
        // With no email address the submit is refused by the screen itself; the content and phone
        // stay filled for the second try.
        waitForToast("请输入邮箱地址");
        type(screen, R.id.feedback_email, "lihua@example.com");
        ShadowToast.reset();
        AppTestSupport.click(screen, "提交");
        waitForToast("发送反馈成功");
        assertTrue(screen.isFinishing());
        // The record in the backend's feedback table carries the email typed on the second try.
        JSONObject sent = backend.store().find("feedback", "content", "挂号页面希望增加夜间门诊");
        assertEquals("lihua@example.com", sent.getString("email"));
    }

    @Test
    public void aboutUsOpensTheDisclaimer() throws Exception {
        Activity about = start(AboutUsActivity.class, null);
        waitFor(about, "关于我们");
        about.findViewById(R.id.textDisclaimer).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebShareAcvtiity.class.getName(), web.getComponent().getClassName());
        // The disclaimer opens as a web page whose address is passed in the web_url extra.
        assertEquals("http://embed.clinic-portal.example/disclaimer", web.getStringExtra("web_url"));
    }

    /** A profile without an ID card: the name and ID card rows open the real-name screen, whose entry the profile then saves. */
    @Test
    public void myProfileChangesSexAndAvatar() throws Exception {
        logIn("13900000014");
        Activity profile = start(MyProfileActivity.class, new Intent(app, MyProfileActivity.class));
        waitFor(profile, "钱进");
        AppTestSupport.click(profile, "姓名");
        // Only the started intent is checked for the name row; the ID card row then opens the same
        // screen, which the test fills in.
        assertEquals(CompletePersonActivity.class.getName(), AppTestSupport.nextIntent(profile).getComponent().getClassName());
        AppTestSupport.click(profile, "身份证号");
        Activity complete = next(profile);
        type(complete, R.id.person_name, "钱进");
        type(complete, R.id.person_cardid, "320402198204160010");
        click(complete, R.id.actionbar_next_step);
        AppTestSupport.idleUntil("verified", 20000, complete::isFinishing);
        // The entry's result is passed back to the profile by hand, using the intent the profile
        // started for a result.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent,
                shadowOf(complete).getResultCode(), shadowOf(complete).getResultIntent());
        // After the real-name entry the profile shows 男.
        waitFor(profile, "男");
        ShadowToast.reset();
        AppTestSupport.click(profile, "性别");
        // Row 1 of the sex popup is saved as "2" on the backend record once the profile is saved.
        popupRows().performItemClick(null, 1, 1);
        changeAvatar(profile, R.id.topLayout);
        // The avatar is uploaded at once, before the profile is saved.
        assertTrue(user("10014").getString("headImage").startsWith("http://localhost:"));
        click(profile, R.id.saveBtn);
        waitForToast("保存个人信息成功");
        assertTrue(profile.isFinishing());
        assertEquals("2", user("10014").getString("sex"));
        assertEquals("320402198204160010", user("10014").getString("identityCard"));
    }

    @Test
    public void accountInfoTakesAvatarAndLeadsToPassword() throws Exception {
        logIn("13900000015");
        Activity account = start(MyAccountInformationActivity.class, new Intent(app, MyAccountInformationActivity.class));
        waitFor(account, "13900000015");
        changeAvatar(account, R.id.topLayout);
        assertTrue(user("10015").getString("headImage").startsWith("http://localhost:"));
        AppTestSupport.click(account, "修改密码");
        assertEquals(ModifyPwdActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void patientFormRefusesABadNameMobileOrIdCard() throws Exception {
        logIn("13900000016");
        Activity form = start(UpdateContactActivity.class, UpdateContactActivity.createIntent(
                Robolectric.buildActivity(Activity.class).get(), 0, null).setClass(app, UpdateContactActivity.class));
        // Each try is name, mobile, ID card and the expected toast, with one bad field: an English
        // name, a ten-digit mobile, and the valid ID used elsewhere with its last digit changed
        // from 6 to 7.
        String[][] tries = {{"Tom", "13900000036", "320402199909097896", "姓名必须为中文"},
                {"孙一", "1390000003", "320402199909097896", "手机号格式不正确"},
                {"孙一", "13900000036", "320402199909097897", "身份证号码格式不正确"}};
        for (String[] attempt : tries) {
            type(form, R.id.update_contact_name, attempt[0]);
            type(form, R.id.update_contact_phone, attempt[1]);
            type(form, R.id.update_contact_id, attempt[2]);
            click(form, R.id.actionbar_next_step);
            waitForToast(attempt[3]);
        }
        // All three tries were refused by the form, so nothing reached the backend.
        assertTrue(!form.isFinishing());
        assertEquals(null, backend.store().find("patients", "name", "孙一"));
    }

    @Test
    public void backendRefusesBadPatientsAndHandsDefaultOn() throws Exception {
        logIn("13900000016");
        ContactEntity bad = new ContactEntity();
        bad.setName("孙二");
        bad.setMobile("13900000046");
        bad.setIdCard("320402199909097897");
        // The backend checks the ID card first; the second try fixes it and sends a ten-digit
        // mobile starting with 2, which the backend refuses for the mobile.
        for (String[] attempt : new String[][]{{"320402199909097897", "13900000046", "身份证号码不正确"},
                {"320402199909097896", "2390000004", "手机号码格式不正确"}}) {
            bad.setIdCard(attempt[0]);
            bad.setMobile(attempt[1]);
            try {
                api.addContact(bad);
                fail();
            } catch (OperationFailedException e) {
                assertEquals(attempt[2], e.getMessage());
            }
        }
        // As user 10016, deleting patient 51001 is refused with the message that the patient does
        // not exist.
        try {
            api.deleteContact("51001");
            fail();
        } catch (OperationFailedException e) {
            assertEquals("就诊人不存在", e.getMessage());
        }
        // After patient 51021 is deleted, the only patient left, 孙小悦, is the default both in the
        // store and in what getContacts returns.
        api.deleteContact("51021");
        assertEquals(Arrays.asList("孙小悦*"), patients("10016"));
        assertTrue(api.getContacts().get(0).isDefault());
    }

    @Test
    public void sixPatientsIsTheLimit() throws Exception {
        logIn("13900000014");
        Activity list = start(MyContactActivity.class, null);
        // User 10014 already has six patients, so the footer says no more can be added.
        waitFor(list, "已添加6位就诊人，无法继续添加");
        list.findViewById(R.id.actionbar_next_step).performClick();
        // The add button starts no screen and shows the limit in an alert instead.
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        assertEquals("您已添加6位就诊人，无法继续添加", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ContactEntity seventh = new ContactEntity();
        seventh.setName("钱七");
        seventh.setMobile("13900000146");
        seventh.setIdCard("320402199005121232");
        // The backend enforces the same limit of six when called directly, and the count stays at
        // six.
        try {
            api.addContact(seventh);
            fail();
        } catch (OperationFailedException e) {
            assertEquals("最多只能添加6位就诊人", e.getMessage());
        }
        assertEquals(6, patients("10014").size());
    }

    /**
     * A host whose layout declares the fragment (support-v4 r7 lets a fragment that fills a pager
     * start only from a layout, not from a transaction), with the paging spinner list fragments
     * look up in their host.
     */
    private static RoboSherlockFragmentActivity hostLayoutFragment(Class<?> fragment) {
        // Only created at first, so the content views can be in place before the activity starts.
        ActivityController<RoboSherlockFragmentActivity> host = Robolectric.buildActivity(RoboSherlockFragmentActivity.class).create();
        // These attributes are what a <fragment> tag with a name and an id would give.
        AttributeSet tag = Robolectric.buildAttributeSet().addAttribute(android.R.attr.name, fragment.getName())
                .addAttribute(android.R.attr.id, "@+id/layout").build();
        LinearLayout content = new LinearLayout(host.get());
        LinearLayout loading = new LinearLayout(host.get());
        // The loading view carries the id the list fragments look up in their host.
        loading.setId(R.id.paged_loading_ll);
        content.addView(loading);
        host.get().setContentView(content);
        // The host creates the fragment from the tag, as inflating a layout with a <fragment>
        // element would.
        content.addView(host.get().onCreateView("fragment", host.get(), tag));
        // The remaining lifecycle steps run only after the fragment is attached, so it starts
        // together with its host.
        return host.start().postCreate(null).resume().visible().get();
    }

    /** The rows of a list that hold items of the type (not its headers and footers). */
    private static <T> List<T> items(ListView list, Class<T> type) {
        List<T> items = new ArrayList<T>();
        // A missing list or adapter gives an empty result instead of failing while a page is still
        // loading.
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (type.isInstance(list.getAdapter().getItem(i))) items.add(type.cast(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /** The doctor names in the list of a page of the pager. */
    private static List<String> doctorNames(ViewPager pager, int page) {
        List<String> names = new ArrayList<String>();
        // A page the pager has not created yet gives an empty list, which lets the callers keep
        // polling.
        ListView list = pager.getChildCount() > page ? (ListView) pager.getChildAt(page).findViewById(android.R.id.list) : null;
        for (DoctorBriefEntity doctor : items(list, DoctorBriefEntity.class)) names.add(doctor.getHospital());
        return names;
    }

    @Test
    public void followedDoctorsFromMyPage() throws Exception {
        logIn("13900000011");
        Activity page = start(HomeMeActivity.class, null);
        waitFor(page, "李华");
        page.findViewById(R.id.myDoc).performClick();
        // The controller is built from the intent my page started, so the screen gets that intent
        // and its extras.
        ActivityController<AttentionDoctorActivity> controller = Robolectric.buildActivity(AttentionDoctorActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        Activity followed = controller.get();
        waitFor(followed, "孙伟");
        assertTrue(AppTestSupport.visibleTexts(followed).contains("王建国"));
        ((ListView) followed.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        Intent doctor = shadowOf(followed).getNextStartedActivity();
        // The intent is resolved through the package manager to check which screen it opens.
        assertEquals(DoctorHomeActivity.class.getName(),
                app.getPackageManager().resolveActivity(doctor, 0).activityInfo.name);
        assertEquals("3006", doctor.getStringExtra("expert_id"));
        controller.pause().stop().destroy();
    }

    @Test
    public void withNoFollowedHospitalsFollowSuggestedOnes() throws Exception {
        logIn("13900000015");
        RoboSherlockFragmentActivity host = hostLayoutFragment(MyHospitalFavFragment.class);
        // With no followed hospitals the screen lists suggested ones.
        waitFor(host, "常州市第二人民医院");
        AppTestSupport.click(host, "常州市第二人民医院");
        click(host, R.id.attention_tv);
        ListView followed = host.findViewById(android.R.id.list);
        // After following, the list holds five hospitals, with 常州市中医医院 second.
        AppTestSupport.idleUntil("followed list", 20000, () -> items(followed, HospitalEntity.class).size() == 5);
        assertEquals("常州市中医医院", items(followed, HospitalEntity.class).get(1).getName());
        List<String> ids = new ArrayList<String>();
        for (JSONObject f : backend.store().where("hospitalFavorites", "userId", "10015")) ids.add(f.getString("hospitalId"));
        // The backend's favourites for user 10015 come back in the store's order, with hospital
        // 1003 among them.
        assertEquals(Arrays.asList("1001", "1003", "1004", "1005", "1006"), ids);
    }

    @Test
    public void followedHospitalsOpenTheHospitalHome() throws Exception {
        logIn("13900000011");
        Activity screen = start(MyHospitalFavActivity.class, new Intent(app, MyHospitalFavActivity.class));
        waitFor(screen, "常州市中医医院");
        assertTrue(AppTestSupport.visibleTexts(screen).contains("常州市第一人民医院"));
        ((ListView) screen.findViewById(R.id.listView)).performItemClick(null, 1, 1);
        // The hospital home may start after a load, so the test waits for the intent before
        // reading it.
        AppTestSupport.idleUntil("hospital home", 20000, () -> shadowOf(screen).peekNextStartedActivity() != null);
        // Position 1 is hospital 1003, passed under the hospital home's key_brief extra.
        assertEquals("1003", shadowOf(screen).getNextStartedActivity().getStringExtra("com.talvetor.guahao.hospital.HospitalHomeActivity.key_brief"));
    }
}
