/*
 * Serializable type with no fields besides its serialization version identifier.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;

/**
 * 用于保存视频会诊各个状态下的总数
 */
public class VideoConsultCountByStatus implements Serializable {
	private static final long serialVersionUID = -5847370289249899029L;
}
