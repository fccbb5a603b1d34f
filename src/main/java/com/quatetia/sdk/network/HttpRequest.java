/*
 * Sends one form-encoded POST and hands the answer, parsed as a JSON object, to a RequestCallback.
 * start posts onStart through ThreadHelper, runs post on a new thread, then posts either onSuccess
 * or onError back through ThreadHelper. post writes buildBody's form, which merges
 * QuatetiaSDK.commonParams with this request's params, and reads the whole reply as UTF-8.
 */
package com.quatetia.sdk.network;

import com.quatetia.sdk.QuatetiaSDK;

import esf.Logger;
import esf.RequestCallback;
import esf.ThreadHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One POST to the SDK server. The body is buildBody's form; the answer must be a JSON object.
 */
public class HttpRequest {
    /**
     * url and params are fixed at construction; params may be null, which buildBody treats as no
     * extra fields.
     */
    private final String url;
    private final HashMap<String, String> params;
    /**
     * Read by each posted runnable when it runs, not when start is called; if it is still null
     * then, both runnables return without doing anything.
     */
    private RequestCallback callback;

    public HttpRequest(String url, HashMap<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs off the UI thread; onStart, then onSuccess or onError, come on the UI thread.
     */
    public void start() {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStart(HttpRequest.this);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject response = null;
                Exception error = null;
                try {
                    // Any failure lands in error: connection and HTTP errors from post, and a
                    // JSONException when the reply is not a JSON object.
                    response = new JSONObject(post());
                } catch (Exception e) {
                    Logger.log("Request " + url + " failed: " + e);
                    error = e;
                }
                // Copied into finals so the posted runnable can capture them; exactly one of the
                // two is non-null.
                final JSONObject finalResponse = response;
                final Exception finalError = error;
                ThreadHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (finalError != null) {
                            callback.onError(HttpRequest.this, finalError);
                        } else {
                            callback.onSuccess(HttpRequest.this, finalResponse);
                        }
                    }
                });
            }
        }).start();
    }

    private String post() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // 15000 ms each for connecting and for reading, so a stalled server ends in a timeout
            // exception and onError.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // extra is passed as null, so this path never adds the extra field.
            out.write(buildBody(params, null).getBytes("UTF-8"));
            out.close();
            // For an HTTP error status HttpURLConnection throws here, and start reports that
            // through onError.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            // The reply is buffered whole and decoded as UTF-8 only after the stream ends.
            return body.toString("UTF-8");
        } finally {
            // disconnect runs even when writing or reading throws.
            connection.disconnect();
        }
    }

    /**
     * The SDK's common parameters (app, account, role, server, device, language), then params, then
     * extra under "extra" when it is not empty, as a URL-encoded form.
     */
    public static String buildBody(HashMap<String, String> params, String extra) {
        Map<String, String> fields = QuatetiaSDK.commonParams();
        if (params != null) {
            // putAll replaces a common key's value with the request's own but keeps its position;
            // e.g. params {login_type=fb} yield app_id=...&uid=...&...&lang=...&login_type=fb.
            fields.putAll(params);
        }
        if (extra != null && !extra.isEmpty()) {
            fields.put("extra", extra);
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Keys and values are URL-encoded as UTF-8, so a space becomes + and & becomes
                // %26; a null value is sent as an empty value.
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            // An encoding failure is logged and whatever was built up to that point is returned.
            Logger.log("buildBody: " + e);
        }
        return body.toString();
    }
}
