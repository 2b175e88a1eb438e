package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.StubApi;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

// Stand-in for the map search SDK's Inputtips: suggestions by the API server stand-in
// (stub/search/tips; the city is sent only when the query limits to it).
public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        StubApi.async(() -> {
            JSONArray places = StubApi.array(StubApi.get("stub/search/tips",
                    "keywords", query.keyword, "city", query.cityLimit ? query.city : null));
            List<Tip> tips = new ArrayList<>();
            for (int i = 0; i < places.length(); i++) {
                tips.add(new Tip(places.getJSONObject(i)));
            }
            return tips;
        }, (tips, code) -> {
            if (listener != null) {
                listener.onGetInputtips(tips != null ? tips : new ArrayList<>(), code);
            }
        });
    }
}
