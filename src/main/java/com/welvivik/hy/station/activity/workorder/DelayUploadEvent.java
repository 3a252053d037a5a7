/*
 * Event type with no fields, so receivers tell it apart by its class alone.
 */
package com.welvivik.hy.station.activity.workorder;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class DelayUploadEvent extends EventBusEvent {
}
