package com.prirato.strategy.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** The strategy SDK's own preferences file. */
public class SPUtil {
    /**
     * One shared instance, on a file apart from the base SDK's "prirato_user" file.
     */
    private static final SPUtil DEFAULT = new SPUtil("prirato_strategy");

    private final String name;

    private SPUtil(String name) {
        this.name = name;
    }

    public static SPUtil getDefault() {
        return DEFAULT;
    }

    /**
     * The context comes with each call, so the instance holds none.
     */
    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
