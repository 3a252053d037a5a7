/*
 * Holds one name and value, fixed in the constructor with no setters, so an instance never changes
 * once built.
 */
package com.miriza.update_v1.entity;

/**
 * 检查更新请求的header 参数
 */
public class HttpHeader {

    private String name;
    private String value;

    public HttpHeader(String name, String value) {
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
