package we.studio.embed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The embed SDK's stored values, in the prefs file of the context EmbedSDK was started with. Values are
 * kept as strings.
 */
public class EmbedSPUtil {
    static final String FILE_NAME = "embed_sdk";

    private static SharedPreferences sp() {
        // Throws until EmbedSDK.init has stored a context.
        return EmbedSDK.getInstance().getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        // Every value is stored in its String.valueOf form, so put(k, 5) stores "5" and get
        // returns a String.
        sp().edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(String key, Object def) {
        Object value = sp().getAll().get(key);
        // A missing key gives def; a stored value is returned as is.
        return value == null ? def : value;
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    /** Removes every value whose key starts with prefix and returns them under the rest of their key. */
    public static Map<String, String> removeAll(String prefix) {
        Map<String, String> found = new HashMap<>();
        // Removals are gathered in one editor and applied together after the loop.
        SharedPreferences.Editor editor = sp().edit();
        for (Map.Entry<String, ?> entry : sp().getAll().entrySet()) {
            if (entry.getKey().startsWith(prefix)) {
                // Strips the prefix, so with prefix ad_ec_ the key ad_ec_pid comes back as pid.
                found.put(entry.getKey().substring(prefix.length()), String.valueOf(entry.getValue()));
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
        return found;
    }
}
