/*
 * Click handler that opens the submit-consult screen, building its intent with the history
 * fragment's host activity as the context.
 */
package com.talvetor.guahao.consult.before;

import android.view.View;

class ConsultHistoryClickListener implements View.OnClickListener {
    final MyConsultHistoryFragment fragment;

    ConsultHistoryClickListener(MyConsultHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(SubmitConsultActivity.createIntent(fragment
                .getActivity()));
    }
}
