// Plain stand-in for the ellaza navigation engine's route: no engine computes routes, so it
// holds no native route (handle 0).
package com.ellaza.navi;

public class RouteBase {

    public long getRouteBase() {
        return 0;
    }
}
