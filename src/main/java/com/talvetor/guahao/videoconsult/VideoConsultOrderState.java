package com.talvetor.guahao.videoconsult;

/**
 *
 * @Role 会诊订单状态
 */
public enum VideoConsultOrderState {
    /**
     * UNKNOW is the first constant, so it has ordinal 0.
     */
    UNKNOW,
	PENDING_REVIEW,  //待审核
	WAITTING,    //待视频
	ONVIDEO,    //视频中
	ONFAIL,    //已失效
	CANCEL,    //已取消
	ONFINISH;    //已完成
}
