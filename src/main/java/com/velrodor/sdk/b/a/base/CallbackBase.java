package com.velrodor.sdk.b.a.base;

/**
 * 回调接口声明
 *
 */
public interface CallbackBase {
}
