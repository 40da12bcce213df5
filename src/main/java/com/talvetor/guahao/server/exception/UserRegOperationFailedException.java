/*
 * Registration-failure exception that passes its message, service id and reason code to its parent
 * and adds one reason-code test.
 */
package com.talvetor.guahao.server.exception;

/** 用户注册用户失败异常 **/
public class UserRegOperationFailedException extends OperationFailedException {

	private static final long serialVersionUID = 5811163381954243913L;

	public UserRegOperationFailedException(String msg, int serviceId, int reasonCode) {
		super(msg, serviceId, reasonCode);
	}
	
	// 重复用户
	public boolean isDuplicateUser() {
		return (getReasonCode() == 5);
	}
}
