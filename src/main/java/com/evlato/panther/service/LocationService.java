/*
 * Runs as a foreground service with an AMap location client firing every 60 seconds and an AMap
 * track client whose points carry the battery level. Bound clients steer it through binder:
 * setAmapInfo supplies the track ids, and setTracking(true) starts locating, starts the track if
 * ids are set and refreshes fences. A successful start-track callback then starts gathering. Each
 * fix updates AddressCache, reports fence entries and exits, and reports battery when due. The
 * fences and inside maps are shared by binder calls, the server callback and location fixes.
 */
package com.evlato.panther.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.ErrorCode;
import com.amap.api.track.OnTrackLifecycleListener;
import com.amap.api.track.TrackParam;
import com.evlato.panther.R;
import com.evlato.panther.bean.FenceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.event.FenceChangedEvent;
import app.fence.api.FenceApi;
import app.location.AddressCache;
import app.map.BatteryUtils;
import app.session.AppState;
import app.session.UserSession;
import cn.weli.common.PermissionUtil;
import cn.weli.common.net.callback.ApiCallbackAdapter;

/** Foreground service: uploads this phone's track, watches fences, reports battery and location permission. */
public class LocationService extends Service implements AMapLocationListener, OnTrackLifecycleListener {
    /**
     * Fence id to {lat, lon, radius in metres}; filled one by one through startFence, or replaced
     * as a whole by listFences.
     */
    private final Map<String, double[]> fences = new HashMap<>();
    /**
     * Fence id to whether the last fix was inside; a missing entry counts as outside.
     */
    private final Map<String, Boolean> inside = new HashMap<>();
    private AMapLocationClient locationClient;
    private AMapTrackClient trackClient;
    private TrackParam trackParam;
    /**
     * Gates startGather and the fence refresh on FenceChangedEvent; every stopLocating clears it.
     */
    private boolean tracking;

