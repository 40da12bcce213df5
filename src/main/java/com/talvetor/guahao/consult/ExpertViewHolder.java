/*
 * Caches one row's child views for FreeExpertAdapter, which fills every field right after
 * inflating the row and reads it back from the tag.
 */
package com.talvetor.guahao.consult;

import android.widget.ImageView;
import android.widget.TextView;

class ExpertViewHolder
{

    ExpertViewHolder(FreeExpertAdapter adapter2)
    {
        adapter = adapter2;
    }

    ImageView headImage;
    TextView nameText;
    TextView techText;
    TextView hospitalText;
    TextView goodAtText;
    TextView stateText;
    final FreeExpertAdapter adapter;
}
