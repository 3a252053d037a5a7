package com.welvivik.foundation.eventbus;

import java.io.Serializable;

/**
 * EventBus的事件基类
 */
public abstract class EventBusEvent implements Serializable
{

}
