/*
 * Resolves and creates a file, and reads a text file into one string. getOrCreateFile is
 * synchronized on the class, so two calls to it never interleave the exists check and
 * createNewFile.
 */
package com.zalmelia.probe.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class FileTextReader {
    public static synchronized File getOrCreateFile(File dir, String path) {
        File file = null;
        if (path == null) {
            return null;
        }
        // A non-null dir that is not a directory leaves file null. createIfAbsent then hits a
        // NullPointerException, swallows it and returns false, so this method returns null.
        if (dir != null && dir.isDirectory()) {
            file = new File(dir, path);
        } else if (dir == null) {
            file = new File(path);
        }
        if (!createIfAbsent(file)) return null;
        return file;
    }

    private static boolean createIfAbsent(File f) {
        try {
            // A file that already exists counts as success. createNewFile does not create missing
            // parent directories, and the exception it throws when a parent is missing ends in
            // false.
            if (f.exists() || f.createNewFile()) return true;
        } catch (Exception | Error ignored) {
        }

        return false;
    }

    public static String readFile(File file) {
        FileInputStream fis = null;
        BufferedReader reader = null;
        try {
            fis = new FileInputStream(file);
            reader = new BufferedReader(new InputStreamReader(fis));
            StringBuilder sb = new StringBuilder();
            String line;
            // Line breaks are dropped, so a file with lines a and b reads as ab. Decoding uses the
            // platform default charset.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception | Error ignore) {
        } finally {
            try {
                // If opening failed, fis and reader are still null. The NullPointerExceptions from
                // closing them are swallowed, and the method returns null.
                fis.close();
            } catch (Exception | Error ignore) {
            }

            try {
                reader.close();
            } catch (Exception | Error ignore) {
            }
        }
        return null;
    }
}
