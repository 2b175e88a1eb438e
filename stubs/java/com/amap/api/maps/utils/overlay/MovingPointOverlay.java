package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the map SDK's MovingPointOverlay: steps the marker along the points, one point per
// equal share of the total duration, telling the listener the distance left (metres).
public class MovingPointOverlay {
    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LatLng> points = new ArrayList<>();
    private int totalSeconds = 1;
    private MoveListener listener;

    public interface MoveListener {
        void move(double distance);
    }

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        if (!this.points.isEmpty()) {
            marker.setPosition(this.points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        totalSeconds = seconds;
    }

    public void setMoveListener(MoveListener listener) {
        this.listener = listener;
    }

    public void startSmoothMove() {
        stopMove();
        long step = points.size() > 1 ? totalSeconds * 1000L / (points.size() - 1) : 0;
        for (int i = 1; i < points.size(); i++) {
            final int at = i;
            handler.postDelayed(() -> moveTo(at), step * i);
        }
    }

    private void moveTo(int at) {
        // The marker jumps straight to each point here, unlike the SDK's overlay, which moves it
        // smoothly along the line between points.
        marker.setPosition(points.get(at));
        double left = 0;
        for (int i = at; i + 1 < points.size(); i++) {
            left += AMapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
        }
        if (listener != null) {
            listener.move(left);
        }
    }

    public void stopMove() {
        handler.removeCallbacksAndMessages(null);
    }

    public void destroy() {
        stopMove();
        listener = null;
    }

    public void removeMarker() {
        stopMove();
        marker.remove();
    }
}
