package com.talvetor.guahao.msg;

import android.media.MediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

/**
 * Tests only: the device's microphone and audio stack behind MediaRecorder. A recording stopped
 * after starting leaves a clip of CLIP_MILLIS at the recorder's output file, which the player
 * then plays for that long.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
    static final int CLIP_MILLIS = 2000;
    /** An AMR file header and a few frames of silence. */
    static final byte[] CLIP = "#!AMR\n<silence><silence>".getBytes();

    @Override
    @Implementation
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(CLIP);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getOutputPath()),
                new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0));
    }
}
