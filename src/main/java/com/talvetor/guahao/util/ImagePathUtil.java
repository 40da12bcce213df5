/*
 * Dispatches on the kind of uri: document uris are split by provider authority and their document
 * id turned into a path or a MediaStore query, other content uris are queried directly, and file
 * uris give their path; each query reads only the DATA column of the first row.
 */
package com.talvetor.guahao.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked image to a file path for the uris whose MediaStore DATA column is empty: the
 * document uris of the system picker (local storage, downloads, media) as well as plain content and
 * file uris. Returns null when no path can be found.
 */
public class ImagePathUtil {

    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            // External storage ids are "volume:relative path"; only the primary volume is mapped,
            // onto the external storage directory, so "primary:DCIM/a.jpg" gives ".../DCIM/a.jpg"
            // and an id for any other volume gives null.
            if ("com.android.externalstorage.documents".equals(authority)) {
                // "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                long id;
                try {
                    id = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), id);
                return queryDataColumn(context, contentUri, null, null);
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // "image:42"
                String[] split = docId.split(":");
                // The part after the last colon is the image row id, so "image:42" queries the
                // images table for _id 42; the type before it is not checked.
                return queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.Media._ID + "=?", new String[] { split[split.length - 1] });
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection,
            String[] selectionArgs) {
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, projection, selection,
                selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            // No matching row gives null; the cursor is closed in every case.
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
