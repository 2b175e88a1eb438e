/*
 * Owns one map view and its overlays: an avatar marker, a drawn route with start and end markers
 * and time bubbles, and a point animated along the route. Callers first run initMap to create the
 * MapView in a container, then forward lifecycle calls (onCreate, onResume, onPause,
 * onSaveInstanceState) and finally release, which removes overlays, clears the map and destroys
 * the view. The map, the tracked markers, the polyline and the moving overlay are shared fields,
 * and drawRoute replaces the route ones on each call by clearing the map first. Several methods
 * use aMap without a null check, so initMap must have run before them.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import cn.weli.common.DensityUtil;
import cn.weli.common.SystemUtil;
import cn.weli.common.time.TimeUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.evlato.panther.R;
import com.evlato.panther.databinding.LayoutGroupAvatarLocationBinding;

import java.util.List;

public class GroupMapManager {

    /**
     * Set by initMap and cleared by release; drawRoute and createTimeBubble read it for sizes,
     * colors and inflation.
     */
    public Context context;
    public MapView mapView = null;
    public AMap aMap = null;
    /**
     * Holds only a marker added by addAvatarMarker with isUpdate true, so the next update can
     * remove the old one.
     */
    public Marker avatarMarker;
    public Marker startMarker = null;
    public Marker movingMarker;
    public Polyline routePolyline = null;
    /**
     * Animates movingMarker along the route; destroyed at the start of each drawRoute and in
     * release.
     */
    public MovingPointOverlay movingOverlay;
    public LayoutInflater inflater;

    public void onSaveInstanceState(Bundle bundle) {
        if (this.mapView != null) {
            this.mapView.onSaveInstanceState(bundle);
        }
    }

    /**
     * Removes the overlays this manager tracks, then clears any others still on the map and
     * destroys the MapView.
     */
    public void release() {
        this.context = null;
        if (this.startMarker != null) {
            this.startMarker.remove();
            this.startMarker = null;
        }
        if (this.routePolyline != null) {
            this.routePolyline.remove();
            this.routePolyline = null;
        }
        if (this.movingOverlay != null) {
            this.movingOverlay.removeMarker();
            this.movingOverlay.destroy();
        }
        if (this.movingMarker != null) {
            this.movingMarker.remove();
        }
        if (this.avatarMarker != null) {
            this.avatarMarker.remove();
        }
        if (this.aMap != null) {
            this.aMap.clear();
        }
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
    }

    public void onPause() {
        if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    public void onResume() {
        if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    /**
     * Both listener methods ignore the call when the map does not exist yet or the listener is
     * null.
     */
    public void removeMarkerClickListener(AMap.OnMarkerClickListener listener) {
        if (this.aMap != null && listener != null) {
            this.aMap.removeOnMarkerClickListener(listener);
        }
    }

    public void setMarkerClickListener(AMap.OnMarkerClickListener listener) {
        if (this.aMap != null && listener != null) {
            this.aMap.setOnMarkerClickListener(listener);
        }
    }

    /**
     * Does nothing if any argument is null. Otherwise builds a MapView with scale control, zoom
     * buttons and rotate gestures off, makes it the container's only child at full size, and keeps
     * its AMap; onCreate must still be forwarded to the view.
     */
    public void initMap(Context context, ViewGroup flMapContainer, LayoutInflater inflater) {
        if (context == null || flMapContainer == null || inflater == null) {
            return;
        }
        this.inflater = inflater;
        AMapOptions aMapOptions = new AMapOptions();
        aMapOptions.scaleControlsEnabled(false);
        aMapOptions.rotateGesturesEnabled(false);
        aMapOptions.zoomControlsEnabled(false);
        this.context = context;
        this.mapView = new MapView(context, aMapOptions);
        flMapContainer.removeAllViews();
        flMapContainer.addView(this.mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.aMap = this.mapView.getMap();
    }

    public AMap getMap() {
        return this.aMap;
    }

    public void onCreate(Bundle bundle) {
        if (this.mapView != null) {
            this.mapView.onCreate(bundle);
        }
    }

    public void clearMap() {
        if (this.aMap != null) {
            this.aMap.clear();
        }
    }

    /**
     * addMarker and addCircle pass straight to the map and throw if initMap has not set it.
     */
    public Marker addMarker(MarkerOptions markerOptions) {
        return this.aMap.addMarker(markerOptions);
    }

    public Circle addCircle(CircleOptions circleOptions) {
        return this.aMap.addCircle(circleOptions);
    }

    /**
     * Builds a marker whose icon is a snapshot of the inflated avatar layout, anchored at
     * horizontal center and 90% down so that spot sits on latLng. With isUpdate true the previous
     * avatarMarker is removed and the new one stored; otherwise the marker is added untracked, so
     * only clearing the map removes it.
     */
    public void addAvatarMarker(boolean isUpdate, LatLng latLng, @Nullable Bitmap avatarBitmap, String avatarUrl) {
        final MarkerOptions markerOptions = new MarkerOptions().position(latLng).zIndex(10.0f).anchor(0.5f, 0.9f);
        final LayoutGroupAvatarLocationBinding locationBinding = LayoutGroupAvatarLocationBinding.inflate(inflater);
        // With a bitmap at hand the icon is captured and the marker added at once.
        if (avatarBitmap != null) {
            locationBinding.ivAvatar.setImageBitmap(avatarBitmap);
            if (markerOptions != null && locationBinding != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromView(locationBinding.getRoot())).draggable(false);
            }
            if (this.aMap != null) {
                if (isUpdate) {
                    if (this.avatarMarker != null) {
                        this.avatarMarker.remove();
                    }
                    this.avatarMarker = this.aMap.addMarker(markerOptions);
                } else {
                    this.aMap.addMarker(markerOptions);
                }
            }
        } else {
            // Without a bitmap, the marker is added later, in the load callback; a failed load
            // (no avatar) shows the placeholder.
            locationBinding.ivAvatar.loadRoundImage(avatarUrl, 20, cn.weli.base.R.drawable.ic_avatar_default, new RequestListener() {
                @Override // com.bumptech.glide.request.RequestListener
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // The view is snapshotted only after the image is set, since fromView renders
                    // the view's current content.
                    if (markerOptions != null && locationBinding != null) {
                        if (resource instanceof Bitmap) {
                            locationBinding.ivAvatar.setImageBitmap((Bitmap) resource);
                        }
                        markerOptions.icon(BitmapDescriptorFactory.fromView(locationBinding.getRoot())).draggable(false);
                    }
                    if (isUpdate) {
                        if (GroupMapManager.this.avatarMarker != null) {
                            GroupMapManager.this.avatarMarker.remove();
                        }
                        GroupMapManager.this.avatarMarker = GroupMapManager.this.aMap.addMarker(markerOptions);
                    } else {
                        GroupMapManager.this.aMap.addMarker(markerOptions);
                    }
                    // Returning false lets Glide still deliver the resource to its target as
                    // usual.
                    return false;
                }

                @Override // com.bumptech.glide.request.RequestListener
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Failure reuses the success path with a null resource, so a marker is still
                    // added.
                    return onResourceReady(null, model, target, null, isFirstResource);
                }
            });
        }
    }

    /**
     * Clears the map and redraws for the given track: nothing for an empty list, one start marker
     * at zoom 13 for a single point, and for two or more points a polyline, start and end markers,
     * time bubbles, an animated point and a camera fit. Times are in milliseconds; zero or less
     * falls back to fixed display times. The caller's list is modified in place and a sublist view
     * of it is handed to the animation.
     */
    public void drawRoute(List<LatLng> trackPoints, long startTime, long endTime) {
        if (this.aMap != null) {
            // Clearing the map removes every overlay on it, including avatar markers added by
            // addAvatarMarker.
            this.aMap.clear();
            // The last route's animation stops with its marker.
            if (this.movingOverlay != null) {
                this.movingOverlay.destroy();
            }
            if (trackPoints == null || trackPoints.size() == 0) {
                if (this.routePolyline != null) {
                    this.routePolyline.remove();
                    this.routePolyline = null;
                    return;
                }
                return;
            }
            if (trackPoints.size() == 1) {
                MarkerOptions markerOptions = new MarkerOptions().position(trackPoints.get(0)).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_start_point)).zIndex(9.0f).draggable(false);
                this.aMap.addMarker(markerOptions);
                moveCamera(trackPoints.get(0), 13.0f);
                return;
            }
            LatLng startPoint = trackPoints.get(0);
            LatLng lastPoint = trackPoints.get(trackPoints.size() - 1);
            MarkerOptions startMarkerOptions = new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_start_point)).anchor(0.5f, 0.5f).zIndex(0.0f).draggable(false);
            MarkerOptions endMarkerOptions = new MarkerOptions().position(lastPoint).anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_end_point)).zIndex(0.0f).draggable(false);
            // Line width is 5dp converted to pixels for this screen.
            PolylineOptions polylineOptions = new PolylineOptions().width(DensityUtil.dip2px(this.context, 5.0f)).color(this.context.getResources().getColor(R.color.blue_f1));
            polylineOptions.setPoints(trackPoints);
            this.routePolyline = this.aMap.addPolyline(polylineOptions);
            this.aMap.addMarker(startMarkerOptions);
            this.aMap.addMarker(endMarkerOptions);
            // Compares longitudes so the two bubbles face away from each other: if the start has a
            // smaller or equal longitude, the start bubble sits left of the start point and the
            // end bubble right of the end point, and the reverse otherwise.
            boolean startIsOnTheLeft = startPoint.longitude <= lastPoint.longitude;
            View startBubble = createTimeBubble("开始", startTime <= 0 ? "09:00:00" : TimeUtils.millis2String(startTime, "HH:mm:ss"), startIsOnTheLeft);
            if (startBubble != null) {
                // An anchor outside 0..1 offsets the icon from its point: for a 100px-wide bubble,
                // x = 1.4 places it from 140px to 40px left of the point, and -0.4 from 40px to
                // 140px right of it, leaving a gap of 0.4 widths.
                this.aMap.addMarker(new MarkerOptions().position(startPoint).draggable(false).icon(BitmapDescriptorFactory.fromView(startBubble)).anchor(startIsOnTheLeft ? 1.4f : -0.4f, 0.5f));
            }
            if (lastPoint != null) {
                View endBubble = createTimeBubble("结束", endTime <= 0 ? "14:00:00" : TimeUtils.millis2String(endTime, "HH:mm:ss"), !startIsOnTheLeft);
                if (endBubble != null) {
                    this.aMap.addMarker(new MarkerOptions().position(lastPoint).draggable(false).icon(BitmapDescriptorFactory.fromView(endBubble)).anchor(startIsOnTheLeft ? -0.4f : 1.4f, 0.5f));
                }
            }
            // zIndex 1 draws the moving point above the start and end markers, which use 0.
            this.movingMarker = this.aMap.addMarker(new MarkerOptions().zIndex(1.0f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_loop)).anchor(0.5f, 0.5f));
            this.movingOverlay = new MovingPointOverlay(this.aMap, this.movingMarker);
            LatLng firstPoint = trackPoints.get(0);
            // Finds the track point nearest the first point, writes the first point into that
            // slot, and animates only from that index to the end; the write changes the caller's
            // list.
            Pair<Integer, LatLng> locationPair = SpatialRelationUtil.calShortestDistancePoint(trackPoints, firstPoint);
            trackPoints.set(locationPair.first, firstPoint);
            List<LatLng> movePoints = trackPoints.subList(locationPair.first, trackPoints.size());
            this.movingOverlay.setPoints(movePoints);
            // The whole animation lasts 10 seconds, whatever the track length.
            this.movingOverlay.setTotalDuration(10);
            this.movingOverlay.setMoveListener(new MovingPointOverlay.MoveListener() {
                @Override // com.amap.api.maps.utils.overlay.MovingPointOverlay.MoveListener
                public void move(double v) {
                }
            });
            this.movingOverlay.startSmoothMove();
            // Left and right padding are 100dp in pixels, while top and bottom are a plain 100
            // pixels.
            fitBounds(trackPoints, DensityUtil.dip2px(this.context, 100.0f), DensityUtil.dip2px(this.context, 100.0f), 100, 100);
        }
    }

    /**
     * Inflates a title-and-time bubble, or returns null when SystemUtil.isLiving reports false for
     * the context or inflation yields nothing, in which case drawRoute skips the bubble. A
     * left-side bubble gets the white background with its title aligned to the time's left edge;
     * the other side gets the second background with the title aligned to the time's right edge.
     */
    public final View createTimeBubble(String title, String time, boolean isLeftPoint) {
        View view;
        if (!SystemUtil.isLiving(this.context) || (view = LayoutInflater.from(this.context).inflate(R.layout.layout_timepoint_bubble, null)) == null) {
            return null;
        }
        TextView tvTitle = view.findViewById(cn.weli.base.R.id.tv_title);
        tvTitle.setText(title);
        ((TextView) view.findViewById(R.id.tv_time)).setText(time);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvTitle.getLayoutParams();
        if (isLeftPoint) {
            view.setBackgroundResource(R.drawable.shape_corner4_white);
            params.leftToLeft = R.id.tv_time;
            // UNSET clears the opposite-side constraint so the two do not conflict.
            params.rightToRight = ConstraintLayout.LayoutParams.UNSET;
        } else {
            view.setBackgroundResource(R.drawable.shape_corner4_blue_f1);
            params.rightToRight = R.id.tv_time;
            params.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
        }
        return view;
    }

    /**
     * Moves the camera so every point fits inside the given pixel padding; a null or empty list
     * does nothing. A single point gives no area to fit, so the camera just centers on it at the
     * current zoom.
     */
    public void fitBounds(List<LatLng> trackPoints, int paddingL, int paddingR, int paddingT, int paddingB) {
        if (trackPoints != null && !trackPoints.isEmpty()) {
            if (trackPoints.size() == 1) {
                moveCamera(trackPoints.get(0), this.aMap.getCameraPosition().zoom);
                return;
            }
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng latLng : trackPoints) {
                builder.include(latLng);
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(builder.build(), paddingL, paddingR, paddingT, paddingB);
            this.aMap.animateCamera(update);
        }
    }

    /**
     * Animates rather than jumps to the target center and zoom; aMap must already exist.
     */
    public void moveCamera(LatLng latLng, float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        this.aMap.animateCamera(cameraUpdate);
    }
}
