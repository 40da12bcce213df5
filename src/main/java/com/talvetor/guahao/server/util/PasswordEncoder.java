package com.talvetor.guahao.server.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes a password into the form the server stores: the lower-case hex MD5 of its UTF-8 bytes.
 * Register, find-password and modify-password send only this form; a null password stays null.
 */
public class PasswordEncoder {

	public static String encode(String password) {
		if (password == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
