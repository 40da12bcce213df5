/*
 * Starts a voice recording when a finger goes down on the record button.
 */
package com.talvetor.guahao.consult;

import android.view.MotionEvent;
import android.view.View;

import com.talvetor.plat.changzhou.R;

class VoiceRecordTouchListener implements View.OnTouchListener {
    final ConsultSubmitActivity activity;

    VoiceRecordTouchListener(ConsultSubmitActivity a) {
        activity = a;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        switch(e.getAction()) {
            // 0 is MotionEvent.ACTION_DOWN. A second press while already recording only darkens
            // the button.
            case 0:
                v.setBackgroundResource(R.drawable.voice_record_btn_dark);
                if(ConsultSubmitActivity.recordState != ConsultSubmitActivity.stateRecording) {
                    activity.startRecording();
                    activity.startRecordLoop();
                }
                break;
            // Up, move and cancel do nothing here.
            case 1:
            case 2:
            case 3:
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps receiving the rest of the
        // gesture.
        return true;
    }
}
