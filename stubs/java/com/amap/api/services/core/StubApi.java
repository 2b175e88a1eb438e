package com.amap.api.services.core;

// Stand-in helper (no class of the map SDK): calls the API server stand-in's stub/* endpoints for
// the search and track stand-ins, on a background thread, answering on the main thread.
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubApi {
    public static final int OK = 1000, NET_ERROR = 1804;
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Call<T> {
        T run() throws Exception;
    }

    public interface Done<T> {
        void done(T result, int code);
    }

    public static <T> void async(final Call<T> call, final Done<T> done) {
        IO.execute(() -> {
            T result = null;
            int code = OK;
            try {
                result = call.run();
            } catch (Exception e) {
                code = NET_ERROR;
            }
            final T r = result;
            final int c = code;
            MAIN.post(() -> done.done(r, c));
        });
    }

    /** GET path?k=v&... (values URL-encoded, nulls left out); returns the envelope's data. */
    public static Object get(String path, Object... keyValues) throws Exception {
        StringBuilder url = new StringBuilder(path).append('?');
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                url.append(keyValues[i]).append('=').append(URLEncoder.encode(String.valueOf(keyValues[i + 1]), "UTF-8")).append('&');
            }
        }
        return send(url.toString(), null);
    }

    public static Object post(String path, JSONObject body) throws Exception {
        return send(path, body.toString());
    }

    private static Object send(String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(app.net.BaseUrls.apiBaseUrl() + path).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (body != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        } finally {
            conn.disconnect();
        }
        JSONObject envelope = new JSONObject(buf.toString("UTF-8"));
        if (envelope.optInt("status") != cn.weli.common.net.api.ApiManage.SUCCESS) {
            throw new IllegalStateException(envelope.optString("desc"));
        }
        return envelope.isNull("data") ? null : envelope.get("data");
    }

    public static JSONArray array(Object data) {
        return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
    }
}
