/*
 * Starts playback once the SoundPool finishes loading, using the activity's soundId rather than
 * the sampleId passed in. It plays at full volume on both channels, at priority 0 and normal rate.
 */
package com.talvetor.guahao.video;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final LockActivity activity;

    SoundLoadListener(LockActivity activity) {
        this.activity = activity;
    }

    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
        // loop the loaded sound indefinitely
        pool.play(this.activity.soundId, 1.0F, 1.0F, 0, -1, 1.0F);
    }
}
