/*
 * Result passed to request callbacks, holding an error code and a message, and judging success
 * from both together.
 */
package com.velrodor.tradesdk.callback;

import android.text.TextUtils;

public class UPGoldBaseResponse {
    protected int errorCode = 0;       // 错误码
    protected String errMsg;  // 错误信息

    public UPGoldBaseResponse(int errorCode, String errMsg) {
        this.errorCode = errorCode;
        this.errMsg = errMsg;
    }

    /**
     * 获取错误信息
     *
     * @return 错误信息
     */
    public String getError() {
        return errMsg;
    }

    /**
     * 获取错误码
     *
     * @return 错误码
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 判断接口或业务类接口是否请求成功
     *
     * @return errMsg为空且errorCode为0时返回true
     */
    public boolean isSuccess() {
        // Both conditions must hold: code 0 with a non-empty message counts as failure, while code
        // 0 with a null or empty message counts as success.
        return TextUtils.isEmpty(errMsg) && errorCode == 0;
    }
}
