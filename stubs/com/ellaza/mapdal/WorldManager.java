// Plain stand-in for the ellaza map engine's administrative-region tree (world manager). It has
// no map data: the tree is the root alone (id 0, no children), no position lies in a region (-1)
// and an unknown region has admin code 0.
package com.ellaza.mapdal;

import android.graphics.Point;

public class WorldManager {

    private static final WorldManager INSTANCE = new WorldManager();

    private boolean mInited;

    public static WorldManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        mInited = true;
    }

    public void cleanup() {
        mInited = false;
    }

    public boolean isInited() {
        return mInited;
    }

    public int getRoot() {
        return 0;
    }

    public int getIdByPosition(Point position) {
        return -1;
    }

    public int getAdminCodeByWmrId(int wmrId) {
        return 0;
    }
}
