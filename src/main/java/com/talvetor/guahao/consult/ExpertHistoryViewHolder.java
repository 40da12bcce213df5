/*
 * Holds the five text views of one expert history row plus the adapter that created it, which this
 * class does not read.
 */
package com.talvetor.guahao.consult;

import android.widget.TextView;

class ExpertHistoryViewHolder {
    TextView patientNameView;
    TextView patientAgeView;
    TextView patientSexView;
    TextView consultReasonView;
    TextView consultDateView;
    final ConsultExpertHistoryAdapter adapter;

    ExpertHistoryViewHolder(ConsultExpertHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
