// Plain stand-in for the ellaza map engine's overlay base (shapes laid over the map); drawn by
// nothing, kept by MapRenderer.
package com.ellaza.map;

public abstract class Overlay {
}
