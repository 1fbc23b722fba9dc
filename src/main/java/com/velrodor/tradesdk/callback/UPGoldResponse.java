/*
 * Adds a typed result to the base error status; the result is fixed at construction and never
 * checked against the code.
 */
package com.velrodor.tradesdk.callback;

public final class UPGoldResponse<T> extends UPGoldBaseResponse {
    private T result;   // 数据结果

    public UPGoldResponse(int code, T result, String errorMsg) {
        super(code, errorMsg);
        this.result = result;
    }

    /**
     * 获取结果数据
     *
     * @return 结果数据
     */
    public T getResult() {
        return result;
    }
}
