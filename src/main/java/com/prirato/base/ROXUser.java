package com.prirato.base;

import android.content.Context;

import com.prirato.base.bean.user.ROXUserInfo;
import com.prirato.base.core.CommonHelper;
import com.prirato.base.roxhttp.HttpUtils;
import com.prirato.base.roxhttp.JsonRequestHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's user: visitor sign-in, keeping the user id that every later request carries. */
public class ROXUser {
    private static final String PREFS = "prirato_user";
    private static final String KEY_USER_ID = "user_id";

    /** The id of the signed-in user, or "" before sign-in. */
    public static String getUserId(Context context) {
        // Read from preferences on each call, so a sign-in on another thread is seen as soon as
        // its apply() has run.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_USER_ID, "");
    }

    /**
     * Signs this device in as a visitor (the server creates the user on first sign-in), off the caller's
     * thread. inviteCode, when not null, is the invitation code of the user who invited this one.
     */
    public static void registerVisitor(final String inviteCode, final CommonCallback<ROXUserInfo> callback) {
        CommonHelper.execute(new Runnable() {
            @Override
            public void run() {
                // Needs PriraTo.init to have run, since both the context and the base parameters
                // come from it.
                final Context context = PriraTo.getContext();
                HashMap<String, Object> params = CommonHelper.generateBaseParams(context);
                if (inviteCode != null) {
                    params.put("invite_code", inviteCode);
                }
                JsonRequestHelper.post(CommonHelper.getHost() + "visitor", HttpUtils.generatePriraToPostHeader(),
                        new JSONObject(params).toString(), new JsonRequestHelper.OnRequestListener() {
                            @Override
                            public void onFail(int responseCode) {
                                // 5900 marks a transport failure; msg carries the HTTP status, or
                                // -1 when no reply came.
                                callback.onFailed(5900, String.valueOf(responseCode));
                            }

                            @Override
                            public void onSuccess(String response) {
                                ROXUserInfo user;
                                try {
                                    JSONObject resp = new JSONObject(response);
                                    // A missing code reads as 0, so a reply without one counts as
                                    // a success when it has a data object.
                                    int code = resp.optInt("code");
                                    if (code != 0) {
                                        callback.onFailed(code, resp.optString("msg"));
                                        return;
                                    }
                                    user = ROXUserInfo.fromJson(resp.getJSONObject("data"));
                                } catch (JSONException e) {
                                    // 5911 marks a reply that is not JSON or has no data object.
                                    callback.onFailed(5911, e.getMessage());
                                    return;
                                }
                                // The id is kept before the callback runs, so requests made from
                                // onSuccess already carry it.
                                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                                        .putString(KEY_USER_ID, user.getId()).apply();
                                callback.onSuccess(user);
                            }
                        });
            }
        });
    }
}
