/*
 * Event-bus message whose flag, when true, makes UpdateDialogActivity turn its update button into
 * an install action.
 */
package com.example.updatelibrary;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 开始安装应用
 */
public class StartInstallAppEvent extends EventBusEvent {
    private boolean isStartInstall;

    public StartInstallAppEvent(boolean isStartInstall) {
        this.isStartInstall = isStartInstall;
    }

    public boolean isStartInstall() {
        return isStartInstall;
    }
}
