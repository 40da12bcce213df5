/*
 * Reads images from the external MediaStore image table, sharing one URI and one column projection
 * across all queries. loadAlbums starts its list with the entry from Album.allAlbum. It then runs
 * queryImageCursor and passes the cursor to addBuckets, which appends one Album per distinct
 * bucket id. loadPathsByBucket and loadAllPaths instead use Activity.managedQuery and collect the
 * DATA column of each row, sorted newest first by DATE_ADDED.
 */
package com.talvetor.guahao.selectpic;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MediaStoreUtil {

    public final static Uri IMAGE_URI = MediaStore.Images.Media
            .EXTERNAL_CONTENT_URI;
    public static final String[] PROJECTION = new String[]{
            MediaStore.Images.ImageColumns._ID,
            MediaStore.Images.ImageColumns.MINI_THUMB_MAGIC,
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.ImageColumns.BUCKET_ID};

    public static List<Album> loadAlbums(Context context) {
        // A null context yields null rather than an empty list, so callers must check before
        // iterating.
        if (context == null) {
            return null;
        }
        ArrayList<Album> list = new ArrayList<Album>();

        // Added first, so the all-album entry always sits at index 0 and the bucket albums follow
        // in cursor order.
        list.add(Album.allAlbum(context));
        Cursor cursor = queryImageCursor(context, IMAGE_URI);
        // The content resolver may return null, in which case the list holds only the first entry.
        if (cursor != null) {
            try {
                addBuckets(cursor, list);
            } finally {
                // Runs in finally so the cursor is closed even if addBuckets throws.
                cursor.close();
            }
        }
        return list;
    }

    public static ArrayList<String> loadPathsByBucket(Activity context, String bucket_id) {
        ArrayList<String> listPaths = new ArrayList<String>();
        // The bucket id is bound as a selection argument rather than concatenated into the query
        // text.
        String[] selectionArgs = new String[]{bucket_id};
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        // Get all the images from the SD card
        Cursor cursor = context.managedQuery(IMAGE_URI, PROJECTION,
                selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " desc");
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            listPaths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));//（获取图片绝对路径）
        }
        // Below API 14 the cursor is closed here; from 14 on it is left open for the Activity that
        // manages it.
        if (Build.VERSION.SDK_INT < 14) {
            cursor.close();
        }
        return listPaths;
    }

    public static ArrayList<String> loadAllPaths(Activity context) {
        ArrayList<String> listPaths = new ArrayList<String>();
        // Get all the images from the SD card
        Cursor cursor = context.managedQuery(IMAGE_URI, PROJECTION,
                null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            listPaths.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)));//（获取图片绝对路径）
        }
        if (Build.VERSION.SDK_INT < 14) {
            cursor.close();
        }
        return listPaths;
    }

    public static void addBuckets(Cursor cursor, ArrayList<Album> list) {
        // Only the first row of each bucket id creates an Album. Rows with ids A, B, A give albums
        // A, B, with the name taken from that first row.
        Set<String> set = new HashSet<String>();

        int columnIndexId = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
        int columnIndexName = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

        if (cursor.moveToFirst()) {
            do {
                // A failure on one row is printed and skipped, and the loop moves on to the next
                // row.
                try {
                    String id = cursor.getString(columnIndexId);
                    if (set.add(id)) {
                        String name = cursor.getString(columnIndexName);
                        list.add(new Album(id, name));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }

    }

    /**
     * Null selection and arguments return every image row, newest first.
     */
    public static Cursor queryImageCursor(Context context, Uri protocolUri) {
        return context.getContentResolver().query(protocolUri, PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
    }
}
