/*
 * A process-wide singleton that passes environment setup and teardown to static native methods.
 * init unpacks a PoiEnvInitParams into nativeInit, and every other method delegates directly, so
 * no state is kept on the Java side.
 */
package com.ellaza.poiquery;

public class PoiEnv {

    private static final String TAG = "[PoiEnv]";

    private PoiEnv() {
    }

    public static PoiEnv getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * This is the holder idiom: instance is built when this nested class is first initialized, on
     * the first getInstance call, and JVM class initialization makes that happen once even across
     * threads.
     */
    private static class SingletonHolder {
        public static final PoiEnv instance = new PoiEnv();
    }

    public void init(PoiEnvInitParams params) {
        nativeInit(params.globalUrlBase, params.rulesFilePath,
                params.urlBaseForServer, params.typeMappingFilePath,
                params.tagAliasFilePath);
    }

    public void cleanup() {
        nativeCleanUp();
    }

    public String getDefaultUrl() {
        return nativeGetDefaultUrl();
    }

    public String getDefaultRulesFilePath() {
        return nativeGetRulesFilePath();
    }

    /*
     * Native interface
     */
    public static native void nativeInit(String globalUrlBase,
                                         String rulesFilePath, String urlBaseForServer,
                                         String typeMappingFilePath, String tagAliasFilePath);

    public static native void nativeCleanUp();

    public static native String nativeGetDefaultUrl();

    public static native String nativeGetRulesFilePath();

}
