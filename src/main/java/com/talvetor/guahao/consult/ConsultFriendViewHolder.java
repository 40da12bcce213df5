/*
 * Caches the four row views that bindViews looks up once per inflated friend row.
 */
package com.talvetor.guahao.consult;

import android.widget.ImageView;
import android.widget.TextView;

class ConsultFriendViewHolder {
    public TextView nameView;
    public TextView sexView;
    public TextView ageView;
    public ImageView photoView;
    ConsultFriendViewHolder() {}
}
