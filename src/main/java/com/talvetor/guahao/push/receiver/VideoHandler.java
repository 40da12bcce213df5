/*
 * A Handler that passes a message with what == 1 and a BaseMessage in obj to the manager's
 * handlers, then to handleVideoConsultAccept together with whether dispatchToHandlers returned
 * true. While the static DoctorApplyVideoActivity.submitting flag is set, it reposts the same
 * object every 1000 ms with no retry limit. Other what values are ignored.
 */
package com.talvetor.guahao.push.receiver;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talvetor.guahao.dao.BaseMessage;
import com.talvetor.guahao.doctor.DoctorApplyVideoActivity;

class VideoHandler extends Handler {
    final MessageManager receiver;

    VideoHandler(MessageManager manager) {
        this.receiver = manager;
    }

    public void dispatchMessage(Message msg) {
        Log.d("MessageManager", "-->VideoHandler: dispatchMessage: " + DoctorApplyVideoActivity.submitting + ":" + msg.what);
        if(msg.what == 1) {
            if(!DoctorApplyVideoActivity.submitting) {
                try {
                    final BaseMessage message = (BaseMessage)msg.obj;
                    boolean handled = this.receiver.dispatchToHandlers(message);
                    this.receiver.handleVideoConsultAccept(message, handled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // retry later while the video application is still being submitted
                if (this.receiver.handler == null) {
                    // Created lazily; the implicit no-argument Handler constructor binds it to the
                    // calling thread's Looper.
                    this.receiver.handler = new VideoHandler(this.receiver);
                }
                Message delayed = this.receiver.handler.obtainMessage(1);
                delayed.obj = msg.obj;
                this.receiver.handler.sendMessageDelayed(delayed, 1000L);
            }
        }

    }
}
