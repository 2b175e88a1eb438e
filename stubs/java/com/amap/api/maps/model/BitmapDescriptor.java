package com.amap.api.maps.model;

import android.graphics.Bitmap;

// Stand-in for the map SDK's BitmapDescriptor: a bitmap, or the resource id it was made from.
public class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getResId() {
        return resId;
    }
}
