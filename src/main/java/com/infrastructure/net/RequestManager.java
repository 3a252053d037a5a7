/*
 * Per-screen object built from an activity. Its constructor stores nothing, so it holds no state.
 */
package com.infrastructure.net;

import android.app.Activity;

/**
 * The requests of one screen. Requests go out through RemoteService, which needs nothing of it.
 */
public class RequestManager {

    public RequestManager(Activity activity) {
    }
}
