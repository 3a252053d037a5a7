/*
 * Base screen that satisfies IMvpView: the activity serves as its own context, alerts are short
 * toasts, and getThisClassName gives the runtime subclass name.
 */
package com.welvivik.foundation.base;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.welvivik.foundation.mvp.IMvpView;

/**
 * 页面的基类：提示信息、上下文和类名
 */
public class BaseActivity extends Activity implements IMvpView {

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void alert(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void alert(int resId) {
        // Resolves the string resource and reuses the text overload, so both forms show the same
        // toast.
        alert(getString(resId));
    }

    public String getThisClassName() {
        // getClass() is the runtime class, so each subclass gets its own simple name.
        return getClass().getSimpleName();
    }
}
