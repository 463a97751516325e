package com.zalmelia.probe.report;

import com.zalmelia.probe.util.StreamUtils;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HttpPoster {
    /**
     * Told the outcome of one post, on the posting thread.
     */
    public interface Callback {
        void onSuccess(String response);

        /** code is the HTTP status, or -1 when no answer came. */
        void onFail(int code);
    }

    /**
     * One thread serves every post, so posts run one at a time in the order post was called.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Posts content as the request body off the caller's thread; a 2xx answer is a success.
     */
    public static void post(final String url, final String content, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the connection or the write throws before a status is read.
                int code = -1;
                String response = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    // The header names UTF-8 because the body below is encoded as UTF-8.
                    conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(content.getBytes(StandardCharsets.UTF_8));
                    }
                    code = conn.getResponseCode();
                    if (code >= 200 && code < 300) {
                        // The body is read only for a 2xx answer; other answers give onFail and no
                        // response text.
                        response = StreamUtils.readText(conn.getInputStream(), StandardCharsets.UTF_8);
                    }
                    conn.disconnect();
                } catch (Exception | Error e) {
                    LogUtil.d("Submitter", "post failed: " + e);
                    // An exception after the status was read, such as while reading the body,
                    // still turns a 2xx into a failure with -1.
                    code = -1;
                }
                if (code >= 200 && code < 300) {
                    // Callbacks run on the poster thread, so a slow callback delays every later
                    // post.
                    callback.onSuccess(response);
                } else {
                    callback.onFail(code);
                }
            }
        });
    }
}
