package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

// Stand-in for the map SDK's CameraUpdate: a new target and/or zoom (NaN keeps the current one).
public class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** Centre of the bounds, zoomed so the bounds fit a phone-sized view (tiles of 256 px, ~1000 px). */
    static CameraUpdate fit(LatLngBounds b) {
        LatLng centre = new LatLng((b.southwest.latitude + b.northeast.latitude) / 2, (b.southwest.longitude + b.northeast.longitude) / 2);
        double span = Math.max(b.northeast.longitude - b.southwest.longitude,
                (b.northeast.latitude - b.southwest.latitude) / Math.cos(Math.toRadians(centre.latitude)));
        double zoom = span <= 0 ? 19 : Math.log(360 * 4 / span) / Math.log(2);
        return new CameraUpdate(centre, (float) Math.max(3, Math.min(19, zoom)));
    }

    CameraPosition apply(CameraPosition now) {
        return new CameraPosition(target != null ? target : now.target, Float.isNaN(zoom) ? now.zoom : zoom);
    }
}
