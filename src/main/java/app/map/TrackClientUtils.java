/*
 * Wraps the AMap track, geocoding and search services in static calls that report through
 * callbacks. queryTrackHistory builds a first-page query, and queryHistory then requests pages one
 * at a time, adding each page's tracks to one shared list. Paging stops on a failure or a page
 * whose first track has no points, and all points are then flattened and delivered once.
 * queryLastPosition reports the latest point with its battery property. reverseGeocode, searchPoi
 * and searchSuggestions run asynchronous lookups and turn the results into an address or
 * SearchSugResultBean lists.
 */
package app.map;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.weli.common.LogUtils;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evlato.panther.MyApplication;
import com.evlato.panther.bean.SearchSugResultBean;

import app.location.AddressCache;

import com.amap.api.track.AMapTrackClient;
import com.amap.api.track.query.entity.Track;
import com.amap.api.track.query.entity.TrackPoint;
import com.amap.api.track.query.model.LatestPointRequest;
import com.amap.api.track.query.model.LatestPointResponse;
import com.amap.api.track.query.model.OnTrackListener;
import com.amap.api.track.query.model.ParamErrorInfo;
import com.amap.api.track.query.model.QueryTrackRequest;
import com.amap.api.track.query.model.QueryTrackResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackClientUtils {
    public static String logTag = "AMapTrackClientUtils";

    /**
     * Receives every point gathered across all pages as one flattened list.
     */
    public interface HistoryCallback {
        void onHistory(List<TrackPoint> trackPoints);
    }

    /**
     * Battery arrives as the string stored in the point's properties, not as a number.
     */
    public interface LocationCallback {
        void onLocation(double lat, double lon, String battery, long time);
    }

    public interface AddressCallback {
        void onAddress(String address);
    }

    public interface SearchSugCallback {
        void onResult(List<SearchSugResultBean> list);
    }

    /**
     * Created lazily by ensureClient. queryHistory uses it without a null check, so ensureClient
     * must run before the first page request.
     */
    public static AMapTrackClient trackClient;

    /**
     * Holds the parameters of one page request. Successive pages differ only in pageIndex, so the
     * paging code copies every other field.
     */
    public static class TrackHistoryQuery {
        public long serviceId;
        public long terminalId;
        public long trackId;
        public long startTime;
        public long endTime;
        public int pageIndex;

        public TrackHistoryQuery(long serviceId, long terminalId, long trackId, long startTime, long endTime, int pageIndex) {
            this.serviceId = serviceId;
            this.terminalId = terminalId;
            this.trackId = trackId;
            this.startTime = startTime;
            this.endTime = endTime;
            this.pageIndex = pageIndex;
        }

        /**
         * The end time is capped at the current time, so an end one hour ahead becomes now. The
         * other numeric arguments are fixed, and pageIndex selects the page.
         */
        public QueryTrackRequest buildQuery() {
            return new QueryTrackRequest(
                    serviceId,
                    terminalId,
                    trackId,
                    startTime,
                    endTime > System.currentTimeMillis() ? System.currentTimeMillis() : endTime,//结束时间
                    1,
                    0,
                    30,
                    0,
                    0,
                    5000,
                    1,
                    pageIndex,
                    999);
        }
    }

    /**
     * Invalid ids or a non-positive start or end time return without calling back. A terminalId
     * of 0 is accepted, and trackId is not checked.
     */
    public static void queryTrackHistory(final long serviceId, final long terminalId, final long trackId, final long startTime, final long endTime, final HistoryCallback callback) {
        if (serviceId > 0 && terminalId >= 0 && startTime > 0 && endTime > 0) {
            LogUtils.d(logTag, "queryTrackHistory");
            // Needed here because queryHistory relies on trackClient already existing.
            ensureClient();
            // Paging starts at page 1. The list gathers tracks from every page and is read once
            // the last response arrives.
            TrackHistoryQuery trackHistoryQuery = new TrackHistoryQuery(serviceId, terminalId, trackId, startTime, endTime, 1);// 第一页
            final List<Track> history = new ArrayList<>();
            queryHistory(history, trackHistoryQuery, callback);
        }
    }

    /**
     * Builds the client once with the application context; later calls reuse it.
     */
    public static void ensureClient() {
        if (trackClient == null) {
            trackClient = new AMapTrackClient(MyApplication.getInstance());
        }
    }

    public static void queryLastPosition(final long serviceId, final long terminalId, final LocationCallback callback) {
        // Unlike queryTrackHistory, terminalId must be positive here; otherwise nothing is
        // requested and the callback never fires.
        if (serviceId > 0 && terminalId > 0) {
            ensureClient();
            LatestPointRequest locReq = new LatestPointRequest(serviceId, terminalId);
            trackClient.queryLatestPoint(locReq, new OnTrackListener() {
                @Override
                public void onLatestPointCallback(LatestPointResponse locRsp) {
                    // A failed response, a null point or a null callback ends the call silently,
                    // so onLocation runs only for a successful lookup.
                    if (locRsp.isSuccess()) {
                        TrackPoint trackPoint = locRsp.getLatestPoint().getPoint();
                        if (trackPoint == null || callback == null) {
                            return;
                        }
                        // Defaults to "50" when the point has no props or no "battery" key;
                        // otherwise the stored string is passed on unchanged.
                        String battery = "50";
                        if (trackPoint.getProps() != null) {
                            Map<String, String> attrs = trackPoint.getProps();
                            if (attrs.containsKey("battery")) {
                                battery = attrs.get("battery");
                            }
                        }
                        if (trackPoint != null) {
                            callback.onLocation(trackPoint.getLatitude(), trackPoint.getLongitude(), battery, trackPoint.getTime());
                        }
                    }
                }

                // Only the latest-point result is used, so a parameter error produces no callback
                // at all.
                @Override
                public void onQueryTrackCallback(QueryTrackResponse historyTrackResponse) {
                }

                @Override
                public void onParamErrorCallback(ParamErrorInfo response) {

                }
            });
        }
    }

    /**
     * Each call requests one page. Its listener either requests pageIndex + 1 or flushes, so
     * requests run one after another and never overlap.
     */
    public static void queryHistory(final List<Track> history, final TrackHistoryQuery trackHistoryQuery, final HistoryCallback callback) {
        trackClient.queryTerminalTrack(trackHistoryQuery.buildQuery(), new OnTrackListener() {

            @Override
            public void onQueryTrackCallback(QueryTrackResponse historyTrackResponse) {
                // A success with at least one track continues paging; a failure or an empty track
                // list ends it and delivers what was gathered.
                if (historyTrackResponse.isSuccess() && historyTrackResponse != null
                        && historyTrackResponse.getTracks() != null
                        && historyTrackResponse.getTracks().size() > 0) {
                    // An empty but non-null point list on the first track marks the last page. If
                    // that list is null, paging continues instead.
                    if (historyTrackResponse.getTracks().get(0).getPoints() != null && historyTrackResponse.getTracks().get(0).getPoints().size() <= 0) {
                        flushPages();
                        return;
                    }
                    // This page's tracks are appended before the next page is requested, keeping
                    // the list in page order.
                    if (history != null) {
                        history.addAll(historyTrackResponse.getTracks());
                    }
                    // Request the next page until an empty page or a failure arrives
                    queryHistory(history, new TrackHistoryQuery(
                            trackHistoryQuery.serviceId,
                            trackHistoryQuery.terminalId,
                            trackHistoryQuery.trackId,
                            trackHistoryQuery.startTime,
                            trackHistoryQuery.endTime, trackHistoryQuery.pageIndex + 1)
                            , callback);
                    // Logs the number of tracks gathered so far, not points, after the next
                    // request has been issued.
                    LogUtils.d("queryAllTrackHistory", "" + history.size());
                } else {
                    // Reached on failure or when the response holds no tracks; the pages gathered
                    // earlier are still delivered.
                    LogUtils.d("queryAllTrackHistory", "onTrackHistory");
                    flushPages();
                }
            }

            // Drops null tracks and tracks without points, then joins the remaining point lists in
            // page order. For example, tracks with 3, 0 and 2 points give a list of 5.
            void flushPages() {
                Observable.fromIterable(history)
                        .filter(new Predicate<Track>() {
                            @Override
                            public boolean test(Track historyTrack) throws Exception {
                                return historyTrack != null && historyTrack.getPoints() != null && historyTrack.getPoints().size() > 0;
                            }
                        })
                        .flatMap(new Function<Track, ObservableSource<List<TrackPoint>>>() {
                            @Override
                            public ObservableSource<List<TrackPoint>> apply(Track historyTrack) throws Exception {
                                return Observable.just(historyTrack.getPoints());
                            }
                        }).subscribe(new Observer<List<TrackPoint>>() {
                    // The accumulator lives in the observer. onError and onComplete both deliver
                    // it, so the callback fires once per flush even on error.
                    List<TrackPoint> points = new ArrayList<>();

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(List<TrackPoint> trackPoints) {
                        points.addAll(trackPoints);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error part way through still hands over the points joined so far.
                        if (callback != null) {
                            callback.onHistory(points);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callback != null) {
                            callback.onHistory(points);
                        }
                    }
                });
            }

            // Unused here; a parameter error ends paging without calling the history callback.
            @Override
            public void onLatestPointCallback(LatestPointResponse response) {

            }

            @Override
            public void onParamErrorCallback(ParamErrorInfo response) {

            }
        });
    }

    /**
     * The address arrives asynchronously. The callback is invoked without a null check, so it must
     * be non-null, and it is skipped when no address is returned.
     */
    public static void reverseGeocode(Context context, LatLng latLng, final AddressCallback callback) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int code) {
                if (regeocodeResult != null && regeocodeResult.getRegeocodeAddress() != null) {
                    callback.onAddress(regeocodeResult.getRegeocodeAddress().getFormatAddress());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int code) {

            }
        });
        // Searches within 500 m of the point, with the coordinates given in AMap's system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 500, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Pages hold 20 results. The city of the last fix only ranks results because cityLimit is
     * off. With a location, the search is bounded to a 1,000,000 m radius around it.
     */
    public static void searchPoi(Context context,@Nullable String keyword,@Nullable LatLng latLng,int page, PoiSearch.OnPoiSearchListener listener) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", AddressCache.getCity());// 第一个参数表示搜索字符串
        // Each page holds 20 results, and the page number selects which slice of results is
        // returned.
        query.setPageSize(20);// 设置每页 20个POI item
        query.setPageNum(page);// 设置查询页码
        query.setCityLimit(false);// 设置不限制城市
        PoiSearch poiSearch = new PoiSearch(context, query);
        if (latLng != null) {
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), 1000000));
        }
        poiSearch.setOnPoiSearchListener(listener);
        // Runs asynchronously; results and errors both go to the given listener.
        poiSearch.searchPOIAsyn();
    }

    /**
     * Without a location, the input-tips service is used; with one, the first page of a bounded
     * POI search is used. Both paths map their results to SearchSugResultBean.
     */
    public static void searchSuggestions(Context context, @Nullable String keyword,@Nullable LatLng latLng, final SearchSugCallback callback) {
        if (latLng == null) {
            InputtipsQuery inputtipsQuery = new InputtipsQuery(keyword, AddressCache.getCity());
            inputtipsQuery.setCityLimit(false);
            Inputtips inputtips = new Inputtips(context, inputtipsQuery);
            inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int code) {
                    List<SearchSugResultBean> resultList = new ArrayList<>();
                    if (list != null && list.size() > 0) {
                        for (Tip tip : list) {
                            // Tips lacking an address, name or point are dropped, so every bean
                            // has coordinates.
                            if (!TextUtils.isEmpty(tip.getAddress()) && !TextUtils.isEmpty(tip.getName()) && tip.getPoint() != null) {
                                resultList.add(new SearchSugResultBean(tip.getPoint(), tip.getName(), tip.getAddress()));
                            }
                        }
                    }
                    // The callback always gets a list, which is empty when no tips came back.
                    if (callback != null) {
                        callback.onResult(resultList);
                    }
                }
            });
            inputtips.requestInputtipsAsyn();
        } else {
            // Takes the first page of up to 20 POIs. Title and snippet become name and address,
            // and unlike the tips path, empty ones are not filtered out.
            searchPoi(context, keyword, latLng, 1, new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int code) {
                    List<SearchSugResultBean> resultList = new ArrayList<>();
                    if (poiResult != null && poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                        for (PoiItem item : poiResult.getPois()) {
                            resultList.add(new SearchSugResultBean(item.getLatLonPoint(), item.getTitle(), item.getSnippet()));
                        }
                    }
                    // An empty or failed search still reports an empty list.
                    if (callback != null) {
                        callback.onResult(resultList);
                    }
                }

                // Single-item lookups are not requested here, so this stays empty.
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int code) {

                }
            });
        }
    }
}
