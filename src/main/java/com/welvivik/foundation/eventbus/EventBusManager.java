/*
 * Wraps the default EventBus instance with static calls. Both post methods ignore null and log the
 * event class name when DEBUG is set.
 */
package com.welvivik.foundation.eventbus;

import com.welvivik.foundation.log.LogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus管理
 */
public class EventBusManager
{
    /**
     * Public and mutable, so any caller can switch event logging on at runtime.
     */
    public static boolean DEBUG = false;
    private static final String TAG = "EventBusManager";

    /**
     * 订阅事件
     * 
     * @param subscriber
     *            订阅者
     */
    public static void register(Object subscriber)
    {
        // Uses the shared default bus, so a subscriber must be unregistered through unregister to
        // stop receiving events.
        EventBus.getDefault().register(subscriber);
    }

    /**
     * 取消订阅事件
     * 
     * @param subscriber
     *            订阅者
     */
    public static void unregister(Object subscriber)
    {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 发出事件
     * 
     * @param event
     *            事件对象
     */
    public static void post(Object event)
    {
        // A null event is dropped without any log entry.
        if (event != null)
        {
            print("##发生事件:" + event.getClass().getSimpleName());
            EventBus.getDefault().post(event);
        }
    }

    /**
     * 粘性事件
     * 
     * @param event
     *            事件对象
     */
    @SuppressWarnings("unused")
    public static void postSticky(Object event)
    {
        if (event != null)
        {
            print("##发生事件:" + event.getClass().getSimpleName());
            // The sticky event stays on the bus, and subscribers registered later still receive
            // it.
            EventBus.getDefault().postSticky(event);
        }
    }

    private static void print(String str)
    {
        // Nothing is logged unless DEBUG is true.
        if (DEBUG)
        {
            LogUtil.d(TAG, str);
        }

    }
}
