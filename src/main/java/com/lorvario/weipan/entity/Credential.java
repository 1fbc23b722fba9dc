/*
 * Holds an access key, a signing secret and an expiry time, with checks on whether the key and
 * secret are set.
 */
package com.lorvario.weipan.entity;

import android.text.TextUtils;

import com.lorvario.http.model2.JsonEntity;

/**
 * @ClassName: Credential
 * @Description: 认证信息
 */
public class Credential implements JsonEntity {

    /**
     * 访问令牌
     */
    public String key;

    /**
     * 签名秘要
     */
    public String secret;

    /**
     * 过期时间
     */
    public long expireTime;

    /**
     * 访问令牌密钥是否为空
     */
    public boolean isIncomplete() {
        // True when key or secret is null or "".
        return TextUtils.isEmpty(key) || TextUtils.isEmpty(secret);
    }

    /**
     * 是否存在访问令牌
     */
    public boolean hasKey() {
        // Ignores secret, so this can be true while isIncomplete is also true.
        return !TextUtils.isEmpty(key);
    }

}
