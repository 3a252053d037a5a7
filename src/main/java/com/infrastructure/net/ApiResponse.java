/*
 * Read-only holder of one decoded reply, generic over the type T of its data payload. It has only
 * getters, so whatever decodes the reply fills it.
 */
package com.infrastructure.net;

/**
 * A server reply: {"resultCode":…, "message":…, "data":…}; resultCode 200 is success.
 */
public class ApiResponse<T> {
    private int resultCode;
    private String message;
    private T data;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
