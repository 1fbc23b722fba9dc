/*
 * Adds only constant names: the up service, its event action, and the type and count keys.
 */
package com.velrodor.android.uphybrid;

/**
 * js调用native的事件
 */
public class UPEventPlugin extends PluginBase {

    public static final String SERVICE_NAME = "up";
    public static final String EVENT_ACTION = "event";

    public static final String TYPE_KEY = "type";
    public static final String COUNT_KEY = "count";

}
