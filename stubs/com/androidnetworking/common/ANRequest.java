/*
 * Stand-in for the Fast Android Networking library: one POST request, built in a chain. It sends
 * the body parameters as an HTML form with the headers on a worker thread, reads the reply as a
 * JSON object and tells the listener on the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ANRequest {
    public static boolean logging;
    private static final ExecutorService WORKER = Executors.newCachedThreadPool();

    private final String url;
    private final Map<String, String> body = new HashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private Object tag;

    public ANRequest(String url) {
        this.url = url;
    }

    public ANRequest addBodyParameter(Map<String, String> parameters) {
        body.putAll(parameters);
        return this;
    }

    public ANRequest addHeaders(Map<String, String> headerMap) {
        headers.putAll(headerMap);
        return this;
    }

    /**
     * The priority is ignored in this stub, while the real library uses it to order queued
     * requests.
     */
    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        WORKER.execute(() -> {
            try {
                JSONObject response = new JSONObject(send());
                main.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                ANError error = new ANError(e.toString());
                main.post(() -> listener.onError(error));
            }
        });
    }

    private String send() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : body.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        if (logging) Log.d("AndroidNetworking", tag + " POST " + url + " -> " + code);
        // A non-2xx reply reaches onError here only as an exception message. The real library's
        // ANError also carries the status code and the reply body.
        if (code / 100 != 2) throw new IOException("HTTP " + code);
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) reply.write(buffer, 0, n);
        }
        return reply.toString("UTF-8");
    }
}
