/*
 * Downloads one image over HTTP on an AsyncTask worker thread and hands the decoded Bitmap to a
 * subclass on the UI thread. load checks the address and starts the task; doInBackground calls
 * fetchBitmap, which calls downloadBitmap and wraps any result in a SoftReference. onPostExecute
 * passes that reference to deliverResult, which unwraps it and calls the abstract onBitmapReady.
 * Subclasses must handle a null bitmap, because a download, decode or empty-response failure
 * arrives there as null.
 */
package com.talvetor.guahao.hospital.navigation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.talvetor.guahao.server.config.ServerConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class BitmapLoadTask extends AsyncTask
{
  @Override
  protected Object doInBackground(Object[] params)
  {
    // Only params[0] is read; load always passes a one-element array.
    return fetchBitmap((String[]) params);
  }

  @Override
  protected void onPostExecute(Object result)
  {
    deliverResult((SoftReference) result);
  }

  @SuppressLint("NewApi")
  public void load(String paramString)
  {
    if ((paramString == null) || (paramString.equals("")))
      throw new IllegalArgumentException("加载服务端图片：传入图片地址为null/空！");

    // An AsyncTask instance can execute only once, so each image needs a new task; a second load
    // on the same object throws IllegalStateException.
    execute(new String[] { paramString });
  }

  protected SoftReference<Bitmap> fetchBitmap(String... params)
  {
    Bitmap bitmap = downloadBitmap(params[0]);

    if (bitmap != null) {
      return new SoftReference(bitmap);
    }

    return null;
  }

  protected void deliverResult(SoftReference<Bitmap> softbitmap)
  {
    super.onPostExecute(softbitmap);

    // The soft reference can be cleared under memory pressure between the worker and UI threads,
    // so get may also yield null here.
    if (softbitmap != null)  {
      Bitmap bitmap = softbitmap.get();
      onBitmapReady(bitmap);
    } else {
      onBitmapReady(null);
    }
  }

  private Bitmap downloadBitmap(String url)
  {
    Bitmap bitmap = null;

    HttpURLConnection conn = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    InputStream is = null;
    try
    {
      // The given address goes through ServerConfig.resolveUrl before a URL is built; a malformed
      // result is caught below and gives null.
      URL mUrl = new URL(ServerConfig.resolveUrl(url));
      conn = (HttpURLConnection)mUrl.openConnection();

      if (conn != null) {
        is = conn.getInputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        // The whole response body is buffered in memory before decoding; read returns -1 at end of
        // stream, which ends the loop.
        while ((length = is.read(buffer)) > 0) {
          baos.write(buffer, 0, length);
        }
        byte[] dataBytes = baos.toByteArray();

        // An empty body skips decoding, and decodeByteArray itself returns null for data it cannot
        // decode.
        if (dataBytes.length > 0) {
          bitmap = BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length, createDecodeOptions());
        }
      }
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    finally
    {
      // Cleanup sits in finally, so the stream and connection are released on both success and
      // failure.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (conn != null) {
        conn.disconnect();
      }
      if (baos != null) {
        try {
          baos.close();
        }
        catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return bitmap;
  }

  protected abstract void onBitmapReady(Bitmap paramBitmap);

  /**
   * RGB_565 stores two bytes per pixel instead of four for ARGB_8888 and keeps no alpha channel;
   * the purgeable flags let the system reclaim and share the decoded pixel memory.
   */
  public static BitmapFactory.Options createDecodeOptions() {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.RGB_565;
    options.inPurgeable = true;
    options.inInputShareable = true;
    return options;
  }
}
