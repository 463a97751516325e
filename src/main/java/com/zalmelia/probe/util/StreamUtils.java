/*
 * Reads a whole stream as text in the given charset and joins lines without their line breaks, so
 * lines a and b give ab.
 */
package com.zalmelia.probe.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

public final class StreamUtils {
    public static String readText(InputStream in, Charset encode) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(in, encode));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Error | Exception e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the caller's stream, so the stream cannot be reused
            // after this call.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
