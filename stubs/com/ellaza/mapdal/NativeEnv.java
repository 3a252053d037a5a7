// Plain stand-in for the ellaza map engine's native environment. Its licence check refuses: init()
// keeps the context and hands the params' callback the refusals (SDK key 201 "not matching", data
// 8 "not authorised"); no key is made, so the environment never counts as initialised.
package com.ellaza.mapdal;

import android.content.Context;
import android.os.Looper;

public class NativeEnv {

    /** Lock that the engine's views render under. */
    public static final Object SyncObject = new Object();

    private static Context sContext;

    public interface AuthCallback {
        void onSdkAuthComplete(int errorCode);

        void onDataAuthComplete(int errorCode);
    }

    public static void init(Context context, NativeEnvParams params) {
        sContext = context;
        if (params.authCallback != null) {
            params.authCallback.onSdkAuthComplete(201);
            params.authCallback.onDataAuthComplete(8);
        }
    }

    public static boolean isInited() {
        return false;
    }

    public static void cleanup() {
        sContext = null;
    }

    public static Context getContext() {
        return sContext;
    }

    public static long getMainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }

    public static void enforceMainThread() {
        if (Thread.currentThread().getId() != getMainThreadId()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }
}
