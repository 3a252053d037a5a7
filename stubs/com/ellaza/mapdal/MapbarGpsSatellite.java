// Plain stand-in for the ellaza engine's GPS satellite record, the type GpsTracker passes on.
package com.ellaza.mapdal;

public class MapbarGpsSatellite {
}
