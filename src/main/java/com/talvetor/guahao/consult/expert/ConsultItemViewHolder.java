/*
 * Keeps the views of one consult history row so a recycled row can be rebound without looking them
 * up again.
 */
package com.talvetor.guahao.consult.expert;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ConsultItemViewHolder {
    final ConsultHistoryAdapter adapter;
    DetailChatItemView chatView;
    public View doctorPhotoLayout;
    ImageView photoView;
    TextView timeText;

    ConsultItemViewHolder(ConsultHistoryAdapter adapter2) {
        super();
        adapter = adapter2;
    }
}
