// Stand-in for com.zz.sdk.core.common.http.ZZHttpRequestUtils of the DSP ad SDK (no registry
// serves it): plain GET and POST over HttpURLConnection.
package com.zz.sdk.core.common.http;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * The request runs on the caller's thread (callers are on a background one) and answers on it:
 * a 2xx reply that is a JSON object goes to onSuccess(JSONObject), any other HTTP status to
 * onFailed(Integer status), and an exception (no network, a reply that is not JSON) to
 * onException(message).
 */
public class ZZHttpRequestUtils {

    private static final int TIMEOUT = 15000;

    public interface HttpRequestCallback {
        void onSuccess(Object obj);

        void onFailed(Object obj);

        void onException(String exception);
    }

    /**
     * GET url, with params (may be null) added to its query and headers (may be null) as request
     * properties.
     */
    public static void sendHttpRequestForGet(Context context, Map<String, String> headers, String url,
                                             Map<String, String> params, boolean useCaches,
                                             HttpRequestCallback callback) {
        try {
            StringBuilder fullUrl = new StringBuilder(url);
            if (params != null && !params.isEmpty()) {
                char separator = url.contains("?") ? '&' : '?';
                for (Map.Entry<String, String> param : params.entrySet()) {
                    fullUrl.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                    separator = '&';
                }
            }
            HttpURLConnection connection = open(fullUrl.toString(), "GET", headers);
            connection.setUseCaches(useCaches);
            answer(connection, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onException(String.valueOf(e));
            }
        }
    }

    /**
     * POST content (UTF-8, as JSON) to url.
     */
    public static void sendAGHttpRequestForPost(Context context, Map<String, String> headers, String url,
                                                String content, HttpRequestCallback callback) {
        try {
            HttpURLConnection connection = open(url, "POST", headers);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            try {
                out.write((content == null ? "" : content).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            answer(connection, callback);
        } catch (Exception e) {
            if (callback != null) {
                callback.onException(String.valueOf(e));
            }
        }
    }

    private static HttpURLConnection open(String url, String method, Map<String, String> headers) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    private static void answer(HttpURLConnection connection, HttpRequestCallback callback) throws Exception {
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                if (callback != null) {
                    callback.onFailed(status);
                }
                return;
            }
            JSONObject reply = new JSONObject(read(connection.getInputStream()));
            if (callback != null) {
                callback.onSuccess(reply);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
