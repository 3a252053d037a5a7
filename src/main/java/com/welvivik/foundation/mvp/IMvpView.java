/*
 * Contract a presenter uses to reach its view: a context and user alerts.
 */
package com.welvivik.foundation.mvp;

import android.content.Context;

/**
 * MVP模式中的View对他对应的Presenter
 *
 */

public interface IMvpView {
    Context getContext();
    void alert(String message);
   void alert(int resId);
}
