/*
 * Caches the child views of one chat message row, so BeforeConsultMessageAdapter looks them up
 * once per inflated row and reuses them through the view's tag.
 */
package com.talvetor.guahao.consult.before;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvetor.guahao.push.chat.ChatItemView;

class MessageViewHolder {
    final BeforeConsultMessageAdapter adapter;
    ChatItemView chatView;
    TextView timeView;
    ImageView photoView;
    public TextView messageTipView;
    public View doctorBriefLayout;

    MessageViewHolder(BeforeConsultMessageAdapter adapter) {
        this.adapter = adapter;
    }
}
