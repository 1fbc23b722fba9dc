/*
 * Names four socket request kinds (login, register, password change and recharge), each carrying
 * the lowercase string that type() returns.
 */
package com.lorvario.weipan.entity;

public enum WeipanSocketTypeEnum {
    wp_socket_type_login("login"), //登录
    wp_socket_type_register("register"), //注册
    wp_socket_type_password("password"), //修改密码
    wp_socket_type_recharge("recharge");//充值

    private String type;

    WeipanSocketTypeEnum(String type) {
        this.type = type;
    }

    public String type() {
        return type;
    }
}
