// Plain stand-in for the ellaza engine's logger: writes to android.util.Log.
package com.ellaza.mapdal;

import android.util.Log;

class Logger {

    static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
