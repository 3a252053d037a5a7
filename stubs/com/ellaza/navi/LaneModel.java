// Plain stand-in for the ellaza navigation engine's lane model, the type LanePainter's events carry.
package com.ellaza.navi;

public class LaneModel {
}
