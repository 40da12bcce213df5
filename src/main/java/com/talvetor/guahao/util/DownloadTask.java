/*
 * Fetches one URL into the manager's cache folder on the executor thread. Strings not starting
 * with "http" are copied as local file paths, and the rest are read over HTTP. Both paths write to
 * a .tmp file and then rename it, and both skip the work when the cached file already exists.
 * After the onFileReady hook, run posts a success or error notifier to the manager's main-thread
 * handler and drops the URL from pendingTasks in either case.
 */
package com.talvetor.guahao.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.talvetor.guahao.server.config.ServerConfig;

public class DownloadTask implements Runnable {

	final DownloadManager manager;
    private final String url;

    /**
     * True while run executes; it is volatile so other threads see each change.
     */
    private volatile boolean running = false;

    public DownloadTask(DownloadManager manager, String url) {
    	this.manager = manager;
        this.url = url;
    }

    @Override
    public void run() {
        running = true;
        try {
            File file;

            if (isLocalPath(url)) {
                file = copyFile(new File(url), this.manager.getFileName(url));
            } else {
                file = downloadToFile(url, this.manager.getFileName(url));
            }

            // Runs on the worker thread before success is posted. An exception thrown here is
            // reported as an error instead.
            onFileReady(file);

            this.manager.mainHandler.post(new DownloadSuccessNotifier(this, file));
        } catch (Exception e) {
            this.manager.mainHandler.post(new DownloadErrorNotifier(this, e));
        }

        // Reached after both success and any caught Exception, so the pending entry does not
        // outlive the task.
        this.manager.pendingTasks.remove(url);
        running = false;
    }

    /**
     * Empty hook that subclasses override to process the finished file off the main thread.
     */
    public void onFileReady(File file) {

    }

    public String getUrl() {
        return url;
    }

    private File downloadToFile(String url, String fileName) throws IOException {
        File file = new File(this.manager.cacheDir, fileName);

        // An existing cache file is returned without contacting the network.
        if (!file.exists()) {
            // download to a temp file, then rename
            File tmpFile = new File(this.manager.cacheDir, fileName + ".tmp");
            // Recreates the cache folder if it was removed after the manager started.
            tmpFile.getParentFile().mkdirs();

            URL targetUrl = new URL(ServerConfig.resolveUrl(url));
            HttpURLConnection connection = (HttpURLConnection) targetUrl.openConnection();
            // Connecting and reading each give up after 30 seconds, and the resulting exception
            // reaches run's catch.
            connection.setConnectTimeout(30 * 1000);
            connection.setReadTimeout(30 * 1000);
            connection.setInstanceFollowRedirects(true);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = connection.getInputStream();
                out = new FileOutputStream(tmpFile);

                com.nostra13.universalimageloader.utils.IoUtils.copyStream(in, out, null);
                // Closing inside the try lets a failed flush surface as an IOException. The
                // finally block closes quietly again on the failure path.
                out.close();
                in.close();
            } finally {
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently(out);
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently(in);
                connection.disconnect();
            }

            // The final name appears only after a full copy. A broken transfer leaves just the
            // .tmp file, which the next attempt overwrites.
            tmpFile.renameTo(file);
        }
        return file;
    }

    private File copyFile(File fromFile, String fileName) throws IOException {
        File file = new File(this.manager.cacheDir, fileName);

        // A file already cached under this name is reused, and the source is not read again.
        if (!file.exists()) {
            // copy to a temp file, then rename
            File tmpFile = new File(this.manager.cacheDir, fileName + ".tmp");
            tmpFile.getParentFile().mkdirs();

            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(fromFile);
                out = new FileOutputStream(tmpFile);

                com.nostra13.universalimageloader.utils.IoUtils.copyStream(in, out, null);
                out.close();
                in.close();
            } finally {
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently(out);
                com.nostra13.universalimageloader.utils.IoUtils.closeSilently(in);
            }

            tmpFile.renameTo(file);
        }
        return file;
    }

    private boolean isLocalPath(String url) {
        return !url.toLowerCase().startsWith("http");
    }

}
