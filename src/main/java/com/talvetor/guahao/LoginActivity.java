/*
 * Signs a user in with an account and password, or through QQ, WeChat or an external callback, and
 * sets RESULT_OK once the login succeeds. Password login trims and checks both fields, then hands
 * them to LoginInfoTask. Each third-party path ends in a PersonalInfoTask that carries a
 * ShareLoginListener with the third-party id and type. The WeChat result arrives indirectly:
 * onResume picks up a union id held in ServerApi and clears it before using it. Credentials in the
 * launching intent, or in a later one through onNewIntent, start an automatic login, and
 * onLoginSuccess uses the returned profile to choose the next screen.
 */
package com.talvetor.guahao;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.application.UserData;
import com.talvetor.guahao.wechat.WeChatShare;
import com.talvetor.guahao.upload.PersonalInfoTask;
import com.talvetor.guahao.personinfo.CompletePersonActivity;
import com.talvetor.guahao.push.receiver.MessageManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.PersonalInfo;
import com.talvetor.guahao.server.entity.SecretDecoder;
import com.talvetor.guahao.server.entity.ThirdPartyLoginInfo;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.IntentBuilder;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.plat.changzhou.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_login)
public class LoginActivity extends GuahaoMainActivity implements View.OnClickListener {

    /**
     * Static, so a single Tencent instance is shared by every LoginActivity and by saveQqToken;
     * onCreate creates it only while it is still null.
     */
    static Tencent qqTencent;
    GuahaoApplication app;
    @InjectView(R.id.login_account_input)
    private EditText accountInput;
    @InjectView(R.id.login_pwd_input)
    private EditText passwordInput;
    @InjectView(R.id.login_mobile_find_pwd)
    private TextView findPasswordLink;
    @InjectView(R.id.register_a_new_account)
    private TextView registerLink;
    @InjectView(R.id.login_login_btn)
    private Button loginButton;
    @InjectView(R.id.qq_login)
    private TextView qqLoginButton;
    @InjectView(R.id.wx_login)
    private TextView wxLoginButton;
    @InjectView(R.id.edit_clear_btn)
    View clearButton;

    /**
     * Both credential extras are optional, and autoLogin runs only when both are present.
     */
    @InjectExtra(value = "com.talvetor.plat.changzhou.extra.LOGIN_USER_NAME", optional = true)
    private String loginUserName;
    @InjectExtra(value = "com.talvetor.plat.changzhou.extra.LOGIN_PASSWORD", optional = true)
    private String loginPassword;
    /**
     * When true, a successful login whose profile has a non-zero age also opens HomeActivity.
     */
    @InjectExtra(value = "gotoHomeActivity", optional = true)
    private boolean gotoHomeActivity;

    @Inject
    ServerApi mStub;

    private static String qqAppId = "YOUR_QQ_APP_ID";
    private static String qqScope = "all";
    /**
     * Request code that onActivityResult matches for the external callback, whose result carries a
     * "secret" extra.
     */
    final private int loginRequestCode = 0xb;

    private SharedPreferences prefs = null;
    private IWXAPI wxApi;

    public static Intent createIntentWithAccount(String userName, String password) {
        Intent intent = new IntentBuilder("LOGIN").putLoginCredentials(userName,
                password).getIntent();
        // CLEAR_TOP with SINGLE_TOP makes a LoginActivity already on the stack receive the intent
        // through onNewIntent instead of a new instance being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static Intent createIntent() {
        return new IntentBuilder("LOGIN").getIntent();
    }

