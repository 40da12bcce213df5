/*
 * Click handler on a row's status label that opens the evaluation screen for that row's consult
 * through the adapter.
 */
package com.talvetor.guahao.videoconsult;

import android.view.View;

class EvaluateClickListener implements View.OnClickListener {
	final VideoConsultAdapter adapter;
	final VideoConsultEntity consultEntity;

	EvaluateClickListener(VideoConsultAdapter adapter, VideoConsultEntity consultEntity) {
		this.adapter = adapter;
		this.consultEntity = consultEntity;
	}

	@Override
	public void onClick(View v) {
		adapter.openEvaluation(consultEntity);
	}
}
