/*
 * Asked to reload after an apply decision; ConsultApplyAdapter hands it to each SubmitApplyTask.
 */
package com.talvetor.guahao.consult;

public interface ConsultRefreshListener {

	void onRefresh();
}
