/*
 * Downloads an image over HTTP and turns it into a small thumbnail. It decodes at reduced
 * sampling, scales down with BitmapUtils if either side exceeds thumbnailSize, JPEG-compresses the
 * result and decodes it again. Any error during the download or decode returns null.
 */
package com.talvetor.guahao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.talvetor.guahao.util.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteBitmapLoader {
    /**
     * Static and not final, so a change applies to every later call.
     */
    static int thumbnailSize = 160;

    @SuppressLint("NewApi")
    public static Bitmap loadBitmap(Context context, String urlStr) {
        Bitmap bitmap = null;
        // An empty URL returns null without touching the network. A null urlStr throws here,
        // outside the try.
        if (urlStr.equals("")) {
            return bitmap;
        }

        HttpURLConnection conn = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpURLConnection) url.openConnection();
            // Connect and read each wait up to 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            inputStream = conn.getInputStream();

            Options option = createDecodeOptions();
            // If the stream is not an image, decodeStream returns null, and the size check below
            // throws. The catch turns that into a null result.
            bitmap = BitmapFactory.decodeStream(inputStream, null, option);

            // Android rounds inSampleSize 10 down to 8. A 1600x1200 source therefore decodes to
            // 200x150, and 200 exceeds 160, so it is scaled.
            if (bitmap.getHeight() > thumbnailSize
                    || bitmap.getWidth() > thumbnailSize) {
                bitmap = BitmapUtils.scaleBitmap(bitmap, thumbnailSize, thumbnailSize);
            }

            ByteArrayOutputStream outputStream = BitmapUtils.compressToJpeg(
                    bitmap, 36, 5);
            // Decoding the compressed bytes means the returned bitmap carries the JPEG
            // compression, not the scaled original.
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(
                    outputStream.toByteArray()));
        } catch (Throwable ex) {
            ex.printStackTrace();
            bitmap = null;
        } finally {
            // Runs on success and on failure, so the stream is closed and the connection released
            // either way.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    public static Options createDecodeOptions() {
        Options options = new Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // inPurgeable and inInputShareable are ignored from Android 5.0 on.
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = 10;

        return options;
    }
}
