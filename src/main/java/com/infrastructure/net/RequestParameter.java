/*
 * Immutable name and value pair. Both fields are final and set once in the constructor, and
 * neither is checked for null.
 */
package com.infrastructure.net;

/**
 * One form field of a request (mostly "json", holding the JSON text of the body).
 */
public class RequestParameter {
    private final String name;
    private final String value;

    public RequestParameter(String name, String value) {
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
