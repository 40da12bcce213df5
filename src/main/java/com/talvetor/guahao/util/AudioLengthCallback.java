/*
 * Made by AudioFileCache for each uncached clip; either outcome first drops it from the cache's
 * pending set, which keeps it reachable while DownloadManager holds it weakly.
 */
package com.talvetor.guahao.util;

import android.widget.TextView;

import java.io.File;

/**
 * Shows a clip's length once its download ends, if the text view still shows that clip.
 */
class AudioLengthCallback implements DownloadCallback {

    final AudioFileCache cache;
    final TextView textView;
    final String url;
    final VoiceProgressListener listener;

    AudioLengthCallback(AudioFileCache cache, TextView textView, String url,
            VoiceProgressListener listener) {
        this.cache = cache;
        this.textView = textView;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void onSuccess(DownloadTask task, File file) {
        cache.pending.remove(this);
        // A view since rebound to another clip, or gone from the weak map (null), fails this check
        // and is left alone.
        if (url.equals(cache.boundUrls.get(textView))) {
            cache.showLength(textView, file, listener);
        }
    }

    @Override
    public void onError(DownloadTask task, Exception e) {
        cache.pending.remove(this);
        if (url.equals(cache.boundUrls.get(textView))) {
            listener.onFinish();
        }
    }
}
