/*
 * Holds a single face match outcome; matchResult is false until set.
 */
package com.telbelix.entity;

public class FaceMatchBean {
    private boolean matchResult;

    public boolean isMatchResult() {
        return matchResult;
    }

    public void setMatchResult(boolean matchResult) {
        this.matchResult = matchResult;
    }
}
