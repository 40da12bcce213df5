/*
 * Click handler for a publication's article block that opens the article url in the web share
 * screen, started from the list adapter's activity.
 */
package com.talvetor.guahao.doctor;

import android.content.Intent;
import android.view.View;

import com.talvetor.guahao.server.entity.DoctorPublishEntity;
import com.talvetor.guahao.web.WebShareAcvtiity;

class PublishShareClickListener implements View.OnClickListener {
    final DoctorPublishAdapter adapter;
    final DoctorPublishEntity entity;
    PublishShareClickListener(DoctorPublishAdapter adapter, DoctorPublishEntity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when the entity is null or its article url is null or empty.
        if (entity != null && entity.getExpertArticleUrl() != null && entity.getExpertArticleUrl().length() > 0) {
            Intent intent = WebShareAcvtiity.makeIntent(adapter.activity, entity.getExpertArticleUrl(), true, 0);
            adapter.activity.startActivity(intent);
        }
    }

   
}
