package com.talvetor.guahao.Security;

import android.content.Context;
import android.util.Base64;

import com.talvetor.guahao.server.util.PasswordEncoder;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Protects the login password on its way to the server. GuahaoApplication calls init once at
 * start: with the API key (API_KEY, when API_KEY_CHECK is on) encrypt gives Base64 of
 * AES/ECB/PKCS5Padding under the key MD5(API key), which the server opens with the same key;
 * without a key there is no shared secret, and encrypt gives the PasswordEncoder form instead, so
 * the password never leaves the device as plain text.
 */
public class Security {

	private static SecretKeySpec key;

	public static void init(Context context) {
		key = null;
	}

	public static void init(Context context, String apiKey) {
		if (apiKey == null || apiKey.length() == 0) {
			init(context);
			return;
		}
		try {
			key = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(apiKey.getBytes("UTF-8")), "AES");
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String encrypt(String text) {
		if (text == null || key == null) {
			return PasswordEncoder.encode(text);
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
