/*
 * Downloads or copies files into a cache folder on one background thread and reports each result
 * to weakly held callbacks on the main thread. enqueue submits a DownloadTask to the executor and
 * registers a callback under the URL. The task writes to the file named by getFileName, then posts
 * a notifier to mainHandler, which calls notifySuccess or notifyError. Those methods first take
 * the URL's callback list out of the map, so each registration hears at most one result.
 * pendingTasks maps URLs to their futures until their task ends.
 */
package com.talvetor.guahao.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.talvetor.guahao.server.config.ServerConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {

    /**
     * getInstance creates this lazily from the application context, so it does not keep an
     * activity alive.
     */
    private static DownloadManager instance;

    private final ExecutorService executor;

    /**
     * Maps each URL to the future of its submitted task, and DownloadTask removes the entry when
     * run ends. A second submit for the same URL replaces the earlier entry.
     */
    Map<String, Future<DownloadTask>> pendingTasks;
    /**
     * Maps each URL to the callbacks waiting on it. This map is read and changed only inside the
     * synchronized addListener and removeListeners.
     */
    private Map<String, List<WeakReference<DownloadCallback>>> listeners;
    final Handler mainHandler;

    final File cacheDir;
    private final Context context;

    public DownloadManager(Context context) {
    	this.pendingTasks = Collections.synchronizedMap(new WeakHashMap<String, Future<DownloadTask>>());
    	this.listeners = new HashMap<String, List<WeakReference<DownloadCallback>>>();
        // A single worker runs tasks one at a time in submission order, so a later task for the
        // same URL finds the file an earlier one cached.
        this.executor = Executors.newSingleThreadScheduledExecutor();
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.context = context;
        this.cacheDir = new File(context.getExternalCacheDir(), "download");

        if (!this.cacheDir.exists()) {
            this.cacheDir.mkdirs();
        }
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The task is submitted before the listener is registered. When this is called on the main
     * thread, the listener is still in place before any result notifier posted to the main looper
     * can run.
     */
    public void enqueue(String url, DownloadTask task, DownloadCallback callback) {
        submit(url, task);
        addListener(url, callback);
    }

    public void submit(String url, DownloadTask task) {
        // A null task means a plain DownloadTask for the URL; pass a subclass to use the
        // onFileReady hook.
        DownloadTask t = task == null ? new DownloadTask(this, url) : task;
        Future future = executor.submit(t);
        pendingTasks.put(url, future);
    }

    public File getCacheFile(String url) {
        return new File(cacheDir, getFileName(url));
    }

    /**
     * Names the cache file by the URL's hash code plus the path's extension: a URL whose path ends
     * in /a/b.png gives "<hash>.png". The hash may be negative, which gives a leading minus sign.
     */
    public String getFileName(String url) {
        String name = String.valueOf(url.hashCode());
        String ext = getExtension(url);
        if (ext != null) {
            name = String.format("%s.%s", name, ext);
        }
        return name;
    }

    /**
     * Takes the text after the last dot of the resolved URL's path. "/x/photo.jpg" gives "jpg",
     * while "/x/photo." and "/x/photo" give null, as does a URL that cannot be parsed.
     */
    private String getExtension(String url) {
        String ext = null;
        try {
            String path = new URL(ServerConfig.resolveUrl(url)).getPath();
            if (path != null) {
                int i = path.lastIndexOf(".");
                if (i > 0 && i < path.length() - 1) {
                    ext = path.substring(i + 1, path.length());
                }
            }
        } catch (MalformedURLException e) {
            ext = null;
        }

        return ext;
    }

    /**
     * Duplicate registrations of the same callback are kept, so that callback is told twice.
     */
    public synchronized void addListener(String url, DownloadCallback listener) {
        List<WeakReference<DownloadCallback>> listenerList = listeners.get(url);
        if (listenerList == null) {
            listenerList = new ArrayList<WeakReference<DownloadCallback>>();
            listeners.put(url, listenerList);
        }
        listenerList.add(new WeakReference<DownloadCallback>(listener));
    }

    public synchronized List<WeakReference<DownloadCallback>> removeListeners(String url) {
        return listeners.remove(url);
    }

    /**
     * Runs on the main thread through DownloadSuccessNotifier. Callbacks that were already
     * garbage-collected are skipped, and a URL with no registered callbacks does nothing.
     */
    protected void notifySuccess(DownloadTask task, File file) {
        List<WeakReference<DownloadCallback>> listenerList = removeListeners(task.getUrl());

        if (listenerList != null) {
            for (WeakReference<DownloadCallback> listenerRef : listenerList) {
                DownloadCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onSuccess(task, file);
                }
            }
        }
    }

    /**
     * Counterpart of notifySuccess for failures. Because the list is removed first, a callback
     * added afterwards is not told of this result.
     */
    protected void notifyError(DownloadTask task, Exception e) {
        List<WeakReference<DownloadCallback>> listenerList = removeListeners(task.getUrl());

        if (listenerList != null) {
            for (WeakReference<DownloadCallback> listenerRef : listenerList) {
                DownloadCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onError(task, e);
                }
            }
        }
    }

    public Context getContext() {
        return context;
    }

}
