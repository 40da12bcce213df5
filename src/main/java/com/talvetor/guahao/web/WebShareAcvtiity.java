/*
 * Activity that shows a web page in a WebView, handles login links from the page, and lets the
 * user share the page. onCreate reads the URL, share flag, source code and optional back-key
 * warning from the intent, sets up the WebView with WebPageClient and LoggingChromeClient, reports
 * the source, and posts the first load. Share buttons start a ShareInfoTask, which calls back into
 * prepareShare, shareByChannel or shareToQzone. Login uses request code 1 (token sent to the page
 * script) and 2 (loginAndLoad), both answered in onActivityResult. Package-private fields such as
 * webUrl, loginTo, pageLoading and needClearHistory are shared with the helper classes in this
 * package.
 */
package com.talvetor.guahao.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.talvetor.guahao.CheckLoginUrls;
import com.talvetor.guahao.GuahaoMainActivity;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.ProfileInfo;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.push.manager.PushManager;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.util.ActionBarHelper;
import com.talvetor.guahao.util.ToastUtils;
import com.talvetor.guahao.util.ViewUtil;
import com.talvetor.guahao.wechat.WeChatShare;
import com.talvetor.guahao.share.WeiboShareHelper;
import com.talvetor.plat.changzhou.R;
import com.talvetor.push.util.PushLog;
import com.tencent.tauth.Tencent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.gh_activity_web_main)
public class WebShareAcvtiity extends GuahaoMainActivity implements View.OnClickListener, com.sina.weibo.sdk.api.share.IWeiboHandler.Response {

    /**
     * Start URL from the intent; loaded by LoadUrlRunnable and loaded again by the back-key
     * confirm dialog.
     */
    String webUrl;
    @InjectView(R.id.webView)
    WebView webView;

    /**
     * Looked up in onCreate only after initViews, so it is still null while the WebView clients
     * are being installed.
     */
    ProgressBar progressBar;

    boolean pageLoading = false;
    /**
     * Set by ReloadDialogListener and reset by WebPageClient.onPageFinished, which clears history
     * once.
     */
    boolean needClearHistory = false;
    private boolean showShare;  //是否显示分享按钮

    private WeiboShareHelper shareHelper;

    @Inject
    ServerApi mStub;

    /**
     * Target taken after "to=" from the last login link; reused when login returns in
     * onActivityResult.
     */
    String loginTo;
    private Tencent tencentApi;

    @InjectView(R.id.share_channel_select_layout)
    private View shareChannelLayout;
    @InjectView(R.id.share_square)
    private TextView shareSquare;
    @InjectView(R.id.share_friend)
    private TextView shareFriend;
    @InjectView(R.id.share_qqzone)
    private TextView shareQzone;
    @InjectView(R.id.share_sina)
    private TextView shareSina;

    /**
     * Optional back-key warning text; null or empty means the back key goes back without asking.
     */
    private String alterStr;

    private int extraFrom;

