/*
 * A name and value set once in the constructor; nothing changes them afterwards, and either is
 * null if passed as null.
 */
package com.miriza.update_v1.entity;

/**
 * 检查更新请求的body 参数
 */
public class HttpParameter {

    private String name;
    private String value;

    public HttpParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
