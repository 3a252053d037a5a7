/*
 * Bus event handled by BreakpointLoadService. Its onEvent pauses the download and stops the
 * service only when type equals "stopDownload".
 */
package com.example.updatelibrary;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 停止下载（"stopDownload"）
 */
public class DeleteOrStopLoadEvent extends EventBusEvent {

    private String type;

    public DeleteOrStopLoadEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
