/*
 * Click handler that opens GuahaoActivity from HelpAppointmentDocListFragment's activity, using an
 * explicit intent with no extras.
 */
package com.talvetor.guahao.fragment;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.GuahaoActivity;

class HelpAppointmentClickListener implements View.OnClickListener {
    final HelpAppointmentDocListFragment fragment;

    HelpAppointmentClickListener(HelpAppointmentDocListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), GuahaoActivity.class);
        fragment.startActivity(intent);
    }
}
