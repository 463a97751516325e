package com.tornerel.ads.core.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's SharedPreferences. TorneRelAds.init initialises it; before that, reads and writes throw.
 */
public class SpUtil {
    /**
     * Both the file name and MODE_PRIVATE must stay the same for values written earlier to be
     * found again.
     */
    private static final String SP_NAME = "tornerel_ads";
    /**
     * Created eagerly, so getDefault always returns this one instance; sp stays null until init
     * runs.
     */
    private static final SpUtil DEFAULT = new SpUtil();

    private SharedPreferences sp;

    private SpUtil() {
    }

    public static SpUtil getDefault() {
        return DEFAULT;
    }

    public void init(Context context) {
        // Uses the application context so the prefs do not hold on to an activity that was passed
        // in.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        sp.edit().putString(key, value).apply();
    }
}
