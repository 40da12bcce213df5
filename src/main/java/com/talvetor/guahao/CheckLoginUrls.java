/*
 * Wraps URLs on known portal hosts in that host's check-login address so the page receives the
 * user's token. A static table pairs each host prefix with its check-login prefix. findUrlPair
 * picks the pair for a URL, and buildLoginUrl rewrites the URL with it. URLs on no listed host,
 * and URLs that already start with a check-login prefix, come back unchanged.
 */
package com.talvetor.guahao;

import android.content.Context;

import com.talvetor.guahao.application.GuahaoApplication;
import com.talvetor.guahao.server.api.ServerApi;
import com.talvetor.guahao.server.entity.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckLoginUrls {
    /**
     * Each name is the host prefix to match; each value is the check-login prefix placed before
     * the query.
     */
    private static final List<NameValuePair> loginUrlPairs = new ArrayList<NameValuePair>();

    static {
        loginUrlPairs.add(new NameValuePair("http://app.portal.example",
                "http://app.portal.example/checklogin?"));
        loginUrlPairs.add(new NameValuePair("http://app.portal-internal.example",
                "http://app.portal-internal.example/checklogin?"));
        loginUrlPairs.add(new NameValuePair("http://hospital-one.hm.dev.portal-internal.example",
                "http://hospital-one.hm.dev.portal-internal.example/#!/checkLogin?"));
        loginUrlPairs.add(new NameValuePair("http://hospital-one.hm.test-local.portal-internal.example",
                "http://hospital-one.hm.test-local.portal-internal.example/#!/checkLogin?"));

        loginUrlPairs.add(new NameValuePair("http://hospital-two.hm.portal.example",
                "http://hospital-two.hm.portal.example/#!/checkLogin?"));
        loginUrlPairs.add(new NameValuePair("http://hospital-one.hm.portal.example",
                "http://hospital-one.hm.portal.example/#!/checkLogin?"));
        loginUrlPairs.add(new NameValuePair("http://hospital-one.hm2.test.portal-internal.example",
                "http://hospital-one.hm2.test.portal-internal.example/#!/checkLogin?"));
    }

    public static String buildLoginUrl(Context ctx, ServerApi stub, String url) {
        // The token stays empty when the stub reports no login, so the wrapped URL then ends with
        // "token=".
        String token = "";
        if (stub.isLoggedIn()) {
            token = ((GuahaoApplication)ctx.getApplicationContext()).getUserData().getToken();
        }

        NameValuePair pair = findUrlPair(url);
        if (pair != null) {
            try {
                // For a URL U under a listed prefix, the result is that prefix's check-login
                // value, then "to=" with U URL-encoded as UTF-8, then "&token=" with the encoded
                // token. If encoding throws, the stack trace is printed and U is returned as it
                // was.
                url = pair.getValue() + String.format(Locale.getDefault(), "to=%s&token=%s",
                        URLEncoder.encode(url,"UTF-8"), URLEncoder.encode(token,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return url;
    }

    public static NameValuePair findUrlPair(String url) {
        NameValuePair pair = null;
        if (url != null) {
            // Every pair is checked and the last matching name wins. A URL that already starts
            // with any value returns null at once, which keeps an already wrapped URL from being
            // wrapped twice. A null URL also gives null.
            for (NameValuePair nvp : loginUrlPairs) {
                if (url.startsWith(nvp.getName())) {
                    pair = nvp;
                }
                if (url.startsWith(nvp.getValue())) {
                    pair = null;
                    break;
                }
            }
        }

        return pair;
    }
}
