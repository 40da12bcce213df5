/*
 * Callback receiving a clicked view together with its position.
 */
package com.talvetor.guahao.view;

import android.view.View;

public interface ItemClickListener {
    public void onClick(View view, int position);
}
