// Plain stand-in for the ellaza POI engine's place record: name, address, region and map point.
package com.ellaza.poiquery;

import android.graphics.Point;

public class PoiFavorite {

    public String name;
    public String address;
    public String regionName;
    public Point pos = new Point();
}
