package com.sdk;

import android.app.Application;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import we.studio.embed.EmbedSDK;

/**
 * Starts the embed SDK and sends the game's custom analytics events through it.
 */
public class EmbedManager {
  private static Cocos2dxActivity _activity;

  public static void init(Application application) {
    EmbedSDK.getInstance().init(application);
  }

  public static void setActivity(Cocos2dxActivity activity) {
    // Only stored; no method in this class reads it.
    _activity = activity;
  }

  /** params is a JSON object whose values are sent as strings; bad JSON sends the event without params. */
  public static void reportCustomEvent(String evtName, String params) {
    Map<String, String> map = new HashMap<>();
    try {
      // Null or malformed params throw here, and the event still goes out with an empty map.
      JSONObject json = new JSONObject(params);
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        // optString turns each value into text, e.g. 3 becomes "3", true becomes "true", and a
        // nested object becomes its JSON text.
        map.put(key, json.optString(key));
      }
    } catch (Exception e) {
      Log.e("EmbedManager", "reportCustomEvent params: " + params, e);
    }
    // The context is the one the embed SDK holds, not the activity kept here.
    EmbedSDK.reportCustomEvent(EmbedSDK.getInstance().getContext(), evtName, map);
  }
}
