/*
 * Holds two strings fixed at construction, with getters and no setters to change them.
 */
package com.lorvario.keyboard.model;

/**
 * PACKAGE_NAME: com.lorvario.keyboard.model
 * <p/>
 * 键值对
 */
public class KeyValuePair {
    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

}
