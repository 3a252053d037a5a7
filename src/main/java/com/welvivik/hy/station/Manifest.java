/*
 * Holds the fully qualified name of one custom permission as a string constant in a nested
 * permission class.
 */
package com.welvivik.hy.station;

public final class Manifest {

    public final static class permission {
        public static final String MIPUSH_RECEIVE = "com.welvivik.hy.station.permission.MIPUSH_RECEIVE";
    }
}
