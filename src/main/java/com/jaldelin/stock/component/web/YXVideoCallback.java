/*
 * Host-registered callback that returns a phone number string when asked.
 */
package com.jaldelin.stock.component.web;

/**
 * 业务方注册过来的callback
 *
 */
public interface YXVideoCallback {
    String getPhoneNumber();
}
