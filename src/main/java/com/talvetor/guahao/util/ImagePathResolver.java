/*
 * Turns an image Uri into a file-system path. A file Uri gives its path directly, and other Uris
 * are queried for the media data column, with ImagePathUtil tried when that yields nothing. A null
 * Uri or a gallery auto-backup Uri gives null.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class ImagePathResolver {
	public static String getImagePath(Context context, Uri uri) {
		// auto-backup gallery pictures cannot be resolved to a local path
		if (uri != null) {
			String tmpUri = uri.toString();
			if (tmpUri.substring(10, tmpUri.length())
					.startsWith("com.sec.android.gallery3d")) {
				Log.e("TAG", "It's auto backup pic path:" + uri.toString());
				return null;
			}
		}

		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		} else {
			return getDataColumnPath(context, uri);
		}
	}

	private static String getDataColumnPath(Context context, Uri uri) {
		String columns[] = { MediaStore.Images.Media.DATA };

		Cursor cousor = context.getContentResolver().query(uri, columns, null,
				null, null);
		String path = null;
		if (cousor != null) {
			try {
				// Only the first row is read, and an empty cursor leaves path null so the fallback
				// runs.
				if (cousor.moveToFirst()) {
					path = cousor.getString(cousor.getColumnIndex(columns[0]));
				}
			} finally {
				cousor.close();
			}
		}

		if (path == null) {
			path = ImagePathUtil.getImagePath(context, uri);
		}

		return path;
	}

}
