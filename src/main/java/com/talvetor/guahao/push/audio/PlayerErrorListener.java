/*
 * On a player error it releases the controller's resources and notifies the finish listener;
 * returning true tells MediaPlayer the error was handled, so OnCompletionListener is not also
 * called.
 */
package com.talvetor.guahao.push.audio;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	
	final AudioController controller;
	
	PlayerErrorListener(AudioController controller) {
		this.controller = controller;
	}
	
    /**
     * 播放出错时释放所有资源并通知调用方播放结束
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
    	Log.d("GuahaoAudio", String.format("Player(Error)-->what=%d&extra=%d.", what,extra) );
    	this.controller.releaseAll();
    	this.controller.notifyFinished();
    	return true;
    }
}
