package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StubApi;

import org.json.JSONArray;

import java.util.ArrayList;

// Stand-in for the map search SDK's PoiSearch: keyword / nearby search by the API server stand-in
// (stub/search/poi); the result comes to the listener on the main thread.
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        int pageNum = 1;
        boolean cityLimit;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            // The type argument is dropped here, unlike the SDK's Query, which limits results to
            // those POI types.
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final SearchBound b = bound;
        StubApi.async(() -> {
            JSONArray places = StubApi.array(StubApi.get("stub/search/poi", "keywords", query.keyword,
                    "city", query.cityLimit ? query.city : null, "lat", b != null ? b.center.getLatitude() : null,
                    "lng", b != null ? b.center.getLongitude() : null, "radius", b != null ? b.radius : null,
                    "page", query.pageNum, "size", query.pageSize));
            ArrayList<PoiItem> pois = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                pois.add(PoiItem.from(places.getJSONObject(i)));
            }
            return new PoiResult(pois);
        }, (result, code) -> {
            if (listener != null) {
                listener.onPoiSearched(result, code);
            }
        });
    }
}
