// Plain stand-in for the ellaza engine's distance text, the type NaviCoreUtil's native side returns.
package com.ellaza.mapdal;

public class DistanceStringInfo {
}
