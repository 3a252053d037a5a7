/*
 * Bus event carrying a network-state code as text. BreakpointLoadService posts it from onError
 * when a download breaks off.
 */
package com.example.updatelibrary;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 下载时的网络状态，"3" 表示网络断开、下载中断
 */
public class NetWorkEvent extends EventBusEvent {

    private String netType;

    public NetWorkEvent(String netType) {
        this.netType = netType;
    }

    public String getNetType() {
        return netType;
    }
}
