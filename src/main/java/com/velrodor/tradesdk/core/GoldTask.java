package com.velrodor.tradesdk.core;

import android.os.Bundle;

import com.velrodor.tradesdk.base.CallbackMarker;

/**
 * 交易基本任务
 */

abstract class GoldTask {

    /**
     * 当前调用的操作名
     */
    protected String action = "";

    /**
     * 是否为模拟用户
     */
    protected boolean simulate = false;

    /**
     * 异步调用时的参数
     */
    protected Bundle extras = null;

    /**
     * 异步回调函数
     */
    protected CallbackMarker callback = null;

    /**
     * Constructor
     *
     * @param simulate     是否为模拟用户
     * @param action       调用的操作名
     * @param callback     回调函数
     * @param extras       调用参数
     */
    public GoldTask(boolean simulate, String action, CallbackMarker callback, Bundle extras) {
        // extras may be null; subclasses must create a Bundle before writing to it.
        this.simulate = simulate;
        this.action = action;
        this.callback = callback;
        this.extras = extras;
    }

    /**
     * 任务执行体
     */
    public abstract void execute();
}
