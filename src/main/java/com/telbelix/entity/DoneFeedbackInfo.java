/*
 * Holds one count from the reply; it reads 0 when unset.
 */
package com.telbelix.entity;

/**
 * 确认到货结果
 */
public class DoneFeedbackInfo {
    private int count;

    public int getCount() {
        return count;
    }
}
