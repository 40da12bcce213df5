package com.talvetor.guahao.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.me.contact.ContactChooseActivity;
import com.talvetor.guahao.me.contact.ContactSelectionHandler;
import com.talvetor.guahao.me.contact.ContactVerifyPhoneActivity;
import com.talvetor.guahao.me.contact.MyContactActivity;
import com.talvetor.guahao.server.entity.ContactEntity;
import com.talvetor.guahao.server.entity.DoctorBriefEntity;
import com.talvetor.guahao.fragment.HomeDoctorFragment;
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

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, started as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static void waitFor(Activity screen, String text) throws Exception {
        try {
            AppTestSupport.idleUntil(text, 20000, () -> AppTestSupport.visibleTexts(screen).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError(text + " not among " + AppTestSupport.visibleTexts(screen));
        }
    }

    private static void waitForToast(String text) throws Exception {
        AppTestSupport.idleUntil(text, 20000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view; toasts shown before it are forgotten. */
    private static void click(Activity screen, int id) {
        ShadowToast.reset();
        screen.findViewById(id).performClick();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The names of a user's patients on the backend, default ones marked with "*". */
    private List<String> patients(String userId) {
        List<String> names = new ArrayList<String>();
        for (JSONObject p : backend.store().where("patients", "userId", userId)) {
            names.add(p.optString("name") + (p.optInt("isDefault") == 1 ? "*" : ""));
        }
        return names;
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

    @Test
    public void myPageListsFrequentPatients() throws Exception {
        logIn("13900000011");
        Activity page = start(HomeMeActivity.class, null);
        waitFor(page, "李华");
        page.findViewById(R.id.myContact).performClick();
        Activity list = next(page);
        waitFor(list, "已添加3位就诊人，还能添加3位就诊人");
        List<String> texts = AppTestSupport.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("李小明") && texts.contains("手机号：139*****021"));
    }

    @Test
    public void addTwoPatientsMakeOneDefaultDeleteTheOther() throws Exception {
        logIn("13900000012");
        ActivityController<MyContactActivity> controller = Robolectric.buildActivity(MyContactActivity.class).setup();
        MyContactActivity list = controller.get();
        AppTestSupport.idleUntil("empty list", 20000, () -> list.findViewById(R.id.refreshListView).getVisibility() == View.GONE);
        String[][] added = {{"王小芳", "13900000022", "320402201507203457"}, {"王大明", "13900000032", "320402199909097896"}};
        for (String[] patient : added) {
            click(list, R.id.actionbar_next_step);
            Activity form = next(list);
            type(form, R.id.update_contact_name, patient[0]);
            type(form, R.id.update_contact_phone, patient[1]);
            type(form, R.id.update_contact_id, patient[2]);
            click(form, R.id.actionbar_next_step);
            waitForToast("添加就诊人成功");
            assertTrue(form.isFinishing());
            controller.pause().stop().restart().start().resume();
            waitFor(list, patient[0]);
        }
        assertEquals(Arrays.asList("王小芳*", "王大明"), patients("10012"));

        ((ListView) list.findViewById(R.id.refreshListView)).performItemClick(null, 2, 2);
        Activity edit = next(list);
        waitFor(edit, "设为默认就诊人");
        click(edit, R.id.set_default_patient_btn);
        waitForToast("王大明现在是您的默认就诊人");

        click(edit, R.id.update_contact_phone_layout);
        Activity phone = next(edit);
        type(phone, R.id.editPhone, "13900000042");
        click(phone, R.id.actionbar_next_step);
        waitForToast("修改成功");
        assertEquals("13900000042", backend.store().where("patients", "name", "王大明").get(0).optString("mobile"));

        controller.pause().stop().restart().start().resume();
        waitFor(list, "手机号：139*****042");
        ((ListView) list.findViewById(R.id.refreshListView)).performItemClick(null, 1, 1);
        Activity other = next(list);
        waitFor(other, "王小芳");
        click(other, R.id.actionbar_next_step);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil("deleted", 20000, other::isFinishing);
        controller.pause().stop().restart().start().resume();
        waitFor(list, "已添加1位就诊人，还能添加5位就诊人");
        assertEquals(Arrays.asList("王大明*"), patients("10012"));
    }

    @Test
    public void choosePatientReturnsTheChosenOne() throws Exception {
        logIn("13900000011");
        Intent choose = ContactChooseActivity.createChooseContactIntent(true).setClass(app, ContactChooseActivity.class);
        Activity screen = start(ContactChooseActivity.class, choose);
        ListView list = screen.findViewById(android.R.id.list);
        AppTestSupport.idleUntil("patients", 20000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 2, 2);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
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
        assertTrue(!screen.isFinishing());
        Activity detail = next(screen);
        waitFor(detail, "3204**********6782");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnVerify).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnRemove).getVisibility());

        click(detail, R.id.btnVerify);
        Intent verifyIntent = shadowOf(detail).peekNextStartedActivity();
        Activity verify = next(detail);
        waitFor(verify, "验证码已发送至139****0023");
        AppTestSupport.idleUntil("SMS", 20000, () -> backend.lastCheckCode("13900000023") != null);
        type(verify, R.id.verify_phone_validate_code, backend.lastCheckCode("13900000023"));
        click(verify, R.id.verify_phone_get_validate_code_btn);
        AppTestSupport.idleUntil("verified", 20000, verify::isFinishing);
        assertEquals(1, backend.store().get("patients", "51004").optInt("verified"));
        shadowOf(detail).receiveResult(verifyIntent, shadowOf(verify).getResultCode(), null);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnRemove).getVisibility());

        click(detail, R.id.btnRemove);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil("deleted", 20000, detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(null, backend.store().get("patients", "51004"));
    }

    @Test
    public void wrongPatientCodeIsRefusedAndResendGivesANewOne() throws Exception {
        logIn("13900000011");
        Activity verify = start(ContactVerifyPhoneActivity.class,
                new Intent(app, ContactVerifyPhoneActivity.class).putExtra(
                        "com.talvetor.plat.changzhou.extra.CONTACT_ENTITY", api.getContact("51002")));
        AppTestSupport.idleUntil("SMS", 20000, () -> backend.lastCheckCode("13900000021") != null);
        String first = backend.lastCheckCode("13900000021");
        type(verify, R.id.verify_phone_validate_code, "x" + first);
        click(verify, R.id.verify_phone_get_validate_code_btn);
        waitForToast("验证码错误或已过期");
        assertTrue(!verify.isFinishing());

        click(verify, R.id.resend_verify_code_btn);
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
        ContactSelectionHandler popup = new ContactSelectionHandler(host, api, true,
                (contact, single, mobile) -> picked.add(contact));
        ShadowDialog.reset();
        popup.loadContacts();
        ListView rows = popupRows();
        assertEquals(2, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        Intent create = shadowOf(host).peekNextStartedActivity();
        Activity form = next(host);
        type(form, R.id.update_contact_name, "孙丽");
        type(form, R.id.update_contact_phone, "13900000025");
        type(form, R.id.update_contact_id, "320402199909097896");
        click(form, R.id.actionbar_next_step);
        AppTestSupport.idleUntil("saved", 20000, form::isFinishing);
        popup.onActivityResult(shadowOf(host).getNextStartedActivityForResult().requestCode,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertEquals("孙丽", picked.get(0).getName());

        ShadowDialog.reset();
        popup.loadContacts();
        rows = popupRows();
        assertEquals(3, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        assertEquals(Arrays.asList("孙丽", "孙丽"), Arrays.asList(picked.get(0).getName(), picked.get(1).getName()));
        assertEquals(picked.get(0).getId(), picked.get(1).getId());
    }

    /** The rows of the patient popup once it shows. */
    private static ListView popupRows() throws Exception {
        AppTestSupport.idleUntil("popup", 20000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.listView) != null);
        return ShadowDialog.getLatestDialog().findViewById(R.id.listView);
    }

    @Test
    public void bookedAndFavouriteDoctorsThenRemoveAFavourite() throws Exception {
        backend.store().add("orders", new JSONObject().put("userId", "10013").put("doctorId", "3001"));
        logIn("13900000013");
        RoboSherlockFragmentActivity host = hostLayoutFragment(HomeDoctorFragment.class);
        ViewPager pager = host.findViewById(R.id.container);
        AppTestSupport.idleUntil("both lists", 20000, () -> doctorNames(pager, 0).contains("王建国")
                && doctorNames(pager, 1).size() == 2);
        assertEquals(Arrays.asList("王建国"), doctorNames(pager, 0));
        assertEquals(Arrays.asList("陈志强", "吴德明"), doctorNames(pager, 1));

        host.findViewById(R.id.tabFav).performClick();
        assertEquals(1, pager.getCurrentItem());
        ListView favourites = pager.getChildAt(1).findViewById(android.R.id.list);
        favourites.getOnItemLongClickListener().onItemLongClick(favourites, null, 0, 0);
        ShadowToast.reset();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("取消收藏成功");
        AppTestSupport.idleUntil("list without him", 20000, () -> doctorNames(pager, 1).equals(Arrays.asList("吴德明")));
        assertEquals(null, backend.store().find("doctorFavorites", "doctorId", "3003"));
    }

    /**
     * A host whose layout declares the fragment (support-v4 r7 lets a fragment that fills a pager
     * start only from a layout, not from a transaction).
     */
    private static RoboSherlockFragmentActivity hostLayoutFragment(Class<?> fragment) {
        ActivityController<RoboSherlockFragmentActivity> host = Robolectric.buildActivity(RoboSherlockFragmentActivity.class).create();
        AttributeSet tag = Robolectric.buildAttributeSet().addAttribute(android.R.attr.name, fragment.getName())
                .addAttribute(android.R.attr.id, "@+id/layout").build();
        host.get().setContentView(host.get().onCreateView("fragment", host.get(), tag));
        return host.start().postCreate(null).resume().visible().get();
    }

    /** The doctor names in the list of a page of the pager. */
    private static List<String> doctorNames(ViewPager pager, int page) {
        List<String> names = new ArrayList<String>();
        ListView list = pager.getChildCount() > page ? (ListView) pager.getChildAt(page).findViewById(android.R.id.list) : null;
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DoctorBriefEntity) names.add(((DoctorBriefEntity) item).getHospital());
        }
        return names;
    }
}
