/*
 * Reply holder with a single distance kept as text, null when unset.
 */
package com.telbelix.entity;

/**
 * 导航距离(政策外工单)
 */
public class DistancePolicyOutWoInfo {
    private String distance;

    public String getDistance() {
        return distance;
    }
}
