/*
 * Serializable wrapper around one fault description string, faltInfo. Its getter returns null as
 * stored, and toString prints the raw value in quotes.
 */
package com.telbelix.entity;

import java.io.Serializable;

public class FaultInfo implements Serializable {
    private static final long serialVersionUID = -1;

    private String faltInfo;

    public String getFaltInfo() {
        return faltInfo;
    }

    public void setFaltInfo(String faltInfo) {
        this.faltInfo = faltInfo;
    }

    @Override
    public String toString() {
        return "FaultInfo{" +
                "faltInfo='" + faltInfo + '\'' +
                '}';
    }
}
