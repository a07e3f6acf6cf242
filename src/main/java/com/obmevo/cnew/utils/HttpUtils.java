/*
 * Sends HTTP requests through one shared OkHttpClient, starting each on a new thread and tagging
 * each with header v set to the version code and header p set to android. post sends a JSON body
 * with optional extra headers and hands the call to OkHttp's enqueue. Get blocks on execute inside
 * its own thread. Listener methods therefore run off the main thread, and the listener owns the
 * Response and should close it.
 */
package com.obmevo.cnew.utils;

import com.obmevo.cnew.BuildConfig;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Shared so that all calls reuse one connection pool and dispatcher.
     */
    private static OkHttpClient client = new OkHttpClient();

    public static void post(final String url, final String json, final Map<String, String> headers, final HttpListener listener) {
        new Thread(() -> {
            RequestBody body = RequestBody.create(JSON, json);

            Request.Builder builder = new Request.Builder().addHeader("v", String.valueOf(BuildConfig.VERSION_CODE))
                    .addHeader("p", "android")
                    .url(url)
                    .post(body);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    String val = headers.get(key);
                    // A null header value throws here inside the worker thread, before any request
                    // is sent, so neither listener method is called.
                    Objects.requireNonNull(val);
                    builder.addHeader(key, val);
                }
            }

            Request request = builder.build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Only transport failures such as timeouts arrive here; a non-2xx status still
                    // goes to success.
                    listener.failed(e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    listener.success(response);
                }
            });
        }).start();
    }

    public static void Get(String url, HttpListener listener) {

        new Thread(() -> {

            Request request = new Request.Builder().addHeader("v", String.valueOf(BuildConfig.VERSION_CODE))
                    .addHeader("p", "android")
                    .url(url)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                listener.success(response);
            } catch (IOException e) {
                e.printStackTrace();
                // Passes the exception text rather than the exception object, unlike post.
                listener.failed(e.toString());
            }

        }).start();

    }
}
