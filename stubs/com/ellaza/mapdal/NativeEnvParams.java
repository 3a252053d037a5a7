// Plain stand-in for the ellaza map engine's start parameters: keeps what it is given.
package com.ellaza.mapdal;

public class NativeEnvParams {

    final String appPath;
    final String appName;
    final int densityDpi;
    final String key;
    final NativeEnv.AuthCallback authCallback;

    public NativeEnvParams(String appPath, String appName, int densityDpi, String key, NativeEnv.AuthCallback authCallback) {
        this.appPath = appPath;
        this.appName = appName;
        this.densityDpi = densityDpi;
        this.key = key;
        this.authCallback = authCallback;
    }
}
