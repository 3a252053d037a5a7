package com.example.updatelibrary;

import com.welvivik.foundation.eventbus.EventBusEvent;

/**
 * 开始下载应用
 */
public class StartLoadAppEvent extends EventBusEvent {
}
