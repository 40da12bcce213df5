/*
 * Serializable type whose only member is its serialization version identifier.
 */
package com.talvetor.guahao.videoconsult;

import java.io.Serializable;

/**
 * 客服备注
 */
public class CustomServicereMarkEntity implements Serializable {
	private static final long serialVersionUID = 327667397129980107L;
}