    public static Intent createIntentGoHome(boolean gotoHome) {
        Intent intent = createIntent();
        intent.putExtra("gotoHomeActivity", gotoHome);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (qqTencent == null) {
            qqTencent = Tencent.createInstance(qqAppId, this);
        }
        app = (GuahaoApplication) getApplication();
        prefs = getSharedPreferences("setting_infos", Context.MODE_PRIVATE);
        String username = prefs.getString("setting_username", "");
        // A name stored earlier by saveUsername prefills the account field.
        if (username != null && !"".equals(username)) {
            accountInput.setText(username);
        }
        findPasswordLink.setOnClickListener(this);
        registerLink.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        // The name was set before the text watcher was added, so the clear button's first
        // visibility is set here by hand: shown when the field has text, hidden otherwise.
        if (accountInput.getText().toString().length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        Drawable left = getResources().getDrawable(R.drawable.back);

        String title = getString(R.string.login_actionbar_title);
        getString(R.string.login_actionbar_next_text);

        com.actionbarsherlock.app.ActionBar actionBar = ActionBarHelper.setCustomActionBar(
                this, getSupportActionBar(), left, title, null,
                null);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(R.drawable.ic_back);

        // Runs after the views are wired, so a login started from launch extras uses the filled
        // fields.
        autoLogin();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        wxLoginButton.setOnClickListener(this);
        qqLoginButton.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent replaces both credentials. An intent without them sets both to null, and
        // autoLogin then does nothing.
        loginUserName = intent
                .getStringExtra("com.talvetor.plat.changzhou.extra.LOGIN_USER_NAME");
        loginPassword = intent
                .getStringExtra("com.talvetor.plat.changzhou.extra.LOGIN_PASSWORD");
        autoLogin();
    }

    @Override
    protected void onResume() {
        // A non-empty WeChat union id held in ServerApi starts a "weixin" login with that id.
        if (!(mStub.getWeixinUnionId() == null || mStub.getWeixinUnionId().equals(""))) {
            String mockCode = mStub.getWeixinUnionId();
            String appId = mStub.getWeixinAvatarUrl();
            // Both values are cleared before the task starts, so the next onResume does not log in
            // with them again.
            mStub.setWeixinUnionId("");
            mStub.setWeixinAvatarUrl("");
            ThirdPartyLoginInfo thirdPartyLoginInfo = new ThirdPartyLoginInfo(mockCode, "weixin");
            // The avatar URL is the value read into appId above.
            thirdPartyLoginInfo.setAvatarUrl(appId);
            PersonalInfoTask personalInfoTask = new PersonalInfoTask(this, mockCode, "weixin", new ShareLoginListener(this, thirdPartyLoginInfo));
            personalInfoTask.execute();
        }
        super.onResume();
    }

    public void autoLogin() {
        // Example: launched through createIntentWithAccount with a name and a password, both
        // fields are filled and doLogin runs at once. With only one of the two, no login starts.
        if (loginUserName != null && loginPassword != null) {
            accountInput.setText(loginUserName);
            passwordInput.setText(loginPassword);
            doLogin();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2000 fills the account field from the "phone" extra, whatever the request
        // code. An external callback is handled only for RESULT_OK on loginRequestCode.
        if (resultCode == 2000) {
            accountInput.setText(data.getStringExtra("phone"));
        } else if (resultCode == RESULT_OK
                && requestCode == loginRequestCode) {
            String url = data.getStringExtra("secret");
            loginWithExternalCallback(url);
        }
        // QQ 登录授权回调
        if (requestCode == 10100) {
            if (resultCode == 10101) {
                qqTencent.handleLoginData(data, new QqAuthListener(LoginActivity.this));
            }
        }
        // The superclass sees the result only after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }


    public static void saveQqToken(JSONObject jo) {

        // All three keys must be present and non-empty before the token and the open id are set. A
        // missing key throws, and the exception is caught, so the session is left as it was.
        try {
            String token = jo.getString("access_token");
            String expires = jo.getString("expires_in");
            String openId = jo.getString("openid");
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {

                qqTencent.setAccessToken(token, expires);

                qqTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }


    private void loginWithExternalCallback(String authCode) {
        // The decoded text is read as key=value pairs joined by "&". Example:
        // "ext_user_id=42&ext_app_type=qq" gives userId "42" and extAppType "qq". A missing key
        // leaves its value empty, and for a repeated key the last one wins.
        String keyValuePairs[] = SecretDecoder.decode(authCode).split(
                "&");
        String userId = "";
        String extAppType = "";
        for (String keyValuePair : keyValuePairs) {
            if (keyValuePair.startsWith("ext_user_id=")) {
                userId = keyValuePair.replace("ext_user_id=", "");
            }
            if (keyValuePair.startsWith("ext_app_type=")) {
                extAppType = keyValuePair.replace("ext_app_type=", "");
            }

        }
        PersonalInfoTask personalInfoTask = new PersonalInfoTask(this, userId, extAppType, new ShareLoginListener(this, new ThirdPartyLoginInfo(userId, extAppType)));
        personalInfoTask.execute();

    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_home_btn:
                finish();
                break;
            case R.id.register_a_new_account:
                Intent intent = SignUpActivity.createIntent();
                startActivity(intent);
                break;
            case R.id.edit_clear_btn:
                clearAccount();
                break;
            case R.id.login_login_btn:
                doLogin();
                break;
            case R.id.login_mobile_find_pwd:
                Intent i = FindPassWordActivity.updateSendState();
                startActivityForResult(i, 0);
                break;
            case R.id.qq_login:
                loginWithQq();
                break;
            case R.id.wx_login:
                loginWithWeChat();
                break;
            default:
                break;
        }
    }

    private void loginWithWeChat() {
        WeChatShare weChatShare = new WeChatShare(this);
        weChatShare.login();
    }

    private void loginWithQq() {
        // With no valid session this logs in directly. With a valid one, the session is logged out
        // and the shared instance recreated first, so every tap starts a fresh QQ authorization.
        if (!qqTencent.isSessionValid()) {
            qqTencent.login(this, qqScope, new QqAuthListener(this));

        } else {
            qqTencent.logout(getApplicationContext());
            qqTencent = Tencent.createInstance(qqAppId, getApplicationContext());
            qqTencent.login(this, qqScope, new QqAuthListener(this));


        }
    }

    private void clearAccount() {
        accountInput.setText("");
    }

    private void doLogin() {
        String userName = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        // Both fields were trimmed, so input of only spaces counts as empty and shows the matching
        // toast without starting a request.
        if (userName.length() <= 0) {
            ToastUtils.showToast(LoginActivity.this, "用户名不能为空");
            return;
        }

        if (password.length() <= 0) {
            ToastUtils.showToast(LoginActivity.this, "密码不能为空");
            return;
        }
        // The request runs in LoginInfoTask, and this method does not wait for it.
        LoginInfoTask loginInfoTask = new LoginInfoTask(this, this, userName, password);
        loginInfoTask.execute();

    }

    void onLoginSuccess(PersonalInfo jo) {
        UserData userData = ((GuahaoApplication) getApplication()).getUserData();

        // Registers the push alias from the session id and the user name held in the application's
        // UserData.
        MessageManager.getInstance(this, mStub).registerAlias(userData.getSessionId(), userData.getUserName());

        // RESULT_OK is set before both branches, so a caller that started this screen for a result
        // sees success either way.
        setResult(RESULT_OK);
        // An age of 0 sends the user to CompletePersonActivity, and gotoHomeActivity is then
        // ignored.
        if (jo.getAge() == 0) {
            startActivity(CompletePersonActivity.createIntent(this, true));
            finish();
        } else {

            if (gotoHomeActivity) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
            finish();
        }
    }


    void saveUsername(String userName) {
        // commit writes synchronously, and onCreate reads this key to prefill the account field.
        prefs.edit().putString("setting_username", userName).commit();
    }


    final void fetchQqUserInfo() {
        // Runs only with an existing, valid QQ session; the profile is delivered to
        // QqUserInfoListener.
        if (qqTencent != null && qqTencent.isSessionValid()) {
            QqUserInfoListener infoListener = new QqUserInfoListener(this);
            new com.tencent.connect.UserInfo(this, qqTencent.getQQToken())
                    .getUserInfo(infoListener);
        }
    }

}
