/*
 * Drives the app's account screens under Robolectric against the backend replacement. Each test
 * builds the screens a user would pass through, types into their fields, clicks their buttons and
 * idles the main looper until a screen finishes, then checks the next started intent, a toast, a
 * dialog, the backend's store or the session held by ServerApi. setUp fills the three shared
 * fields before every test, and the tests and helpers all read them. Screens that another screen
 * starts are built by the test itself from the started intent, and results go back by
 * receiveResult. Steps of the H5 pages are played by posting JSON to the backend and calling the
 * WebView client's URL hook.
 */
package com.talvetor.guahao.acc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.widget.EditText;

import com.talvetor.guahao.AccountSettingActivity;
import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.FindPassWordActivity;
import com.talvetor.guahao.HomeActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.ModifyPwdActivity;
import com.talvetor.guahao.RegisterHelpActivity;
import com.talvetor.guahao.ResetPwdActivity;
import com.talvetor.guahao.SignUpActivity;
import com.talvetor.guahao.SignUpComplaintActivity;
import com.talvetor.guahao.SignUpConfirmActivity;
import com.talvetor.guahao.UpdateMobileVerifyActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.me.SettingActivity;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.DeviceIdProvider;
import com.talvetor.guahao.web.ApiConfig;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.guahao.wxapi.WXEntryActivity;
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
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import roboguice.RoboGuice;

