/*
 * Caches the views of one chat row so ConsultHistoryAdapter looks them up only once per inflated
 * row. Each field has a left and a right copy. The adapter shows the left set for messages whose
 * user type is not 0, and the right set for messages whose user type is 0.
 */
package com.talvetor.guahao.consult;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvetor.guahao.view.VoiceProgressView;

public class ChatViewHolder {
    public ImageView photoLeft;

    public LinearLayout imageFlowLeft;

    public LinearLayout imageFlowRight;

    public View layoutLeft;

    public View layoutRight;

    public TextView chatTextLeft;

    public TextView chatTextRight;

    public TextView audioTimeLeft;

    public TextView audioTimeRight;

    public View audioInfoLeft;

    public View audioInfoRight;

    public VoiceProgressView voiceViewRight;

    public VoiceProgressView voiceViewLeft;

    public TextView dateLeft;

    public TextView dateRight;

    public ProgressBar progressLeft;

    public ProgressBar progressRight;

}