    /**
     * The "share_type" extra holds a boolean meaning whether sharing is offered, not a share
     * channel.
     */
    public static Intent makeIntent(Context context, String url, boolean showShare, int extraFrom) {
        Intent intent = new Intent(context, WebShareAcvtiity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("share_type", showShare);
        intent.putExtra("extra_from", extraFrom);
        return intent;
    }
    public static Intent makeIntent(Context context, String url, boolean showShare, int extraFrom, String alterStr) {
        Intent intent = new Intent(context, WebShareAcvtiity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("share_type", showShare);
        intent.putExtra("extra_from", extraFrom);
        intent.putExtra("alter_str", alterStr);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        webUrl = getIntent().getStringExtra("web_url");
        PushLog.info("WebShareAcvtiity","webUrl="+webUrl);
        // Sharing is offered unless the caller explicitly passed false.
        showShare = getIntent().getBooleanExtra("share_type", true);

        alterStr = getIntent().getStringExtra("alter_str");

        //根据外部请求，进行消息上报
        extraFrom = getIntent().getIntExtra("extra_from",0);
        // initViews must run before the first load, since it installs the clients that set the
        // title and progress bar.
        initViews();
        reportExtraFrom(extraFrom);

        progressBar = (ProgressBar) findViewById(R.id.paged_loading);
        // Posting defers the first load until after onCreate has finished and all click listeners
        // are set.
        new Handler().post(new LoadUrlRunnable(this));
        shareSquare.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        shareQzone.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        shareChannelLayout.setOnClickListener(this);


    }

    /**
     * The URL actually loaded is whatever CheckLoginUrls.buildLoginUrl returns for it; nothing is
     * loaded while webView is null.
     */
    public void loadUrl(String url) {

        if (webView != null) {
            url = CheckLoginUrls.buildLoginUrl(this, mStub, url);
            Log.d("WebActivity", "loadUrl-->" + url);
            webView.loadUrl(url);
        }
    }

    /**
     * Appends the URL-encoded token as a token query, e.g. token "a b" with "/p" gives
     * "/p?token=a+b"; a null or empty token returns the URL unchanged.
     */
    public static String appendToken(String token, String url) {
        //如果token是空，则直接返回url
        if (token == null || token.equals("")) {
            return url;
        }

        try {
            url = url + "?token=" + URLEncoder.encode(token, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // shareHelper exists only after prepareShare, so new intents are passed to the Weibo
        // handler only once a Weibo share has started.
        if(shareHelper!=null && shareHelper.weiboApi!=null){
            shareHelper.weiboApi.handleWeiboResponse(intent, WebShareAcvtiity.this);
        }
    }

    private void initViews() {
        initWebView();
        initActionBar();

    }

    /**
     * Source 2 queries message type 14 and source 1 type 11; any other source reports nothing.
     */
    private void reportExtraFrom(int extraFrom) {
        //根据来源进行上报
        if (extraFrom == 2) {
            PushManager.getInstance(WebShareAcvtiity.this).queryMessages(14);
        } else if (extraFrom == 1) {
            PushManager.getInstance(WebShareAcvtiity.this).queryMessages(11);
        }
    }

    private void initActionBar() {
        Drawable backBitmap = getResources().getDrawable(R.drawable.ic_back);
        // With sharing off, the right-hand action bar label is passed as empty text.
        if (showShare) {
            ActionBarHelper.setCustomActionBar(WebShareAcvtiity.this, getSupportActionBar(), backBitmap, "正在加载…", "分享", null)
                    .setDisplayHomeAsUpEnabled(true);
        } else {
            ActionBarHelper.setCustomActionBar(WebShareAcvtiity.this, getSupportActionBar(), backBitmap, "正在加载…", "", null)
                    .setDisplayHomeAsUpEnabled(true);
        }
    }

    void setActionBarTitle(String title) {
        //来源为3时，标题固定为"体检报告查询"
        if (extraFrom == 3) {
            title = "体检报告查询";
        }
        ActionBarHelper.setCustomActionBarTitle(WebShareAcvtiity.this.getSupportActionBar(),
                title);
    }

    /**
     * JavaScript, DOM storage and app cache are enabled because the pages call back into the app
     * through script URLs such as getAppLoginToken.
     */
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setBlockNetworkImage(false);
        settings.setAppCacheEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Adds the MWYBrowser/2.0 marker to the default user agent; the log line below prints the
        // result.
        settings.setUserAgentString(settings.getUserAgentString() + " MWYBrowser/2.0");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        settings.setDomStorageEnabled(true);


        Log.i("WebActivity", "-->user-agent " + settings.getUserAgentString());
        webView.setWebViewClient(new WebPageClient(this));
        webView.setWebChromeClient(new LoggingChromeClient(this));
    }

    /**
     * Steps back through page history first and finishes only when there is none.
     */
    private void goBackOrFinish() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before destroy is called on it.
        ViewGroup parent = (ViewGroup) webView.getParent();
        if (parent != null)
            parent.removeView(webView);
        webView.destroy();
    }

    /**
     * Returns this so calls chain, as in WebPageClient.onPageStarted.
     */
    WebShareAcvtiity showView(View view) {
        ViewUtil.setVisible(view, true);
        return this;
    }

    /**
     * A null view is skipped; false clears any animation running on the view.
     */
    WebShareAcvtiity animateView(View view, boolean needAnimation) {
        if (view != null)
            if (needAnimation) {
                view.startAnimation(AnimationUtils.loadAnimation(this,
                        android.R.anim.fade_in));
            } else {
                view.clearAnimation();
            }
        return this;
    }


    WebShareAcvtiity hideView(View view) {
        ViewUtil.setVisible(view, false);
        return this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Home goes back or finishes directly, without the alterStr warning the back key
            // shows.
            case R.id.actionbar_home_btn:
                goBackOrFinish();
                break;
            case R.id.actionbar_next_step:
                // The share panel opens only when sharing was enabled by the intent.
                if (showShare)
                    setShareLayoutVisible(true);
                break;
            // Tapping the panel background hides it again.
            case R.id.share_channel_select_layout:
                setShareLayoutVisible(false);
                break;
            // Each share button starts a ShareInfoTask on the WebView's current URL: square 0
            // shares to channel 1, friend 1 to channel 0, qzone 3 to Qzone, sina 2 through
            // prepareShare.
            case R.id.share_square:
                new ShareInfoTask(this, this, webView.getUrl(), 0).execute();
                break;
            case R.id.share_friend:
                new ShareInfoTask(this, this, webView.getUrl(), 1).execute();
                break;
            case R.id.share_qqzone:
                new ShareInfoTask(this, this, webView.getUrl(), 3).execute();
                break;
            case R.id.share_sina:
                new ShareInfoTask(this, this, webView.getUrl(),2).execute();
                break;

        }

    }

    private void setShareLayoutVisible(boolean isVisible) {
        if (isVisible) {
            shareChannelLayout.setVisibility(View.VISIBLE);
        } else {
            shareChannelLayout.setVisibility(View.GONE);
        }
    }

    void shareByChannel(int channel, ProfileInfo info) {
        new WeChatShare(this).shareArticle(this, channel, info);
    }

    /**
     * The title is the share-title meta, or the page title when that is empty, or a fixed default
     * when both are empty. The description text, or the title when there is none, goes into
     * linkUrl, and the page URL goes into shareDescription.
     */
    void prepareShare(ProfileInfo info) {

        shareHelper = new WeiboShareHelper(this);
        String title;
        if (info.getDisplayName().equals("")) {
            title = info.getDefaultName();
        } else {
            title = info.getDisplayName();
        }
        shareHelper.shareTitle= title.equals("")?"医生文章":title;
        shareHelper.linkUrl=(info.getName()==null)?title:info.getName();
        if(shareHelper.linkUrl.equals(""))
            shareHelper.linkUrl =title;
        shareHelper.shareDescription= info.getUrl();
        shareHelper.thumbnail=info.getAvatar();
        shareHelper.shareWebpage();

    }

    /**
     * A blank share-title falls back to the page title, and a missing description makes the title
     * the summary too.
     */
    void shareToQzone(ProfileInfo info){
        String title = info.getDisplayName();
        if (title.trim().length() <= 0) {
            title = info.getDefaultName();
        }
        if(info.getName()==null || info.getName().equals("")){
            info.setName(title);
        }
        sendQzoneShare(title, info.getName(), info.getUrl());
    }


    private void sendQzoneShare(String title, String summary, String targetUrl) {
        String share_title =null;
        // A null or empty title still gets a fixed Qzone title, so the share is never sent
        // untitled.
        if(title!=null && title.length()>0){
            share_title=title;
        }else{
            share_title="Qzone分享";
        }

        Bundle shareParams = new Bundle();
        // Sent with an empty image list; the outcome comes back to QzoneShareListener as toasts.
        shareParams.putInt("req_type", 1);
        shareParams.putString("title", share_title);// 标题
        shareParams.putString("summary", summary); // 摘要
        shareParams.putString("targetUrl", targetUrl);// 内容地址
        shareParams.putStringArrayList("imageUrl", new ArrayList<String>());// 图片地址

        doQzoneShare(shareParams);

    }

    private void doQzoneShare(Bundle shareParams) {
        tencentApi.shareToQzone(this, shareParams, new QzoneShareListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // When a Weibo share has been prepared, every result is passed to its auth callback first,
        // before the login request codes are checked.
        if (shareHelper != null && shareHelper.weiboSdkConfig != null) {
            shareHelper.weiboSdkConfig.authorizeCallBack(requestCode, resultCode, data);

        }

        // Code 1 comes from the wypatientapp:login link; on success the fresh token and loginTo go
        // to the page's getAppLoginToken script.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String token = ((GuahaoApplication)getApplication()).getUserData().getLoginToken();
                webView.loadUrl("javascript:getAppLoginToken('" + escapeJsString(token) + "','" + escapeJsString(loginTo) + "')");
            }
        }
        // Code 2 comes from loginAndLoad; the result code goes into loadAfterLogin's parameter
        // named requestCode, which is compared with RESULT_OK.
        if (requestCode == 2){
            loadAfterLogin(resultCode,loginTo);
        }

    }
    @Override
    public void onResponse(com.sina.weibo.sdk.api.share.BaseResponse arg0) {
        // Codes 0, 1 and 2 give success, cancel and failure toasts; any other code shows nothing.
        switch(arg0.errCode){
            case 0:
                ToastUtils.showToast(WebShareAcvtiity.this, "分享成功");
                break;
            case 1:
                ToastUtils.showToast(WebShareAcvtiity.this, "分享取消");
                break;
            case 2:
                ToastUtils.showToast(WebShareAcvtiity.this, "分享失败，请重试");
                break;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back with history and no alterStr goes back, with alterStr asks first, and without
        // history finishes; returning true keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (webView.canGoBack()) {
                if (alterStr== null|| alterStr.equals("")) {
                    webView.goBack();
                } else {
                    showAlterDialog();
                }
            } else {
                finish();
            }

        } else {
            // Other keys keep their default handling.
            return super.onKeyUp(keyCode, event);
        }

