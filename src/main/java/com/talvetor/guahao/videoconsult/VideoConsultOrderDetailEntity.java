/*
 * Serializable type holding nothing but its serialization version identifier.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;

/**
 * 视频会诊状态
 */
public class VideoConsultOrderDetailEntity implements Serializable {
	private static final long serialVersionUID = -3968590877264045482L;
}
