package com.talvetor.guahao.util;

import android.content.Context;
import android.widget.TextView;

import com.talvetor.guahao.push.audio.AudioController;
import com.talvetor.plat.changzhou.R;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Voice clips of chat messages, kept in DownloadManager's cache (where the history tasks download
 * them ahead).
 */
public class AudioFileCache {

    final Context context;
    private final DownloadManager downloadManager;
    /**
     * The clip each text view shows now; a download that ends after its view was bound to another
     * clip leaves the view alone.
     */
    final Map<TextView, String> boundUrls = new WeakHashMap<TextView, String>();
    /**
     * DownloadManager holds callbacks weakly, so running ones are kept here until they are called.
     */
    final Set<AudioLengthCallback> pending = new HashSet<AudioLengthCallback>();

    public AudioFileCache(Context context) {
        this.context = context;
        this.downloadManager = DownloadManager.getInstance(context);
    }

    /**
     * The cache file of a clip; it exists once the clip has been downloaded.
     */
    public File getAudioFile(String url) {
        return downloadManager.getCacheFile(url);
    }

    /**
     * Shows the clip's length in seconds in textView and tells the listener; a clip not yet in the
     * cache is downloaded first. A clip that cannot be downloaded ends the listener.
     */
    public void showAudioLength(TextView textView, String url, VoiceProgressListener listener) {
        boundUrls.put(textView, url);
        File file = getAudioFile(url);
        if (file.exists()) {
            showLength(textView, file, listener);
        } else {
            AudioLengthCallback callback = new AudioLengthCallback(this, textView, url, listener);
            pending.add(callback);
            downloadManager.enqueue(url, null, callback);
        }
    }

    void showLength(TextView textView, File file, VoiceProgressListener listener) {
        int seconds = AudioController.getInstance(context).getDurationSeconds(
                file.getAbsolutePath());
        textView.setText(context.getString(R.string.audioText, seconds));
        listener.onProgress(seconds);
    }
}
