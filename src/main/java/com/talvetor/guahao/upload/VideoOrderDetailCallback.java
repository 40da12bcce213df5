/*
 * Receives VideoOrderDetailTask's detail, which may be null, or the exception that ended the task.
 */
package com.talvetor.guahao.upload;

import com.talvetor.guahao.videoconsult.VideoOrderDetailEntity;

public interface VideoOrderDetailCallback {

    void onDetailLoaded(VideoOrderDetailEntity entity);

    void onError(Exception e);
}
