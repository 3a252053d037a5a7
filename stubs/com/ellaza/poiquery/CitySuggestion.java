// Plain stand-in for the ellaza POI search engine's city suggestion, a type PoiSearch's native side returns.
package com.ellaza.poiquery;

public class CitySuggestion {
}
