/*
 * Reply holder for a track: an ordered list of points, each with a longitude and a latitude kept
 * as text.
 */
package com.telbelix.entity;

import java.util.List;

/**
 * 救援轨迹
 */
public class TrackInfo {
    private List<Point> list;

    public List<Point> getList() {
        return list;
    }

    /** One point of the track. */
    public static class Point {
        /**
         * Both coordinates are strings and are null when the point lacks them.
         */
        private String longitude;
        private String latitude;

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }
    }
}
