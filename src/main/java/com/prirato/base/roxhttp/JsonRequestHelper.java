package com.prirato.base.roxhttp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Blocking JSON POST, run on the caller's (worker) thread. */
public class JsonRequestHelper {

    public interface OnRequestListener {
        /** HTTP status of a non-2xx reply, or -1 when the request could not be made. */
        void onFail(int responseCode);

        void onSuccess(String response);
    }

    public static void post(String url, Map<String, String> headers, String body, OnRequestListener listener) {
        String response;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // 15 seconds each for connecting and for reading; a timeout is an IOException and is
            // reported as -1.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // The stream is closed before the status is read, so the whole body is sent first.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Only 2xx counts as success; the body of any other reply is not read.
            if (status < 200 || status >= 300) {
                listener.onFail(status);
                return;
            }
            response = read(connection.getInputStream());
        } catch (IOException e) {
            // -1 covers a malformed URL, a failed connection, a timeout and a failed read of the
            // reply.
            listener.onFail(-1);
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Called outside the try and after disconnect, so an exception thrown by the listener
        // never turns into onFail.
        listener.onSuccess(response);
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops at the end of the stream, where read returns -1.
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
