/*
 * Tests WebShareAcvtiity, the app's in-app web page, against a local backend. openPage starts the
 * page for a URL, webView finds its WebView, and navigate passes a URL to the WebViewClient the
 * activity installed, as a real WebView would. The tests cover the loading view, a weiyi:login
 * link that starts login and then hands the token to the page through a javascript: URL, and
 * portal URLs first loaded through checklogin. They also cover tel: links, bind-return URLs that
 * finish the page with a secret, and sharing to three targets. The share answers are observed
 * through started activities, toasts and log tags.
 */
package com.talvetor.guahao.home;

import static com.talvetor.guahao.home.HomeJobsTest.next;
import static com.talvetor.guahao.home.HomeJobsTest.open;
import static com.talvetor.guahao.home.HomeJobsTest.screen;
import static com.talvetor.guahao.home.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvetor.guahao.AppTestSupport;
import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.config.ServerConfig;
import com.talvetor.guahao.web.WebShareAcvtiity;
import com.talvetor.guahao.wxapi.ShareActivity;
import com.talvetor.guahao.wxapi.WXEntryActivity;
import com.talvetor.plat.changzhou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

/** HOME-08 and 09: a web page in the app, its login hand-off, tel: links, bind returns, and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.startBackend();
    }

    static WebShareAcvtiity openPage(String url) throws Exception {
        // Each call starts a new activity instance. The first test relies on this to check what a
        // second page loads first.
        return open(WebShareAcvtiity.class, WebShareAcvtiity.makeIntent(RuntimeEnvironment.getApplication(), url, true, 0));
    }

    static WebView webView(Activity page) {
        return (WebView) page.findViewById(R.id.webView);
    }

    /** The page navigates to url, as the WebView asks its client. */
    static boolean navigate(Activity page, String url) {
        WebView view = webView(page);
        // true means the client handled the URL itself and the WebView does not load it. false
        // leaves the load to the WebView.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void pageAsksForLoginThenGetsTheToken() throws Exception {
        String page = ServerConfig.baseUrl + "/h5/report/physical";
        WebShareAcvtiity web = openPage(page);
        assertEquals(page, shadowOf(webView(web)).getLastLoadedUrl());
        WebViewClient client = shadowOf(webView(web)).getWebViewClient();
        // Robolectric's WebView does not run page loads, so the test calls the client's callbacks
        // itself to see the loading view shown and then hidden.
        client.onPageStarted(webView(web), page, null);
        assertEquals(View.VISIBLE, web.findViewById(R.id.paged_loading).getVisibility());
        client.onPageFinished(webView(web), page);
        assertEquals(View.GONE, web.findViewById(R.id.paged_loading).getVisibility());
        // The client consumes the custom scheme and starts the login screen. The to parameter
        // names the page to come back to.
        assertTrue(navigate(web, "weiyi:login?to=" + page));
        Intent login = next(web);
        assertEquals(LoginActivity.class.getName(), screen(login));

        // The user is logged in outside the login screen. The OK result is then delivered as if
        // LoginActivity had returned it.
        GuahaoApplication app = HomeJobsTest.logIn();
        shadowOf(web).receiveResult(login, Activity.RESULT_OK, new Intent());
        String token = app.getUserData().getLoginToken();
        // On the OK result the page is given the token through a javascript: URL. With token T it
        // loads javascript:getAppLoginToken('T','<page>').
        assertEquals("javascript:getAppLoginToken('" + token + "','" + page + "')", shadowOf(webView(web)).getLastLoadedUrl());

        String portal = "http://app.portal.example/my/orders";
        WebShareAcvtiity portalPage = openPage(portal);
        assertEquals("http://app.portal.example/checklogin?to=" + URLEncoder.encode(portal, "UTF-8") + "&token=" + token,
                shadowOf(webView(portalPage)).getLastLoadedUrl());
    }

    @Test
    public void telLinkCallsAndBindReturnCarriesTheSecret() throws Exception {
        WebShareAcvtiity web = openPage(ServerConfig.baseUrl + "/h5/report/lab");
        // The tel: link is consumed and becomes an ACTION_CALL intent with the same URI.
        assertTrue(navigate(web, "tel:0519-80000001"));
        Intent call = next(web);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0519-80000001", call.getDataString());

        // A bind path on a host other than ServerConfig.baseUrl is left to the WebView, and the
        // page stays open.
        assertFalse(navigate(web, "http://other.example/partners/bind/jump?secret=a%2Bb"));
        assertFalse(web.isFinishing());
        assertTrue(navigate(web, ServerConfig.baseUrl + "/partners/bind/jump?secret=a%2Bb"));
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        // The secret is decoded from the query: a%2Bb becomes a+b in the result extra.
        assertEquals("a+b", shadowOf(web).getResultIntent().getStringExtra("secret"));
    }

    @Test
    public void sharePageToWeChatMomentsWeiboAndQzone() throws Exception {
        String page = ServerConfig.baseUrl + "/h5/gooddoctor";
        WebShareAcvtiity web = openPage(page);
        tap(web, "分享");
        // The WeChat answer arrives as a started activity, opened here as WXEntryActivity, which
        // toasts and finishes. The request is logged under WXAPI as scene 1 with the title,
        // subtitle and page URL joined by " | ".
        tap(web, "朋友圈");
        AppTestSupport.idleUntil("WeChat answer", 10000, () -> shadowOf(web).peekNextStartedActivity() != null);
        WXEntryActivity wechat = open(WXEntryActivity.class, next(web));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(wechat.isFinishing());
        assertEquals("share to scene 1: 本月患者推荐的好医生 | 患者评选的常州好医生 | " + page,
                ShadowLog.getLogsForTag("WXAPI").get(0).msg);

        tap(web, "分享");
        tap(web, "新浪微博");
        AppTestSupport.idleUntil("Weibo answer", 10000, () -> shadowOf(web).peekNextStartedActivity() != null);
        // The Weibo answer is an intent for ShareActivity, which toasts on opening and finishes.
        Intent answer = next(web);
        assertEquals(ShareActivity.class.getName(), screen(answer));
        ShareActivity weibo = open(ShareActivity.class, answer);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(weibo.isFinishing());

        tap(web, "分享");
        tap(web, "QQ空间");
        // QZone gives no activity to follow. The test waits for the first Tencent log entry, then
        // idles so the success toast can appear.
        AppTestSupport.idleUntil("QZone answer", 10000, () -> ShadowLog.getLogsForTag("Tencent").size() > 0);
        AppTestSupport.idle(300);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("Tencent").get(0).msg.startsWith("share to QZone: 本月患者推荐的好医生"));
    }
}
