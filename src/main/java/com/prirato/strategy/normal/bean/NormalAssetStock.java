package com.prirato.strategy.normal.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A balance: how much of one asset the user holds. */
public class NormalAssetStock {
    private String mAssetName;
    private double mAssetAmount;

    public static NormalAssetStock fromJson(JSONObject json) {
        NormalAssetStock stock = new NormalAssetStock();
        stock.mAssetName = json.optString("mAssetName");
        // A missing or non-numeric amount reads as 0, and a missing name as "".
        stock.mAssetAmount = json.optDouble("mAssetAmount", 0);
        return stock;
    }

    /** The stocks of a JSON array; empty for null. */
    public static List<NormalAssetStock> listFromJson(JSONArray array) {
        List<NormalAssetStock> list = new ArrayList<>();
        // The null check sits in the loop condition, so a null array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(fromJson(array.optJSONObject(i)));
        }
        return list;
    }

    /** JSON of a list, under the keys fromJson reads. */
    public static String toJson(List<NormalAssetStock> list) {
        JSONArray array = new JSONArray();
        // An empty list gives "[]". E.g. one stock "coin" of 2.5 gives
        // [{"mAssetName":"coin","mAssetAmount":2.5}].
        for (NormalAssetStock stock : list) {
            JSONObject json = new JSONObject();
            try {
                json.put("mAssetName", stock.mAssetName);
                // JSON cannot hold NaN or an infinity; such an amount fails here and comes out as
                // IllegalArgumentException.
                json.put("mAssetAmount", stock.mAssetAmount);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            array.put(json);
        }
        return array.toString();
    }

    public String getAssetName() {
        return mAssetName;
    }

    public double getAssetAmount() {
        return mAssetAmount;
    }

    @Override
    public String toString() {
        return "NormalAssetStock{mAssetName='" + mAssetName + "', mAssetAmount=" + mAssetAmount + "}";
    }
}