        return true;
    }

    /**
     * Confirm reloads webUrl and clears history once it loads; cancel only closes the dialog.
     */
    private void showAlterDialog() {

        new AlertDialog.Builder(this).setTitle("提示")
                .setMessage(alterStr).setPositiveButton("确定", new ReloadDialogListener(this)).
                setNegativeButton("取消", new DismissDialogListener(this)).show();
    }

    /**
     * When not logged in, login starts with code 2 and the load waits for onActivityResult; when
     * logged in, the token script runs at once.
     */
    final void loginAndLoad(String targetUrl) {
        if (!mStub.isLoggedIn()) {

            startActivityForResult(LoginActivity
                    .createIntent(), 2);
            return;
        }

            webView.loadUrl(buildLoginUrl(targetUrl));

    }

    /**
     * Loads only when login succeeded; a cancelled login leaves the page as it is.
     */
    private void loadAfterLogin(int requestCode,String targetUrl){
        if (requestCode == RESULT_OK) {
            webView.loadUrl(buildLoginUrl(targetUrl));
        }
    }

    /**
     * Builds a javascript: URL calling getAppLoginToken with the token and target, each escaped so
     * a quote in either cannot end its literal; a null token becomes the text null.
     */
    private String buildLoginUrl(String targetUrl){
        String token = ((GuahaoApplication)getApplication()).getUserData().getLoginToken();
        return "javascript:getAppLoginToken('" + escapeJsString(token) + "','" + escapeJsString(targetUrl) + "')";
    }

    /**
     * Same escaping as WebPageClient uses, e.g. a single quote becomes backslash, u, 0027, and a
     * newline backslash, u, 000a.
     */
    private static String escapeJsString(String value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '%'
                    || c < 0x20 || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
