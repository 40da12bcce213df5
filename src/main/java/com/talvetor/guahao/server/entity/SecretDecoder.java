package com.talvetor.guahao.server.entity;

import java.io.UnsupportedEncodingException;

import android.util.Base64;

/**
 * Decodes the secret an H5 page hands back when it finishes (see web.WebPageClient): Base64 of
 * "&"-separated key=value pairs, e.g. "ext_user_id=123&ext_app_type=qq".
 */
public class SecretDecoder {
    /**
     * Returns the pairs as text, or "" when the secret is not Base64 (no pair is then found).
     */
    public static String decode(String secret) {
        try {
            return new String(Base64.decode(secret, Base64.DEFAULT), "utf-8");
        } catch (IllegalArgumentException e) {
            return "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
