/*
 * Immutable pairing of a plugin name and action; the public constructor always leaves plugin null,
 * and only this class can call the constructor that sets it.
 */
package com.velrodor.android.uphybrid;

/**
 * 插件的名称和方法
 */
public final class PluginEntry {

    /**
     * 插件名称
     */
    public final String name;

    /**
     * 插件方法
     */
    public final String action;

    /**
     * 关联的插件
     */
    public final PluginBase plugin;

    public PluginEntry(String name, String action) {
        this(name, action, null);
    }

    private PluginEntry(String pName, String action, PluginBase pPlugin) {
        this.name = pName;
        this.action = action;
        this.plugin = pPlugin;
    }
}