    private final ILocationService.Stub binder = new ILocationService.Stub() {
        @Override
        public void setTracking(boolean on) {
            tracking = on;
            if (!on) {
                // Inside the Stub this is its own stopLocating, which calls the service's:
                // tracking goes false and the track stops. trackParam is also cleared, so after
                // tracking is turned back on, points upload only after a new setAmapInfo.
                stopLocating();
                return;
            }
            startLocating();
            startGather();
            // Fence data needs a user, so the permission report and the fence list are fetched
            // only when logged in.
            if (UserSession.isLoggedIn()) {
                FenceApi.setLbsPermission(PermissionUtil.checkLocationPermission(LocationService.this));
                listFences();
            }
        }

        @Override
        public void setAmapInfo(long sid, long tid, long trid) {
            // Non-positive ids are ignored, and so is a repeat of the current sid and tid even
            // with a different trid: current 5/7, then 5/7/9, does nothing.
            if (sid <= 0 || tid <= 0 || trackParam != null && trackParam.sid == sid && trackParam.tid == tid) {
                return;
            }
            // The running track is stopped before the param is replaced; startGather restarts only
            // while tracking, otherwise setTracking(true) starts it later.
            stopGather();
            trackParam = new TrackParam(sid, tid);
            trackParam.setTrackId(trid);
            startGather();
        }

        @Override
        public void stopGathering() {
            stopGather();
        }

        @Override
        public void stopLocating() {
            LocationService.this.stopLocating();
        }

        @Override
        public void release() {
            stopLocating();
            fences.clear();
            inside.clear();
            stopSelf();
        }

        @Override
        public void startFence(String id, int radius, double lat, double lon) {
            // Replacing an existing id keeps its inside state, so the next fix reports only a real
            // change.
            fences.put(id, new double[]{lat, lon, radius});
        }

        @Override
        public void stopFence(String id) {
            fences.remove(id);
            // The inside state goes too, so a fence added again starts as outside.
            inside.remove(id);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // On Android O and later a notification needs a channel.
            nm.createNotificationChannel(new NotificationChannel("location", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, "location");
        } else {
            builder = new Notification.Builder(this);
        }
        startForeground(1, builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.app_name)).build());
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(new AMapLocationClientOption().setInterval(60 * 1000));
        locationClient.setLocationListener(this);
        trackClient = new AMapTrackClient(this);
        trackClient.setOnCustomAttributeListener(() -> {
            Map<String, String> attributes = new HashMap<>();
            // Read when the track client asks for attributes, so points carry the battery
            // percentage current at that time.
            attributes.put("battery", String.valueOf(BatteryUtils.getBatteryPercent(this)));
            return attributes;
        });
        EventBus.getDefault().register(this);
    }

    /** Watches exactly the user's fences that the server lists as on. */
    private void listFences() {
        FenceApi.listFencesByUser(new ApiCallbackAdapter<List<FenceBean>>() {
            @Override
            public void onNext(List<FenceBean> list) {
                fences.clear();
                for (int i = 0; list != null && i < list.size(); i++) {
                    FenceBean fence = list.get(i);
                    // Only fences with status 1 are watched; ids become string keys like those
                    // passed to startFence.
                    if (fence.status == 1) {
                        fences.put("" + fence.id, new double[]{fence.lat, fence.lon, fence.radius});
                    }
                }
                // Fences still listed keep their in/out state and do not report again; states of
                // dropped fences are removed.
                inside.keySet().retainAll(fences.keySet());
            }
        });
    }

    /** A place was added, edited or deleted: the fences are listed again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FenceChangedEvent event) {
        if (tracking && UserSession.isLoggedIn()) {
            listFences();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        stopLocating();
        locationClient.onDestroy();
        stopForeground(true);
        super.onDestroy();
    }

    private void stopGather() {
        if (trackParam != null) {
            trackClient.stopGather(this);
            trackClient.stopTrack(trackParam, this);
            // Cleared so startGather and onStartTrackCallback cannot restart the old track.
            trackParam = null;
        }
    }

    private void stopLocating() {
        tracking = false;
        stopGather();
        locationClient.stopLocation();
    }

    private void startLocating() {
        locationClient.startLocation();
    }

    private void startGather() {
        if (tracking && trackParam != null) {
            trackClient.startTrack(trackParam, this);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A failed fix or a logged-out state skips everything, including the battery report.
        if (location == null || location.getErrorCode() != 0 || !UserSession.isLoggedIn()) {
            return;
        }
        AddressCache.update(location);
        LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
        for (Map.Entry<String, double[]> entry : fences.entrySet()) {
            double[] fence = entry.getValue();
            boolean in = AMapUtils.calculateLineDistance(here, new LatLng(fence[0], fence[1])) <= fence[2];
            // put returns the previous state, and only a change is reported. A fence first seen
            // from outside reports nothing, because null counts as false; one first seen from
            // inside reports TYPE_IN. With radius 200 and a distance of 150, in is true.
            if (in != Boolean.TRUE.equals(inside.put(entry.getKey(), in))) {
                FenceApi.reportFenceAction(entry.getKey(), in ? FenceApi.TYPE_IN : FenceApi.TYPE_OUT);
            }
        }
        // Battery is reported only once the current time reaches AppState's next report time.
        if (System.currentTimeMillis() >= AppState.getNextReportBatteryTime()) {
            FenceApi.reportBattery(String.valueOf(BatteryUtils.getBatteryPercent(this)));
        }
    }

    @Override
    public void onStartTrackCallback(int status, String msg) {
        // Gathering starts only after a successful start-track, and not if stopGather cleared
        // trackParam in between.
        if (status == ErrorCode.TrackListen.START_TRACK_SUCEE && trackParam != null) {
            trackClient.startGather(this);
        }
    }

    @Override
    public void onStartGatherCallback(int status, String msg) {
    }

    @Override
    public void onStopGatherCallback(int status, String msg) {
    }

    @Override
    public void onStopTrackCallback(int status, String msg) {
    }
}