/** ACC-01 to ACC-14: the account jobs, each from the screen a user reaches it on. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Set by setUp before each test; its store and lastCheckCode give the tests the server's side,
     * and its port is where post sends requests.
     */
    private BackendServer backend;
    private GuahaoApplication app;
    private ServerApi api;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = (GuahaoApplication) RuntimeEnvironment.getApplication();
        // Taken from the application's RoboGuice injector; the tests read login state from it
        // after driving the screens, and call it directly to log in or out around them.
        api = RoboGuice.getInjector(app).getInstance(ServerApi.class);
    }

    /** ACC-01: log in with account and password; the account is remembered and home opens. */
    @Test
    public void logInWithPassword() throws Exception {
        // With this intent the finished login is expected to start HomeActivity, which the
        // assertion below checks.
        LoginActivity login = start(LoginActivity.class, LoginActivity.createIntentGoHome(true));
        type(login, R.id.login_account_input, "13900011001");
        type(login, R.id.login_pwd_input, "acc11001");
        login.findViewById(R.id.login_login_btn).performClick();
        // The click only starts the login; the test idles until the screen finishes itself, with
        // 20000 as the limit passed to idleUntil.
        AppTestSupport.idleUntil("login", 20000, login::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(login).getComponent().getClassName());
        // The account is remembered in the setting_infos preferences under setting_username, read
        // back with an empty default.
        assertEquals("13900011001", login.getSharedPreferences("setting_infos", Context.MODE_PRIVATE)
                .getString("setting_username", ""));
    }

    /** ACC-02: a QQ account bound to a user logs that user in, with his mobile for the push login. */
    @Test
    public void logInWithQq() throws Exception {
        LoginActivity login = start(LoginActivity.class, LoginActivity.createIntent());
        // No qq.account property is set here, so QQ answers with an account already bound to a
        // user; ACC-04 sets the property to reach the unbound case.
        login.findViewById(R.id.qq_login).performClick();
        AppTestSupport.idleUntil("QQ login", 20000, login::isFinishing);
        assertTrue(api.isLoggedIn());
        assertEquals("13900011001", app.getUserData().getUserName());
        assertEquals("陈立", app.getUserData().getPersonalInfo().getName());
    }

    /** ACC-03: WeChat answers WXEntryActivity, which fetches token and user info; back on login, the user is in. */
    @Test
    public void logInWithWeChat() throws Exception {
        // Built through a controller rather than start, so the test can pause and resume the login
        // screen around the WeChat step, as Android does while another activity is in front.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.createIntent()).setup();
        LoginActivity login = controller.get();
        login.findViewById(R.id.wx_login).performClick();
        // The click starts WXEntryActivity, the screen WeChat answers; the test builds it from
        // that intent because nothing launches it here.
        Intent fromWeChat = next(login);
        assertEquals(WXEntryActivity.class.getName(), fromWeChat.getComponent().getClassName());
        controller.pause();
        WXEntryActivity entry = start(WXEntryActivity.class, fromWeChat);
        AppTestSupport.idleUntil("WeChat user info", 20000, entry::isFinishing);
        // Only after login is resumed does the test wait for it to finish, as it would on coming
        // back from WeChat.
        controller.resume();
        AppTestSupport.idleUntil("WeChat login", 20000, login::isFinishing);
        assertEquals("13900011001", app.getUserData().getUserName());
    }

    /** ACC-04: a first QQ login opens the H5 bind page; once bound there, its return logs the user in. */
    @Test
    public void bindFirstQqLoginOnH5Page() throws Exception {
        // Three comma-separated values give QQ an account no user is bound to yet; the finally
        // block clears the property so later tests get the bound account again.
        System.setProperty("qq.account", "QQ0000011099,qq-token-11099,新QQ用户");
        try {
            LoginActivity login = start(LoginActivity.class, LoginActivity.createIntent());
            login.findViewById(R.id.qq_login).performClick();
            // The bind page is started for a result, so it lands in the for-result queue and not
            // in next's; peek leaves it there for the get on the next line.
            AppTestSupport.idleUntil("bind page", 20000, () -> shadowOf(login).peekNextStartedActivityForResult() != null);
            Intent bindPage = shadowOf(login).getNextStartedActivityForResult().intent;
            String url = bindPage.getStringExtra("web_url");
            // url is the assertion message, so a failure prints the URL the app actually built.
            assertTrue(url, url.startsWith(ApiConfig.toAbsoluteUrl("/partners/bind?ext_user_id=QQ0000011099&ext_app_type=qq")));
            // Nothing is logged in yet: the login waits for the page's return.
            assertFalse(api.isLoggedIn());

            // The H5 page: the user names his account there, and the page jumps back with the secret.
            assertOk(post("/user/account/extbind.json", "{\"extUserId\":\"QQ0000011099\",\"extAppid\":\"qq\","
                    + "\"loginId\":\"13900011007\",\"password\":\"acc11007\"}"));
            WebShareAcvtiity page = start(WebShareAcvtiity.class, bindPage);
            // secret is the Base64 of the same query the bind URL carried; NO_WRAP keeps it on one
            // line and URLEncoder escapes the + / = that Base64 may contain.
            String secret = Base64.encodeToString("ext_user_id=QQ0000011099&ext_app_type=qq".getBytes("UTF-8"), Base64.NO_WRAP);
            WebView web = (WebView) page.findViewById(R.id.webView);
            // Handing the jump URL to the client's URL hook is how the page gives control back;
            // the page has to finish itself inside this call, as asserted next.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                    "http://localhost:18080/partners/bind/jump?secret=" + URLEncoder.encode(secret, "UTF-8"));
            assertTrue(page.isFinishing());
            // receiveResult delivers the page's result code and intent to login as
            // onActivityResult would, keyed by the intent login started.
            shadowOf(login).receiveResult(bindPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
            AppTestSupport.idleUntil("bound login", 20000, login::isFinishing);
            assertEquals("13900011007", app.getUserData().getUserName());
        } finally {
            System.clearProperty("qq.account");
        }
    }

    /** ACC-05: sign up with the code the SMS brought, then the new account logs in and is asked for its real name. */
    @Test
    public void signUpThenLogIn() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class, SignUpActivity.createIntent());
        // requestCode types the mobile, asks for a code and returns the one the backend recorded,
        // so the typed code is the one the SMS carried.
        type(signUp, R.id.verify_phone_validate_code, requestCode(signUp, "13900011008"));
        AppTestSupport.click(signUp, "提交");
        AppTestSupport.idleUntil("code verified", 20000, signUp::isFinishing);

        // Confirm is built from the intent sign-up started, so whatever sign-up put in it reaches
        // this step.
        SignUpConfirmActivity confirm = start(SignUpConfirmActivity.class, next(signUp));
        confirm.findViewById(R.id.sign_up_confirm_pwd_activity_agreement).performClick();
        // next takes the agreement page's intent off the queue, so the later next(confirm) sees
        // the login launch and not this one.
        assertEquals(WebShareAcvtiity.class.getName(), next(confirm).getComponent().getClassName());
        type(confirm, R.id.sign_up_confirm_pwd, "new11008");
        confirm.findViewById(R.id.sign_up_confirm_pwd_activity_confirm_btn).performClick();
        AppTestSupport.idleUntil("registered", 20000, confirm::isFinishing);
        // The new user is looked up in the backend store by mobile, before any login happens.
        assertNotNull(backend.store().find("users", "mobile", "13900011008"));

        // Registration starts login itself; that screen logs in without any typing.
        LoginActivity login = start(LoginActivity.class, next(confirm));
        AppTestSupport.idleUntil("login", 20000, login::isFinishing);
        // An account without a real name is sent to CompletePersonActivity instead of home.
        assertEquals(CompletePersonActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(api.isLoggedIn());
    }

    /** ACC-06: a taken mobile offers the complaint screen, which mails the operator. */
    @Test
    public void complainAboutTakenMobile() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class, SignUpActivity.createIntent());
        // This mobile belongs to an existing test user, so the code request is answered with the
        // registered dialog.
        type(signUp, R.id.verify_phone_number, "13900011001");
        signUp.findViewById(R.id.verify_phone_get_validate_code_btn).performClick();
        // The code request's own progress dialog shows first: wait for the answer's dialog.
        AlertDialog dialog = AppTestSupport.waitForDialog("已注册", 20000);
        // The positive button is the complaint choice; its click starts the complaint screen read
        // below.
        assertEquals("申诉", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the click's work run on the looper before the started intent is read.
        AppTestSupport.idle(100);

        SignUpComplaintActivity complaint = start(SignUpComplaintActivity.class, next(signUp));
        complaint.findViewById(R.id.btnComplaint).performClick();
        // The complaint is an email: the started intent's data is a mailto URI.
        assertTrue(next(complaint).getDataString().startsWith("mailto:"));
    }

    /** ACC-07: registration help shows the server's entries of each tab, the tab picking the page. */
    @Test
    public void readRegistrationHelp() throws Exception {
        RegisterHelpActivity help = start(RegisterHelpActivity.class, new Intent(app, RegisterHelpActivity.class));
        // The first tab's list comes from the server; the booking entry must be absent then, which
        // shows each tab has its own page.
        AppTestSupport.idleUntil("help list", 20000, () -> AppTestSupport.visibleTexts(help).contains("如何注册账号？"));
        assertFalse(AppTestSupport.visibleTexts(help).contains("如何预约挂号？"));
        // Navigation items count from 0, so 2 selects the third tab, whose page the screen then
        // loads.
        help.getSupportActionBar().setSelectedNavigationItem(2);
        AppTestSupport.idleUntil("booking help", 20000, () -> AppTestSupport.visibleTexts(help).contains("如何预约挂号？"));
    }

    /** ACC-08: reset a forgotten password with an SMS code; login gets the mobile back and the new password works. */
    @Test
    public void resetForgottenPassword() throws Exception {
        LoginActivity login = start(LoginActivity.class, LoginActivity.createIntent());
        login.findViewById(R.id.login_mobile_find_pwd).performClick();
        // Find-password is started for a result so login can get the mobile back, and it is named
        // by an action string, not a class.
        Intent findIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.talvetor.plat.changzhou.FINDPASSWORD", findIntent.getAction());
        // Built from a copy, so findIntent stays as it was started for the receiveResult call
        // below.
        FindPassWordActivity find = start(FindPassWordActivity.class, new Intent(findIntent));
        type(find, R.id.verify_phone_validate_code, requestCode(find, "13900011003"));
        AppTestSupport.click(find, "提交");
        // Reset is started for a result too; the wait ends once it is queued.
        AppTestSupport.idleUntil("reset screen", 20000, () -> shadowOf(find).peekNextStartedActivityForResult() != null);

        Intent resetIntent = shadowOf(find).getNextStartedActivityForResult().intent;
        ResetPwdActivity reset = start(ResetPwdActivity.class, resetIntent);
        type(reset, R.id.newPwdEdittext, "reset11003");
        AppTestSupport.click(reset, "确定");
        AppTestSupport.idleUntil("reset", 20000, reset::isFinishing);
        // Results go back innermost first: reset's to find-password, which then finishes and
        // passes its own result on to login.
        shadowOf(find).receiveResult(resetIntent, shadowOf(reset).getResultCode(), shadowOf(reset).getResultIntent());
        assertTrue(find.isFinishing());
        shadowOf(login).receiveResult(findIntent, shadowOf(find).getResultCode(), shadowOf(find).getResultIntent());

        // Login refills the account field from find-password's result, so only the password is
        // typed.
        assertEquals("13900011003", ((EditText) login.findViewById(R.id.login_account_input)).getText().toString());
        type(login, R.id.login_pwd_input, "reset11003");
        login.findViewById(R.id.login_login_btn).performClick();
        AppTestSupport.idleUntil("login", 20000, login::isFinishing);
    }

    /** ACC-09: change the password from account settings; the new one logs in. */
    @Test
    public void changePasswordFromAccountSettings() throws Exception {
        // logIn signs in through ServerApi and skips the login screen; settings gets the personal
        // info fetched there.
        logIn("13900011002", "acc11002");
        AccountSettingActivity settings = start(AccountSettingActivity.class,
                AccountSettingActivity.createIntent(app, app.getUserData().getPersonalInfo()));
        settings.findViewById(R.id.modify_password).performClick();
        ModifyPwdActivity modify = start(ModifyPwdActivity.class, next(settings));
        type(modify, R.id.modify_pwd_original_pwd, "acc11002");
        type(modify, R.id.modify_pwd_new_pwd, "changed11002");
        modify.findViewById(R.id.modify_pwd_sure).performClick();
        AppTestSupport.idleUntil("changed", 20000, modify::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        api.logout();
        // The new password is proven by a fresh API login, passing "other" where logIn passes the
        // device id.
        api.login("13900011002", "changed11002", "other");
        assertTrue(api.isLoggedIn());
    }

    /** ACC-10: account settings show the account; after the H5 mobile change the user logs in again with the new mobile. */
    @Test
    public void changeMobileOnH5PageThenLogInAgain() throws Exception {
        logIn("13900011004", "acc11004");
        AccountSettingActivity settings = start(AccountSettingActivity.class,
                AccountSettingActivity.createIntent(app, app.getUserData().getPersonalInfo()));
        // Settings fill in from the server; the verified label marks that load as done, after
        // which the mobile must be on screen too.
        AppTestSupport.idleUntil("settings", 20000, () -> AppTestSupport.visibleTexts(settings).contains("已认证"));
        assertTrue(AppTestSupport.visibleTexts(settings).contains("13900011004"));
        settings.findViewById(R.id.modify_moblie).performClick();
        Intent pageIntent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(ApiConfig.toAbsoluteUrl("/my/profile/mobile/newbind"), pageIntent.getStringExtra("web_url"));

        // The H5 page: a code to the new mobile, the change with it, then the page returns its result.
        assertOk(post("/common/checkcode/getcode.json", "{\"mobile\":\"13900011014\",\"type\":3}"));
        assertOk(post("/user/profile/updateinfo.json", "{\"mobile\":\"13900011014\",\"checkCode\":\""
                + backend.lastCheckCode("13900011014") + "\",\"authentication\":\"" + app.getUserData().getSessionId() + "\"}"));
        WebShareAcvtiity page = start(WebShareAcvtiity.class, pageIntent);
        // The page's return carries success and the new mobile, Base64-encoded in secret and
        // escaped for the URL.
        String secret = Base64.encodeToString("isSucc=true&newMobile=13900011014".getBytes("UTF-8"), Base64.NO_WRAP);
        WebView web = (WebView) page.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "http://localhost:18080/my/profile?secret=" + URLEncoder.encode(secret, "UTF-8"));
        shadowOf(settings).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        // The changed mobile ends the session: settings finishes and starts login, whose account
        // field already holds the new mobile.
        AppTestSupport.idleUntil("logged out", 20000, settings::isFinishing);
        LoginActivity login = start(LoginActivity.class, next(settings));
        assertEquals("13900011014", ((EditText) login.findViewById(R.id.login_account_input)).getText().toString());
        assertFalse(api.isLoggedIn());
    }

    /** ACC-11: the native mobile change sends the code on opening and stores the new mobile with it. */
    @Test
    public void changeMobileWithSmsCode() throws Exception {
        logIn("13900011005", "acc11005");
        // The extra carries the new mobile the screen verifies and stores.
        Intent intent = new Intent(app, UpdateMobileVerifyActivity.class)
                .putExtra("com.talvetor.plat.changzhou.extra.MOBILE", "13900011015");
        UpdateMobileVerifyActivity verify = start(UpdateMobileVerifyActivity.class, intent);
        // Opening the screen alone sends the code; the wait ends once the backend holds one for
        // the new mobile.
        AppTestSupport.idleUntil("code sent", 20000, () -> backend.lastCheckCode("13900011015") != null);
        type(verify, R.id.verify_phone_validate_code, backend.lastCheckCode("13900011015"));
        AppTestSupport.click(verify, "提交");
        AppTestSupport.idleUntil("changed", 20000, verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        // The user record under id 11005 in the backend store now holds the new mobile.
        assertEquals("13900011015", backend.store().get("users", "11005").optString("mobile"));
    }

    /** ACC-12: complete the real name and ID card; the profile then counts as verified. */
    @Test
    public void completePersonalInfo() throws Exception {
        logIn("13900011006", "acc11006");
        CompletePersonActivity complete = start(CompletePersonActivity.class, CompletePersonActivity.createIntent(app));
        // The form layout is shown only after the screen has loaded, so the test waits for it
        // before typing.
        AppTestSupport.idleUntil("form", 20000, () -> complete.findViewById(R.id.complete_person_layout).isShown());
        type(complete, R.id.person_name, "吴刚");
        type(complete, R.id.person_cardid, "320402199005120037");
        // The next-step button sits in the action bar's custom view, not in the content view, so
        // it is looked up there.
        complete.getActionBar().getCustomView().findViewById(R.id.actionbar_next_step).performClick();
        AppTestSupport.idleUntil("verified", 20000, complete::isFinishing);
        assertEquals("成功实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api.getPersonalInfo(true).getAuthStatus());
    }

    /** ACC-13: log out from settings: the session ends and home opens. */
    @Test
    public void logOutFromSettings() throws Exception {
        logIn("13900011001", "acc11001");
        // The session id is kept before logout so the ended session can be tried against the
        // server afterwards.
        String session = app.getUserData().getSessionId();
        SettingActivity settings = start(SettingActivity.class, new Intent(app, SettingActivity.class));
        settings.findViewById(R.id.loginOut).performClick();
        AppTestSupport.idleUntil("logged out", 20000, settings::isFinishing);
        assertEquals(HomeActivity.class.getName(), next(settings).getComponent().getClassName());
        assertFalse(api.isLoggedIn());
        // The old session is refused: the reply's code is -2, the same code ACC-14 sees on the
        // home intent.
        assertEquals(-2, post("/user/profile/getinfo.json", "{\"authentication\":\"" + session + "\"}").getInt("code"));
    }

    /** ACC-14: a session ended behind the app's back: the next call says so and the dialog leads home, logged out. */
    @Test
    public void endedSessionLeadsHome() throws Exception {
        logIn("13900011001", "acc11001");
        // Logging out on the server directly ends the session while the app still holds its id, so
        // the next app call meets the ended session.
        post("/user/account/logout.json", "{\"authentication\":\"" + app.getUserData().getSessionId() + "\"}");
        AccountSettingActivity settings = start(AccountSettingActivity.class,
                AccountSettingActivity.createIntent(app, app.getUserData().getPersonalInfo()));
        AlertDialog dialog = AppTestSupport.waitForDialog("登录", 20000);
        assertEquals("登录已失效，请重新登录", shadowOf(dialog).getMessage().toString());
        // The negative button leads home; the started intent carries the server's code as
        // errorCode, and the default of 0 makes a missing extra fail.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle(100);
        Intent home = next(settings);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(-2, home.getIntExtra("errorCode", 0));
        assertFalse(api.isLoggedIn());
    }

    // ---------------------------------------------------------------- rules and error paths

    /** A wrong code and a code replaced by a newer one are refused with the server's word; the newest passes. */
    @Test
    public void signUpRefusesWrongAndStaleCodes() throws Exception {
        SignUpActivity signUp = start(SignUpActivity.class, SignUpActivity.createIntent());
        // Asking again for the same mobile on the next line makes this first code stale.
        String stale = requestCode(signUp, "13900011009");
        api.sendCheckCode("13900011009", 1);
        // Both the malformed code and the stale one must get the same toast and leave the screen
        // open.
        for (String code : new String[] {"x1", stale}) {
            // Reset so the wait sees this round's toast and not the one left from the previous
            // round.
            ShadowToast.reset();
            type(signUp, R.id.verify_phone_validate_code, code);
            AppTestSupport.click(signUp, "提交");
            AppTestSupport.idleUntil("refusal", 20000, () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast());
            assertFalse(signUp.isFinishing());
        }
        // The newest code the backend holds for the mobile is the one that passes.
        type(signUp, R.id.verify_phone_validate_code, backend.lastCheckCode("13900011009"));
        AppTestSupport.click(signUp, "提交");
        AppTestSupport.idleUntil("code verified", 20000, signUp::isFinishing);
    }

    /** A wrong old password changes nothing; an empty field never reaches the server. */
    @Test
    public void wrongOldPasswordAndEmptyFieldsAreRefused() throws Exception {
        logIn("13900011001", "acc11001");
        ModifyPwdActivity modify = start(ModifyPwdActivity.class, new Intent(app, ModifyPwdActivity.class));
        type(modify, R.id.modify_pwd_original_pwd, "not-mine");
        type(modify, R.id.modify_pwd_new_pwd, "other11001");
        modify.findViewById(R.id.modify_pwd_sure).performClick();
        AppTestSupport.idleUntil("refusal", 20000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());

        // Logged out, the login screen is used for the empty-password case.
        api.logout();
        LoginActivity login = start(LoginActivity.class, LoginActivity.createIntent());
        type(login, R.id.login_account_input, "13900011001");
        login.findViewById(R.id.login_login_btn).performClick();
        // A fixed idle, not a condition: the empty field should stop the request before the
        // server, so no event arrives to wait for.
        AppTestSupport.idle(500);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(api.isLoggedIn());
    }

    /** Cancelling in WeChat shows the app's cancel note and logs nobody in. */
    @Test
    public void cancelledWeChatLoginLogsNobodyIn() throws Exception {
        // Setting wechat.account leads WeChat to the cancel path, as the toast below checks; the
        // finally block clears it for later tests.
        System.setProperty("wechat.account", "");
        try {
            LoginActivity login = start(LoginActivity.class, LoginActivity.createIntent());
            login.findViewById(R.id.wx_login).performClick();
            WXEntryActivity entry = start(WXEntryActivity.class, next(login));
            // The cancel toast is already there once the entry screen is set up, before any
            // idling.
            assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
            assertTrue(entry.isFinishing());
            // The idle gives any late login work its chance to run before the session is checked.
            AppTestSupport.idle(500);
            assertFalse(api.isLoggedIn());
        } finally {
            System.clearProperty("wechat.account");
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in through the app's own calls, as LoginActivity does. */
    private void logIn(String mobile, String password) throws Exception {
        // Stores the fetched personal info in the application too, since the screens built
        // afterwards read it from app.getUserData.
        api.login(mobile, password, DeviceIdProvider.getDeviceId2(app));
        app.setPersonalInfo(api.getPersonalInfo(true));
    }

    /** Types the mobile, asks for a code and reads it from the SMS the backend sent. */
    private String requestCode(Activity verify, String mobile) throws Exception {
        type(verify, R.id.verify_phone_number, mobile);
        verify.findViewById(R.id.verify_phone_get_validate_code_btn).performClick();
        // The wait ends as soon as lastCheckCode is not null, so a code already held for that
        // mobile would end it at once.
        AppTestSupport.idleUntil("code sent", 20000, () -> backend.lastCheckCode(mobile) != null);
        return backend.lastCheckCode(mobile);
    }

    /** A JSON POST to the backend, as another client (an H5 page) makes it; the reply. */
    private JSONObject post(String path, String json) throws Exception {
        // Addressed to localhost on the backend's own port, the way another client reaches the
        // same server.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + backend.port() + path).openConnection();
        // setDoOutput together with getOutputStream makes HttpURLConnection send a POST with the
        // body written below.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes("UTF-8"));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter makes next return the whole body as one token; an empty body throws
            // NoSuchElementException, and an HTTP error status makes getInputStream throw.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    private static void assertOk(JSONObject reply) throws Exception {
        // The reply text is the failure message, so a refused post shows the server's answer; code
        // 0 counts as success.
        assertEquals(reply.toString(), 0, reply.getInt("code"));
    }

    /**
     * setup runs create, start, postCreate, resume and makes the activity visible, so its views
     * and start-up requests exist when this returns.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Sets the text directly, with no key events; an id that is missing or not an EditText fails
     * with an exception.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Removes and returns the oldest intent the activity started, or null when none is left; each
     * call consumes one, so the tests read launches in order.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
