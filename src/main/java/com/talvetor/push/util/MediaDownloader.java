/*
 * Downloads an attachment URL, resolved through ServerConfig.resolveUrl, into a folder under
 * external storage chosen by module, and returns the target File. On any failure the partial file
 * is deleted, but the File is still returned, so callers must check exists().
 */
package com.talvetor.push.util;

import com.nostra13.universalimageloader.utils.IoUtils;
import com.talvetor.guahao.server.config.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaDownloader {
    public static File downloadFile(String attachment, String module) {
        String ext = ".txt";
        String basePath;
        // image is saved as .jpg in imageDir, audio as .amr in voiceDir, and anything else as .txt
        // in otherDir. module and attachment must be non-null, because both are dereferenced
        // before the try.
        if (module.equals("image")) {
            basePath = PushConfig.imageDir;
            ext = ".jpg";
        } else if (module.equals("audio")) {
            basePath = PushConfig.voiceDir;
            ext = ".amr";
        } else {
            basePath = PushConfig.otherDir;
        }

        File outFile = new File(basePath);
        if (!outFile.exists()) {
            outFile.mkdirs();
        }
        String fileName;
        // The file name comes from the attachment's hashCode, so the same attachment always maps
        // to the same file. For example, attachment a in any other module becomes otherDir plus
        // 97.txt.
        fileName = String.valueOf(attachment.hashCode());
        fileName += ext;

        outFile = new File(basePath + fileName);

        byte buff[] = new byte[1024];

        boolean done = false;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = openUrlStream(attachment);
            out = new FileOutputStream(outFile);
            int len;
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            out.flush();
            out.close();
            // done is set only after the output is flushed and closed, so a failure while writing
            // deletes the partial file.
            done = true;
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeSilently(out);
            IoUtils.closeSilently(in);
        }
        if (!done) {
            outFile.delete();
        }
        return outFile;
    }

    private static InputStream openUrlStream(String p_url) throws IOException {
        URL url = new URL(ServerConfig.resolveUrl(p_url));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(5000);
        connection.setRequestMethod("GET");
        int code = connection.getResponseCode();
        // Any status other than 200 yields null. The read loop then throws NullPointerException,
        // which the general catch treats as a failed download.
        if (code == 200) {
            return connection.getInputStream();
        } else {
            return null;
        }
    }
}
