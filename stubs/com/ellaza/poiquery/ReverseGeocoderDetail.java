// Plain stand-in for the ellaza reverse geocoder's result: the point asked about and its address
// parts (left empty when no address was found).
package com.ellaza.poiquery;

import android.graphics.Point;

public class ReverseGeocoderDetail {

    public Point pos;
    public String province = "";
    public String city = "";
    public String area = "";
    public String poiAddress = "";

    ReverseGeocoderDetail(Point pos) {
        this.pos = new Point(pos);
    }

    @Override
    public String toString() {
        return "ReverseGeocoderDetail[pos=" + pos + ", " + province + city + area + poiAddress + "]";
    }
}
