/*
 * Caches the views of one doctor-comment row for DoctorCommentAdapter, including those for a
 * follow-up comment, so recycled rows skip repeated findViewById calls.
 */
package com.talvetor.guahao.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

class CommentViewHolder {
    final DoctorCommentAdapter adapter;

    CommentViewHolder(DoctorCommentAdapter adapter) {
        this.adapter = adapter;
    }

    TextView diseaseNameView;
    TextView userNameView;
    TextView contentView;
    TextView dateView;

    // 追加评价
    TextView appendContentView;
    /**
     * Shown or hidden as a whole, depending on whether the comment has a follow-up.
     */
    View appendContainer;
    TextView appendDateView;
    TextView appendAfterDayView;

    TextView effectView;
    TextView attitudeView;
    TextView afterDayView;

    RatingBar attitudeRatingBar;

    TextView appendUserNameView;
}
