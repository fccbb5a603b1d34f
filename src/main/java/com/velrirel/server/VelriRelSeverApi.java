/*
 * Sends the player's extras to the game server and returns the server's verdict to the game.
 * getUserInfo starts a worker thread that builds a form body with formOf, resolves the address
 * with serverUrl and sends it with post. When ret is 0, the parsed JSON answer updates the user
 * name shared through VelriRelData. A main-looper Handler then delivers (ret, extra) to the
 * callback.
 */
package com.velrirel.server;

import android.os.Handler;
import android.os.Looper;

import com.velrirel.VelriRelData;
import com.velrirel.callback.UserInfoCallback;
import com.velrirel.gameapi.TopSDKAPI;
import com.velrirel.utils.log.VelriRelLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The game server, at the url that TopSDKAPI was given.
 */
public class VelriRelSeverApi {

    /**
     * Posts the fields of extrasJson as a form to the game server, off the UI thread. Its answer
     * {"ret": 0, "username": "...", "extra": "..."} sets the top user name and comes back on the UI
     * thread as (ret, extra); a failed call answers ret 1 with the error.
     */
    public static void getUserInfo(final String extrasJson, final UserInfoCallback callback) {
        // Created on the caller's thread but bound to the main looper, so the callback always runs
        // on the UI thread, whichever thread called getUserInfo.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ret;
                String extra;
                try {
                    // Invalid extrasJson, a network or HTTP error, or a reply that is not JSON all
                    // land in the catch below.
                    JSONObject answer = new JSONObject(post(serverUrl(), formOf(new JSONObject(extrasJson))));
                    // A reply with no "ret" counts as failure 1, so a reply like {} leaves the
                    // user name unchanged.
                    ret = answer.optInt("ret", 1);
                    // optString gives an empty string when "extra" is absent.
                    extra = answer.optString("extra");
                    if (ret == 0) {
                        VelriRelData.getInstance().setTopUserName(answer.optString("username"));
                    }
                } catch (Exception e) {
                    VelriRelLog.getInstance().e(e, "getUserInfo failed");
                    ret = 1;
                    // String.valueOf turns a null exception message into the text "null" instead
                    // of passing null to the callback.
                    extra = String.valueOf(e.getMessage());
                }
                // Both branches assign ret and extra; these copies exist because the inner
                // Runnable can only capture final locals.
                final int finalRet = ret;
                final String finalExtra = extra;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetUserInfo(finalRet, finalExtra);
                    }
                });
            }
        }).start();
    }

    private static String serverUrl() {
        String url = TopSDKAPI.getInstance().getUrl();
        return url.contains("://") ? url : "http://" + url;
    }

    private static String formOf(JSONObject fields) throws Exception {
        StringBuilder form = new StringBuilder();
        // Each key is written once, in the order keys() returns. optString turns numbers and
        // booleans into text, so {"a":1,"b":"x y"} becomes a=1&b=x+y.
        Iterator<String> keys = fields.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // The '&' goes only between pairs, so there is none at either end, and an empty object
            // gives an empty body.
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(fields.optString(key), "UTF-8"));
        }
        return form.toString();
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and reading each get 15 seconds. A timeout throws, and getUserInfo
            // reports it as ret 1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Needed before getOutputStream so the connection can send a request body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // For an HTTP error status of 400 or more, HttpURLConnection throws here instead of
            // returning the body.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads 4 KB at a time until read returns -1 at the end of the stream.
            while ((len = in.read(buffer)) != -1) {
                body.write(buffer, 0, len);
            }
            in.close();
            // The body is always decoded as UTF-8, whatever charset the response declares.
            return body.toString("UTF-8");
        } finally {
            // Runs even when writing or reading throws, so the connection is released on every
            // path.
            connection.disconnect();
        }
    }
}
