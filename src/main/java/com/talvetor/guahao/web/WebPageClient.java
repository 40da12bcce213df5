/*
 * Page client that intercepts special links and drives the activity's loading UI. tel links start
 * a call; weiyi:login and wypatientapp:login links record the target after "to=" and either start
 * login or pass the login token to the page's getAppLoginToken script; links to two paths on the
 * configured host return the URL's secret query value as the activity result and close it.
 * onPageStarted and onPageFinished update the title, the pageLoading flag and the progress bar,
 * and finishing clears history once when needClearHistory was set.
 */
package com.talvetor.guahao.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvetor.guahao.LoginActivity;
import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.util.QueryStringParser;
import com.talvetor.plat.changzhou.R;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

class WebPageClient extends WebViewClient {

    final WebShareAcvtiity activity;

    WebPageClient(WebShareAcvtiity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false;
        // Any URL starting with "tel" goes to a direct call intent and is not loaded in the
        // WebView.
        if (url.startsWith("tel")) {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse(url));
            this.activity.startActivity(intent);
            result = true;
        } else {
            if (url.toLowerCase().startsWith("weiyi:login")) {
                String keyword = "to=";
                // The target is everything after the first "to=", e.g. weiyi:login?to=/a gives
                // "/a".
                int index = url.indexOf(keyword);
                this.activity.loginTo = url.substring(index + keyword.length());
                this.activity.loginAndLoad(activity.loginTo);
                result = true;
            } else if (url.toLowerCase().startsWith("wypatientapp:login")) {
                String keyword = "to=";
                int index = url.indexOf(keyword);
                this.activity.loginTo = url.substring(index + keyword.length());
                // When logged in, the token and target go to the page script at once; otherwise
                // login starts with request code 1, answered in the activity's onActivityResult.
                if (this.activity.mStub.isLoggedIn()) {
                    String token = ((GuahaoApplication) activity.getApplication()).getUserData().getLoginToken();
                    this.activity.webView.loadUrl("javascript:getAppLoginToken('" + escapeJsString(token) + "','" + escapeJsString(this.activity.loginTo) + "')");
                } else {
                    this.activity.startActivityForResult(LoginActivity.createIntent(), 1);
                }
                result = true;
            } else if (isAllowedPath(url.toLowerCase())) {
                String secret = "";
                try {
                    // A malformed URL or missing secret leaves secret empty, and the activity
                    // still finishes with RESULT_OK.
                    QueryStringParser qsp = new QueryStringParser(new URL(url).getQuery());
                    if (qsp.getValue("secret") != null) {
                        secret = URLDecoder.decode(qsp.getValue("secret"), "utf-8");
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("secret", secret);
                this.activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                result = true;
            } else {
                // Every other URL gets the default behaviour, so the WebView loads it.
                result = super.shouldOverrideUrlLoading(view, url);
            }
        }
        return result;
    }

    /**
     * Escapes each quote, backslash, angle bracket, percent sign, control character and the two
     * Unicode line separators as a six-char backslash-u hex escape, keeping the value inside one
     * JavaScript string literal; a null value becomes the text null.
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

    private boolean isAllowedPath(String url) {
        try {
            URL u = new URL(url);
            String path = u.getPath();
            // Host must equal the base host from ApiConfig, lowercased, and the path must match
            // one of the two exactly, with no trailing slash.
            return u.getHost().equals(new URL(ApiConfig.baseUrl).getHost().toLowerCase())
                    && (("/partners/bind/jump".equals(path)) || ("/my/profile".equals(path)));
        } catch (MalformedURLException e) {
        }
        // A URL that cannot be parsed is never treated as an allowed path.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.i("WebActivity", "-->onPageStarted " + url);

        // The loading text stays as the title until onPageFinished replaces it with the page's
        // title.
        this.activity.setActionBarTitle(activity.getString(R.string.loading));

        this.activity.pageLoading = true;
        // The chain runs in order on the same bar: make it visible, start the fade-in, then hide
        // it.
        this.activity.showView(this.activity.progressBar)
                .animateView(this.activity.progressBar, true)
                .hideView(this.activity.progressBar);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        Log.i("WebActivity", "-->onPageFinished " + url);
        this.activity.setActionBarTitle(view.getTitle());

        this.activity.pageLoading = false;
        this.activity.animateView(this.activity.progressBar, false);
        this.activity.progressBar.setVisibility(View.GONE);
        // Clearing after the reloaded page finishes removes pages visited before the reload from
        // back navigation; resetting the flag first makes it happen once.
        if (this.activity.needClearHistory) {
            this.activity.needClearHistory = false;
            this.activity.webView.clearHistory();
        }
    }
}
