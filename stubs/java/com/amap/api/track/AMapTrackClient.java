package com.amap.api.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.StubApi;
import com.amap.api.track.query.entity.LatestPoint;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.entity.TrackPoint;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.ParamErrorInfo;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

// Stand-in for the track SDK's AMapTrackClient: gathering uploads this phone's positions (from the
// location stand-in) to the API server stand-in (stub/track/points); latest-point and track queries
// ask it back (stub/track/latest, stub/track/history), so one member's positions reach another. Each
// gathered point carries the custom attributes of the OnCustomAttributeListener.
public class AMapTrackClient {
    private static final int OK = 10000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private TrackParam param;
    private AMapLocationClient gatherer;
    private long gatherMillis = 5000;
    private OnCustomAttributeListener attributes;

    public AMapTrackClient(Context context) {
    }

    public void setInterval(int gatherSeconds, int packSeconds) {
        // packSeconds is ignored here, and each point is uploaded on its own as soon as it is
        // gathered, unlike the track SDK, which packs points and uploads them every packSeconds;
        // the gather interval is held to at least one second.
        gatherMillis = Math.max(1, gatherSeconds) * 1000L;
    }

    public void setOnCustomAttributeListener(OnCustomAttributeListener attributes) {
        this.attributes = attributes;
    }

    public void startTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        this.param = param;
        // This stub always reports success without contacting the server, whereas the SDK's
        // startTrack can report a failure.
        main.post(() -> listener.onStartTrackCallback(ErrorCode.TrackListen.START_TRACK_SUCEE, "track started"));
    }

    public void startGather(final OnTrackLifecycleListener listener) {
        if (param == null) {
            main.post(() -> listener.onStartGatherCallback(ErrorCode.TrackListen.START_GATHER_TRACK_NOT_STARTED, "track not started"));
            return;
        }
        stopGathering();
        final TrackParam p = param;
        gatherer = new AMapLocationClient(null);
        gatherer.setLocationOption(new AMapLocationClientOption().setInterval(gatherMillis));
        gatherer.setLocationListener(location -> {
            if (location.getErrorCode() == 0) {
                upload(p, location, attributes == null ? null : attributes.onTrackAttributeCallback());
            }
        });
        gatherer.startLocation();
        main.post(() -> listener.onStartGatherCallback(ErrorCode.TrackListen.START_GATHER_SUCEE, "gather started"));
    }

    public void stopGather(final OnTrackLifecycleListener listener) {
        stopGathering();
        main.post(() -> listener.onStopGatherCallback(ErrorCode.TrackListen.STOP_GATHER_SUCCE, "gather stopped"));
    }

    public void stopTrack(TrackParam param, final OnTrackLifecycleListener listener) {
        stopGathering();
        this.param = null;
        main.post(() -> listener.onStopTrackCallback(ErrorCode.TrackListen.STOP_TRACK_SUCCE, "track stopped"));
    }

    private void stopGathering() {
        if (gatherer != null) {
            gatherer.onDestroy();
            gatherer = null;
        }
    }

    private static void upload(TrackParam p, AMapLocation location, Map<String, String> custom) {
        StubApi.async(() -> {
            JSONObject point = new JSONObject().put("lat", location.getLatitude()).put("lng", location.getLongitude())
                    .put("time", location.getTime()).put("accuracy", location.getAccuracy())
                    .put("speed", location.getSpeed()).put("direction", location.getBearing());
            if (custom != null) {
                for (Map.Entry<String, String> e : custom.entrySet()) {
                    point.put(e.getKey(), e.getValue());
                }
            }
            return StubApi.post("stub/track/points", new JSONObject().put("sid", p.sid).put("tid", p.tid)
                    .put("points", new JSONArray().put(point)));
        }, (result, code) -> {
        });
    }

    public void queryLatestPoint(final LatestPointRequest request, final OnTrackListener listener) {
        if (request.sid <= 0) {
            main.post(() -> listener.onParamErrorCallback(new ParamErrorInfo("sid")));
            return;
        }
        StubApi.async(() -> StubApi.get("stub/track/latest", "sid", request.sid, "tid", request.tid), (data, code) -> {
            TrackPoint point = data instanceof JSONObject ? TrackPoint.from((JSONObject) data) : null;
            listener.onLatestPointCallback(new LatestPointResponse(code == StubApi.OK ? OK : code, new LatestPoint(point)));
        });
    }

    /** The server answers all points in the range; pages of pageSize are cut here. */
    public void queryTerminalTrack(final QueryTrackRequest request, final OnTrackListener listener) {
        if (request.sid <= 0) {
            main.post(() -> listener.onParamErrorCallback(new ParamErrorInfo("sid")));
            return;
        }
        StubApi.async(() -> {
            JSONArray all = StubApi.array(StubApi.get("stub/track/history", "sid", request.sid, "tid", request.tid,
                    "start", request.startTime, "end", request.endTime));
            List<TrackPoint> page = new ArrayList<>();
            int from = Math.max(0, request.page - 1) * request.pageSize;
            for (int i = from; i < all.length() && i < from + request.pageSize; i++) {
                page.add(TrackPoint.from(all.getJSONObject(i)));
            }
            return page;
        }, (page, code) -> {
            // All points of the page go into a single Track here, while the SDK's response can
            // hold one Track per track id.
            List<Track> tracks = page == null || page.isEmpty() ? Collections.emptyList() : Collections.singletonList(new Track(page));
            listener.onQueryTrackCallback(new QueryTrackResponse(code == StubApi.OK ? OK : code, tracks));
        });
    }
}
