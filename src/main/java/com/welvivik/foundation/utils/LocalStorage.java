/*
 * Base for key-value stores: each instance opens the private SharedPreferences file named by its
 * constructor argument, and subclasses read and write through mPreferences.
 */
package com.welvivik.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储的基类 每个子类用自己的名字对应一个SharedPreferences文件
 */
public class LocalStorage {

    protected final SharedPreferences mPreferences;

    public LocalStorage(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
