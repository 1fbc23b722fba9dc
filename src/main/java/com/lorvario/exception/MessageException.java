/*
 * Runtime exception that carries only a message, built on BaseException.
 */
package com.lorvario.exception;

/**
 * 有具体异常信息的异常
 */
public class MessageException extends BaseException {

    public MessageException(String message) {
        super(message);
    }
}
