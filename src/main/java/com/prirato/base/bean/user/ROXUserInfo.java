package com.prirato.base.bean.user;

import org.json.JSONObject;

/**
 * A user as the server returns it in the data object of the visitor reply.
 */
public class ROXUserInfo {
    private String mId;
    private String mDeviceId;
    private String mName;
    private String mInviterId;
    private String mInvitationCode;
    private String mCountryCode;

    /**
     * Keys match the field names; a missing key gives "" instead of null.
     */
    public static ROXUserInfo fromJson(JSONObject json) {
        ROXUserInfo user = new ROXUserInfo();
        user.mId = json.optString("mId");
        user.mDeviceId = json.optString("mDeviceId");
        user.mName = json.optString("mName");
        user.mInviterId = json.optString("mInviterId");
        user.mInvitationCode = json.optString("mInvitationCode");
        user.mCountryCode = json.optString("mCountryCode");
        return user;
    }

    public String getId() {
        return mId;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getName() {
        return mName;
    }

    public String getInviterId() {
        return mInviterId;
    }

    public String getInvitationCode() {
        return mInvitationCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    @Override
    public String toString() {
        return "ROXUserInfo{mId='" + mId + "', mDeviceId='" + mDeviceId + "', mName='" + mName
                + "', mInviterId='" + mInviterId + "', mInvitationCode='" + mInvitationCode
                + "', mCountryCode='" + mCountryCode + "'}";
    }
}
