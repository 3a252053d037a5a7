// Replacement of blankj utilcode's LogUtils: logs its arguments, with a switch and a global tag.
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

public final class LogUtils {

    private static final Config CONFIG = new Config();

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void i(Object... contents) {
        // An empty global tag stays empty here, whereas blankj then tags with the caller's file
        // name.
        iTag(CONFIG.globalTag, contents);
    }

    public static void iTag(String tag, Object... contents) {
        if (CONFIG.logSwitch) {
            Log.i(tag, contents.length == 1 ? String.valueOf(contents[0]) : Arrays.deepToString(contents));
        }
    }

    public static final class Config {
        private boolean logSwitch = true;
        private String globalTag = "";

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }
    }
}
