/*
 * Event-bus message carrying the AppInfo whose downloaded package failed its MD5 check.
 */
package com.example.updatelibrary;

import com.welvivik.foundation.eventbus.EventBusEvent;

public class Md5CheckFailEvent extends EventBusEvent {

    private AppInfo info;
    public Md5CheckFailEvent(AppInfo info){
        this.info=info;
    }

    public AppInfo getInfo(){
        return info;
    }
}
