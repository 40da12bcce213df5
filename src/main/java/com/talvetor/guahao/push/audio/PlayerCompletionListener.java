/*
 * When playback reaches its end, it releases the controller's player, returning the controller to
 * idle, and then notifies the controller's finish listener.
 */
package com.talvetor.guahao.push.audio;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final AudioController controller;
	
	PlayerCompletionListener(AudioController controller) {
		this.controller = controller;
	}
	
    @Override
    public void onCompletion(MediaPlayer mp) {
    	Log.d("GuahaoAudio", String.format("Player(Completion)-->completed.") );
    	this.controller.releaseAll();
    	this.controller.notifyFinished();
    }
}
