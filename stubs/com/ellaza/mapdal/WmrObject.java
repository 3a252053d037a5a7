// Plain stand-in for one node of the ellaza world manager's region tree. With no map data every
// node is nameless, at (0,0), with no child or sibling (-1).
package com.ellaza.mapdal;

import android.graphics.Point;

public class WmrObject {

    public final int id;
    public String chsName = "";
    public Point pos = new Point();

    public WmrObject(int id) {
        this.id = id;
    }

    public int getFirstChildId() {
        return -1;
    }

    public int getNextSiblingId() {
        return -1;
    }
}
