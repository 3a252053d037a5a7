// Plain stand-in for the ellaza POI query engine's start parameters.
package com.ellaza.poiquery;

public class PoiQueryInitParams {

    public int pageSize = 10;
}
