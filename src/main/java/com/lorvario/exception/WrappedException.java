package com.lorvario.exception;

/**
 * 包装后的异常
 */
public class WrappedException extends BaseException {
	/**
	 * 构造函数
	 * @param e 原异常
	 */
	public WrappedException(Throwable e) {
		// Keeps the original throwable as the cause so its stack trace is preserved.
		super(e);
	}

	/**
     * 带异常信息的构造函数
     * @param message 异常信息
     */
	public WrappedException(String message, Throwable cause) {
		super(message, cause);
	}
}
