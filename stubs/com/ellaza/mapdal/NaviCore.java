// Plain stand-in for the ellaza navigation core: there is no engine, so its version says so.
package com.ellaza.mapdal;

public class NaviCore {

    public static String getVersion() {
        return "plain stand-in, no engine";
    }
}
