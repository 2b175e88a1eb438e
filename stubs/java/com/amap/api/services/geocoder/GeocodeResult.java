package com.amap.api.services.geocoder;

// Stand-in for the map search SDK's GeocodeResult (forward geocoding is not used: never delivered).
public class GeocodeResult {
}
