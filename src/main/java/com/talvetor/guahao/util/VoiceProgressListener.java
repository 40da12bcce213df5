package com.talvetor.guahao.util;

/**
 * Told by AudioFileCache about a voice clip: its length in seconds once known, or that it could
 * not be loaded.
 */
public interface VoiceProgressListener {
    void onProgress(int seconds);

    void onFinish();
}
