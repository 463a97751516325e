package com.tornerel.ads.core.internal.adconfig.request;

import android.text.TextUtils;

import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * The SDK's HTTP client: requests run on a background thread and answer through the callback there.
 */
public class HttpRequest {
    private static final String TAG = "HttpRequest";
    /**
     * A cached pool: a request that finds no idle thread gets a new one, so requests never queue
     * behind each other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public interface Callback {
        /** The body of a 200 answer. */
        void onSuccess(String result);

        /** The HTTP status of another answer, or -1 when none came. */
        void onFail(int code);
    }

    /** POSTs body to url; headers with a blank name are left out. */
    public static void post(final String url, final Map<String, String> headers, final byte[] body,
                            final int timeoutSec, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                int code;
                String result;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    // The argument is in seconds, the connection wants milliseconds: 10 gives
                    // 10000 ms; 0 means no timeout.
                    connection.setConnectTimeout(timeoutSec * 1000);
                    connection.setReadTimeout(timeoutSec * 1000);
                    connection.setDoOutput(true);
                    if (headers != null) {
                        for (Map.Entry<String, String> header : headers.entrySet()) {
                            // A null or empty name is skipped; a null value is passed on as it is.
                            if (!TextUtils.isEmpty(header.getKey())) {
                                connection.setRequestProperty(header.getKey(), header.getValue());
                            }
                        }
                    }
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    // Any status other than 200, other 2xx included, goes to onFail with that
                    // status and the body is not read.
                    code = connection.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        callback.onFail(code);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    // Decompressed only when the answer declares gzip.
                    if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                        in = new GZIPInputStream(in);
                    }
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    result = bytes.toString("UTF-8");
                } catch (Exception e) {
                    LogUtil.e(TAG, "post " + url + ": " + e);
                    callback.onFail(-1);
                    return;
                } finally {
                    // Runs on every path, including the early return after a non-200 status.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Called after the connection is closed and outside the try, so an exception
                // thrown by onSuccess does not turn into onFail.
                callback.onSuccess(result);
            }
        });
    }
}
