/*
 * Handler that holds only a weak reference to its target, so queued messages do not keep the
 * target alive. Once the target is collected, or clear is called, handleMessage stops passing
 * messages on.
 */
package com.example.updatelibrary.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler<T> extends Handler {

    private WeakReference<T> innerObject;

    /**
     * 获取内部包装的对象引用
     *
     * @return 对象的引用
     */
    protected T getInnerObject() {
        return innerObject == null ? null : innerObject.get();
    }

    public SafeHandler(T target) {
        super();
        innerObject = new WeakReference<T>(target);
    }

    public SafeHandler(T target, Looper looper) {
        super(looper);
        innerObject = new WeakReference<T>(target);
    }

    @Override
    public void handleMessage(Message message) {
        if (getInnerObject() != null) {
            super.handleMessage(message);
        }
    }

    /**
     * Drops the target but does not remove queued messages; they still arrive and fail the null
     * check.
     */
    public void clear() {
        if (innerObject != null) {
            innerObject.clear();
        }
    }

}
