/*
 * Callback for a gallery click, given the selected view and its position.
 */
package com.talvetor.guahao.hospital.navigation;

import android.view.View;

public interface OnItemClickListener
{
    void onClick(View view, int i);
}
