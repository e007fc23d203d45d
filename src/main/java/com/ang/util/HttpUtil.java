/*
 * Builds and sends one OkHttp request per HttpUtil object, since getInstance returns a new object
 * each time while the client, timeouts and main-thread handler are static and shared. Calls chain
 * on the object: url must come before params, which rewrites it, and the method call picks GET,
 * POST or PUT, GET being the builder's default when none is made. execute enqueues the request and
 * relays the outcome to the main thread.
 */
package com.ang.util;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One request a call of getInstance(), all on one shared OkHttp client:
 * url, then headers and params, then get/postJson/putJson, then execute. The callback runs on
 * the main thread.
 */
public class HttpUtil {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Headers and body accumulate here; the URL is kept apart so params can rewrite it before
     * execute applies it.
     */
    private final Request.Builder builder = new Request.Builder();
    private String url;

    public interface Callback {
        void onFailure(String err);

        void onSuccess(String response);
    }

    public static HttpUtil getInstance() {
        return new HttpUtil();
    }

    public HttpUtil url(String url) {
        this.url = url;
        return this;
    }

    public HttpUtil headers(Map<String, String> headers) {
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // header replaces any value already set under the same name.
            builder.header(header.getKey(), header.getValue());
        }
        return this;
    }

    /**
     * Appended to the URL as query parameters.
     */
    public HttpUtil params(Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException when url is not a valid http(s) URL.
        // Example: a URL ending in ?a=1 with params {b=2} ends in ?a=1&b=2.
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        url = query.build().toString();
        return this;
    }

    public HttpUtil get() {
        builder.get();
        return this;
    }

    public HttpUtil postJson(String json) {
        builder.post(RequestBody.create(json, JSON));
        return this;
    }

    public HttpUtil putJson(String json) {
        builder.put(RequestBody.create(json, JSON));
        return this;
    }

    /**
     * A failed connection or a status outside 2xx reaches onFailure, a 2xx body onSuccess.
     */
    public void execute(Callback callback) {
        CLIENT.newCall(builder.url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException detail is dropped; the callback always gets the same message.
                MAIN.post(() -> callback.onFailure("网络连接失败，请检查网络"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and the response closed on OkHttp's thread, so only plain
                // values cross to the main thread.
                String body = response.body().string();
                int code = response.code();
                response.close();
                MAIN.post(() -> {
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(body);
                    } else {
                        // Example: a 404 reaches onFailure as 请求失败（404）, and its body is
                        // discarded.
                        callback.onFailure("请求失败（" + code + "）");
                    }
                });
            }
        });
    }
}
