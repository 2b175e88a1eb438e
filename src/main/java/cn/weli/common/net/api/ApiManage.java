/*
 * Builds OkHttp requests for each HTTP verb, adds params as query parameters, and runs them
 * asynchronously on one shared client. Every verb funnels into send, which reports onStart, parses
 * the envelope on OkHttp's thread, and hands the result or an ApiException to the callback on the
 * main thread through onMain. fail also broadcasts a logout intent from the top activity for code
 * 401. cancelAll stops the shared client's calls, whose callbacks then take the network-failure
 * path.
 */
package cn.weli.common.net.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import cn.weli.common.ActivityManagerUtil;
import cn.weli.common.net.callback.ApiCallbackAdapter;
import cn.weli.common.net.exception.ApiException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP client of every API call. Params go in the query string. Every answer is the envelope
 * {"status": 1000, "desc": "ok", "data": ...}; a status other than SUCCESS is an error.
 */
public class ApiManage {
    public static final int SUCCESS = 1000;
    /**
     * A singleton, so the client, Gson and handler are shared by every caller.
     */
    private static final ApiManage INSTANCE = new ApiManage();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * Bound to the main looper so that posted callbacks run on the UI thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ApiManage getInstance() {
        return INSTANCE;
    }

    /** Cancels every request still in flight. */
    public void cancelAll() {
        client.dispatcher().cancelAll();
    }

    public <T> void apiGet(String url, Map<String, Object> params, TypeWrapper type, ApiCallbackAdapter<T> callback) {
        send(url, params, "GET", null, type, callback);
    }

    /** Form body from bodyParams. */
    public <T> void apiPost(String url, Map<String, Object> params, Map<String, Object> bodyParams, TypeWrapper type, ApiCallbackAdapter<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (bodyParams != null) {
            for (Map.Entry<String, Object> e : bodyParams.entrySet()) {
                // Each value becomes text through String.valueOf, so a null value is sent as the
                // text null.
                form.add(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        send(url, params, "POST", form.build(), type, callback);
    }

    /** JSON (or raw text) body. */
    public <T> void apiPostBody(String url, String body, Map<String, Object> params, TypeWrapper type, ApiCallbackAdapter<T> callback) {
        send(url, params, "POST", json(body), type, callback);
    }

    public <T> void apiPut(String url, String body, Map<String, Object> params, TypeWrapper type, ApiCallbackAdapter<T> callback) {
        send(url, params, "PUT", json(body), type, callback);
    }

    public <T> void apiDelete(String url, Map<String, Object> params, TypeWrapper type, ApiCallbackAdapter<T> callback) {
        send(url, params, "DELETE", null, type, callback);
    }

    /**
     * A shortcut for a plain class; it differs from apiDelete only in the type argument.
     */
    public <T> void delete(String url, Map<String, Object> params, Class<T> type, ApiCallbackAdapter<T> callback) {
        apiDelete(url, params, new TypeWrapper(type), callback);
    }

    private static RequestBody json(String body) {
        // A null body becomes an empty JSON body, because OkHttp rejects POST and PUT without one.
        return RequestBody.create(body == null ? "" : body, JSON);
    }

    private <T> void send(String url, Map<String, Object> params, String method, RequestBody body,
                          TypeWrapper type, ApiCallbackAdapter<T> callback) {
        // onStart comes first, even for a bad URL, so onError always follows it.
        onMain(callback::onStart);
        HttpUrl httpUrl = HttpUrl.parse(url);
        // HttpUrl.parse returns null for text that is not an http or https URL.
        if (httpUrl == null) {
            fail(callback, new ApiException(-1, "网络请求地址错误"));
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                // Parameters are appended, so a key already in the URL's query stays and is
                // repeated.
                builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        Request request = new Request.Builder().url(builder.build()).method(method, body).build();
        // enqueue returns at once; both callbacks below run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callback, new ApiException(-1, "网络连接失败，请稍后重试"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T data;
                try {
                    // Parsing runs off the main thread; only the outcome is posted.
                    data = parse(response, type.getType());
                } catch (ApiException e) {
                    fail(callback, e);
                    return;
                } catch (Exception e) {
                    fail(callback, new ApiException(-2, "数据解析失败"));
                    return;
                } finally {
                    // Closed on every path, failures included, to release the connection.
                    response.close();
                }
                // onCompleted only follows a successful onNext.
                onMain(() -> {
                    callback.onNext(data);
                    callback.onCompleted();
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> T parse(Response response, Type type) throws Exception {
        // A non-2xx HTTP code becomes the exception code, so 404 gives 404, and an HTTP 401
        // triggers the logout broadcast in fail.
        if (!response.isSuccessful()) {
            throw new ApiException(response.code(), "网络请求失败(" + response.code() + ")");
        }
        JsonObject envelope = JsonParser.parseString(response.body().string()).getAsJsonObject();
        int status = envelope.get("status").getAsInt();
        if (status != SUCCESS) {
            JsonElement desc = envelope.get("desc");
            // A missing or null desc becomes empty text.
            throw new ApiException(status, desc == null || desc.isJsonNull() ? "" : desc.getAsString());
        }
        JsonElement data = envelope.get("data");
        // String targets get data as text: a primitive gives its own value, so 5 gives "5", and an
        // object or array gives its JSON, such as {"a":1}.
        if (type == String.class) {
            if (data == null || data.isJsonNull()) {
                return (T) "";
            }
            return (T) (data.isJsonPrimitive() ? data.getAsString() : data.toString());
        }
        // For other types, absent or null data reaches onNext as null.
        return data == null || data.isJsonNull() ? null : gson.fromJson(data, type);
    }

    private void fail(ApiCallbackAdapter<?> callback, ApiException e) {
        onMain(() -> {
            // Runs on the main thread because it reads the activity list and calls the callback.
            Activity top = ActivityManagerUtil.getInstance().getLastActivity();
            // 401: the session ended (logged in on another device); MainActivity asks to log in again.
            if (e.getCode() == 401 && top != null) {
                top.sendBroadcast(new Intent("status_logout_" + top.getPackageName()));
            }
            callback.onError(e);
        });
    }

    private void onMain(Runnable runnable) {
        // Runs inline when already on the main thread, so onStart is synchronous for main-thread
        // callers.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }
}
