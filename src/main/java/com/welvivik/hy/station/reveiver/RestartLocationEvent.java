/*
 * Event carrying one flag for the location service to read through isFromScan.
 */
package com.welvivik.hy.station.reveiver;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * Asks BaiduLocationService to restart locating (and clear the last position). fromScan marks a
 * restart made for scanning, after which the service posts PositioningEndEvent on the next fix;
 * no present sender sets it.
 */
public class RestartLocationEvent extends EventBusEvent {

    /**
     * Stays false, as the class has no constructor or setter that assigns it.
     */
    private boolean fromScan;

    public boolean isFromScan() {
        return fromScan;
    }
}
