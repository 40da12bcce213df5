/*
 * Opens a fixed link in WebShareAcvtiity through the trends adapter's activity when clicked. One
 * instance is created per bind with that entry's article URL.
 */
package com.talvetor.guahao.doctor;

import android.view.View;

import com.talvetor.guahao.web.WebShareAcvtiity;

class TrendsLinkClickListener implements View.OnClickListener
{

    public TrendsLinkClickListener(DoctorTrendsAdapter doctortrendsadapter, String link)
    {
        adapter = doctortrendsadapter;
        url = link;
    }

    @Override
    public void onClick(View v)
    {
        adapter.activity.startActivity(WebShareAcvtiity.makeIntent(adapter.activity, url, true, 0));
    }

    private String url;
    final DoctorTrendsAdapter adapter;
}
