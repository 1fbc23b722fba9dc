package com.lorvario.exception;

/**
 * 异常基类
 */
public class BaseException extends RuntimeException {
	/**
	 * 带异常信息的构造函数
	 * @param message 异常信息
	 */
	public BaseException(String message) {
		super(message);
	}
	
	/**
	 * 构造函数
	 * @param cause 原异常
	 */
	public BaseException(Throwable cause) {
		// Unchecked, so callers need not declare it; the message defaults to the cause's toString.
		super(cause);
	}

    /**
     * 带异常信息的构造函数
     * @param message 异常信息
     */
    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
