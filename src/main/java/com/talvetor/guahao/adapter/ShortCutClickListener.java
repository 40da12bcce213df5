/*
 * Callback that supplies background and caption resources for each position and receives clicks
 * with a caption and an appointment order.
 */
package com.talvetor.guahao.adapter;

import com.talvetor.guahao.server.entity.AppointmentOrder;

public interface ShortCutClickListener {
    public int getBackgroundResId(int position);

    public int getCaptionResId(int position);

    public void onShortCutClick(int caption, AppointmentOrder order);
}
