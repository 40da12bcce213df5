/*
 * Caches one row's child views for ExpertSimpleAdapter so a reused row skips findViewById; the
 * adapter fills the fields right after inflation.
 */
package com.talvetor.guahao.consult;

import android.widget.ImageView;
import android.widget.TextView;

class ExpertSimpleViewHolder
{

    ExpertSimpleViewHolder(ExpertSimpleAdapter adapter2)
    {
        adapter = adapter2;
    }

    ImageView headImage;
    TextView nameText;
    TextView techText;
    TextView hospitalText;
    TextView goodAtText;
    TextView stateText;
    final ExpertSimpleAdapter adapter;
}
