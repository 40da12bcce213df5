package com.talvetor.guahao.util;

import com.talvetor.guahao.server.config.ServerConfig;

import java.net.MalformedURLException;
import java.net.URL;

public class ElargeUrlUtils {

    public static String elargeUrl(String url) {
        String elargedUrl = insertPrefixBeforeFileName(url, "elarge_");
        return elargedUrl;
    }

    public static String elargeUrlCopy(String url) {
        String elargedUrl = url;
        elargedUrl = insertPrefixBeforeFileName(elargedUrl, "elarge_");
        return elargedUrl;
    }

    public static String insertPrefixBeforeFileName(String url, String prefix) {
        String newUrl;
        if (url == null) {
            newUrl = null;
        } else {
            try {
                // 仅用于校验地址格式，格式错误时原样返回
                URL nativeUrl;
                // Only the resolved form is parsed. The returned string is built from url as
                // passed, not from the resolved form.
                nativeUrl = new URL(ServerConfig.resolveUrl(url));

                newUrl = url;
                int index = newUrl.lastIndexOf("/");
                // A url with no slash at all is returned unchanged, and a null url gives null.
                if (index >= 0) {
                    StringBuilder sb = new StringBuilder(newUrl.substring(0,
                            index + 1));
                    sb.append(prefix);
                    sb.append(newUrl.substring(index + 1));
                    newUrl = sb.toString();
                }
            } catch (MalformedURLException e) {
                newUrl = url;
            }
        }
        return newUrl;
    }
}
