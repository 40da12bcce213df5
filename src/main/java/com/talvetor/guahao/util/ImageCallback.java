package com.talvetor.guahao.util;

/**
 * Told the path of an image that ImageUploader has made ready to send.
 */
public interface ImageCallback {
    void onResult(String imagePath);
}
