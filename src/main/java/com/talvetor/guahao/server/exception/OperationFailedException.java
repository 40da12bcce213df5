package com.talvetor.guahao.server.exception;

/**
 * 服务器操作失败异常。message is the text shown to the user (ErrorMessages passes it through).
 * code is the server's reply code (0 when the reply was refused through its flag), reasonCode the
 * flag, or -2 for a lost session; both are 0 for failures the app raises itself.
 */
public class OperationFailedException extends Exception {

	private static final long serialVersionUID = -3472850265931705514L;

	private final int code;
	private final int reasonCode;

	public OperationFailedException(String msg) {
		this(msg, 0, 0);
	}

	public OperationFailedException(String msg, int code, int reasonCode) {
		super(msg);
		this.code = code;
		this.reasonCode = reasonCode;
	}

	public int getCode() {
		return code;
	}

	public int getReasonCode() {
		return reasonCode;
	}
}
