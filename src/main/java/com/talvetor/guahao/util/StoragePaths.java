/*
 * Fixed paths under the external storage root, computed once when the class loads. baseDir holds
 * the image, voice and other folders, and localCacheDir sits inside imageDir. Callers can check
 * isExternalStorageMounted first.
 */
package com.talvetor.guahao.util;

import android.os.Environment;

public class StoragePaths {
	public static final String baseDir = Environment
			.getExternalStorageDirectory() + "/Guahao/";
	public static final String imageDir = Environment
			.getExternalStorageDirectory() + "/Guahao/image/";
	/**
	 * Unlike the other paths this one has no trailing slash, so callers must add a separator
	 * before a file name.
	 */
	public static final String localCacheDir = Environment
			.getExternalStorageDirectory() + "/Guahao/image/localcache";
	public static final String voiceDir = Environment
			.getExternalStorageDirectory() + "/Guahao/voice/";
	public static final String otherDir = Environment
			.getExternalStorageDirectory() + "/Guahao/other/";

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

}
