/*
 * Caches the child views of one appraisal row so HospitalAppraiseAdapter can rebind a recycled row
 * without looking each view up again; the adapter fills every field when it inflates the row.
 */
package com.talvetor.guahao.hospital;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class AppraiseViewHolder {
    final HospitalAppraiseAdapter adapter;

    AppraiseViewHolder(HospitalAppraiseAdapter owner) {
        adapter = owner;
    }

    TextView diseaseTv;

    TextView nameTv;

    TextView addNameTv;

    TextView descriptionTv;

    TextView afterTimeTv;

    TextView timeTv;

    LinearLayout addLayout;

    TextView addDescriptionTv;

    TextView addAfterTimeTv;

    TextView addTimeTv;

    RatingBar ratingBar;
}
