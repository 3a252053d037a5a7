// Plain stand-in for the ellaza POI engine's search result entry, holding its place record.
package com.ellaza.poiquery;

public class PoiFavoriteInfo {

    public PoiFavorite fav = new PoiFavorite();
}
