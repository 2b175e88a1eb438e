package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.List;

// Stand-in for the map SDK's Marker: keeps what it was given; remove() takes it off its map.
public class Marker {
    private final List<Marker> map;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final float zIndex;
    private final boolean draggable;
    private Object object;
    private Animation animation;
    private boolean animating;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        position = options.position;
        icon = options.icon;
        zIndex = options.zIndex;
        draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isClickable() {
        return true;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /**
     * Starts nothing: the map SDK animates the marker, while this stub only returns whether an
     * animation was set.
     */
    public boolean startAnimation() {
        animating = animation != null;
        return animating;
    }

    public void remove() {
        map.remove(this);
    }
}
