/*
 * Event for the foundation event bus that carries a push token, set once at construction and
 * returned as given.
 */
package com.welvivik.hy.station.activity.message;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class PushRegisterSuccessEvent extends EventBusEvent {
    
    String pushToken;
    
    public PushRegisterSuccessEvent(String pushToken) {
        this.pushToken = pushToken;
    }
    
    public String getPushToken() {
        return pushToken;
    }
}
