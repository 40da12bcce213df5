/*
 * Reports a ConsultSendTask's progress: onStart before sending, then onComplete or onError.
 */
package com.talvetor.guahao.consult;

public interface ConsultSendCallback {

	void onComplete();

	void onError(Exception e);

	void onStart();

}
