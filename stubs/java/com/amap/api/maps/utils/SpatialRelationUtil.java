package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

// Stand-in for the map SDK's SpatialRelationUtil: the point of a polyline nearest a given point.
public class SpatialRelationUtil {

    /** Index of the nearest segment's first point, and the nearest point on that segment; null for no points. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng p) {
        if (points == null || points.isEmpty() || p == null) {
            return null;
        }
        double k = Math.cos(Math.toRadians(p.latitude));
        Pair<Integer, LatLng> best = new Pair<>(0, points.get(0));
        double bestD = Double.MAX_VALUE;
        for (int i = 0; i < points.size(); i++) {
            LatLng a = points.get(i);
            LatLng b = i + 1 < points.size() ? points.get(i + 1) : a;
            double ax = a.longitude * k, bx = b.longitude * k, px = p.longitude * k;
            double dx = bx - ax, dy = b.latitude - a.latitude, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((px - ax) * dx + (p.latitude - a.latitude) * dy) / len));
            double fx = ax + t * dx, fy = a.latitude + t * dy;
            double d = (fx - px) * (fx - px) + (fy - p.latitude) * (fy - p.latitude);
            if (d < bestD) {
                bestD = d;
                best = new Pair<>(i, new LatLng(fy, fx / k));
            }
        }
        return best;
    }
}
