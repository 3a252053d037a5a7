package com.welvivik.hy.station.reveiver;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * Posted by BaiduLocationService when locating that was restarted for scanning has ended (a fix
 * came, or it timed out).
 */
public class PositioningEndEvent extends EventBusEvent {
}
