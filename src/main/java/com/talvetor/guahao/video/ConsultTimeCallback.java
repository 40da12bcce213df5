/*
 * Callback for the consult time request, receiving the timing entity on success or the exception
 * on failure.
 */
package com.talvetor.guahao.video;

public interface ConsultTimeCallback {
    
    void onSuccess(VideoConsultTimeEntity result);
    
    void onFailure(Exception error);
}
