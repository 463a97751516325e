/*
 * Requests a reward-verification token for an ad and passes it to a TokenListener together with
 * the caller's requestId. requestToken builds a JSON body from the primary and secondary line
 * items, the interaction type, the install referrer and the common parameters. It encrypts the
 * body with the device key and IV, then fetches Global to get the server URL and posts the bytes
 * there. Only a response with code 200 whose data decrypts, using the app id, to non-empty text
 * yields a token. Every other outcome in the HTTP callback reports an empty string.
 */
package com.tornerel.ads.core.internal.rewardverify;

import android.content.Context;
import android.text.TextUtils;

import com.tornerel.ads.core.api.TorneRelAds;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.model.SecondaryLineItem;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.api.utils.LogUtil;
import com.tornerel.ads.core.internal.adconfig.ConfigRequest;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.adconfig.request.HttpRequest;
import com.tornerel.ads.core.internal.adcore.SdkCore;
import com.tornerel.ads.core.internal.utils.ByteUtil;
import com.tornerel.ads.core.internal.utils.CryptoUtil;
import com.tornerel.ads.core.internal.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 奖励验证请求类，调用requestToken返回token给SDK
 */
public class RewardVerifier {

    /**
     * Receives the token for the requestId given to requestToken. The token is an empty string
     * when verification did not succeed.
     */
    public interface TokenListener {
        void onToken(String requestId, String token);
    }

    public static void requestToken(Context context, LineItem currentAdLineItem,
                                    SecondaryLineItem secondaryLineItem, final String requestId,
                                    AdContentInfo.InteractionType type, final TokenListener listener) {
        try {
            JSONObject body = new JSONObject();
            // Primary line item fields are added only when it is present. A null getNetwork()
            // would throw here and abandon the whole request without calling the listener.
            if (currentAdLineItem != null) {
                body.put("", currentAdLineItem.getNetwork().getNetworkId());
                body.put("", currentAdLineItem.getEcpm());
                body.put("nwad", currentAdLineItem.getNetworkAdUnitId());
            }

            // Secondary line item fields go under the mobrain_ keys, and the network id is left
            // out when the secondary network is null.
            if (secondaryLineItem != null) {
                body.put("mobrain_ecpm", secondaryLineItem.geteCPM());
                Network secondNetwork = secondaryLineItem.getNetwork();
                if (secondNetwork != null) {
                    body.put("mobrain_nw", secondNetwork.getNetworkId());
                }
                body.put("mobrain_nwad", secondaryLineItem.getAdUnitId());
            }

            // A null type falls back to the id of UNKNOWN.
            body.put("", type != null ? type.getId() : AdContentInfo.InteractionType.UNKNOWN.getId());
            body.put("ref", InstallReferrerProvider.getReferrer());
            ConfigRequest.appendCommonParams(context, body);
            logDebug("body: " + body);


            // The headers and encrypted bytes are final so that the anonymous callbacks below can
            // capture them.
            final Map<String, String> headers = new HashMap<>();
            headers.put("Accept-Encoding", "gzip");
            headers.put("", "");
            // The body is encrypted once, before the Global lookup, and those bytes are what gets
            // posted once the URL is known. The response is decrypted with the app id instead of
            // this device key.
            final byte[] bytes = CryptoUtil.encrypt(ByteUtil.toBytes(body.toString(), "UTF-8"),
                    DeviceUtil.getEncryptKey(context), DeviceUtil.getEncryptIv(context));
            ((SdkCore) TorneRelAds.getDefault()).getGlobal(new SdkCore.GetGlobalListener() {
                @Override
                public void onGlobal(Object global) {
                    Global latestGlobal = (Global) global;
                    // The path is appended directly, so the server URL must end with "/". For
                    // example, a base ending "api/" yields "api/v3/ska/source".
                    String rewardVerifyUrl = latestGlobal.getServerUrl().concat("v3/ska/source");
                    logDebug("url: " + rewardVerifyUrl);
                    HttpRequest.post(rewardVerifyUrl, headers, bytes, 15,
                            new HttpRequest.Callback() {
                                @Override
                                public void onSuccess(String result) {
                                    try {
                                        logDebug("onSuccess: " + result);
                                        if (!TextUtils.isEmpty(result)) {
                                            JSONObject verifyJson = new JSONObject(result);
                                            // optInt gives 0 when code is missing, which counts as
                                            // a failed verification.
                                            int verifyCode = verifyJson.optInt("code");
                                            if (verifyCode == 200) {
                                                String encodeData = verifyJson.optString("data");
                                                String decodeData = CryptoUtil.decrypt(encodeData,
                                                        TorneRelAds.getDefault().getAppId());
                                                if (!TextUtils.isEmpty(decodeData)) {
                                                    JSONObject decodeJson = new JSONObject(decodeData);
                                                    String token = decodeJson.optString("token");
                                                    // The return skips the empty-token fallback below.
                                                    // The token can still be empty when the decrypted
                                                    // JSON has no "token" field, because optString then
                                                    // returns "".
                                                    listener.onToken(requestId, token);
                                                    return;
                                                }
                                                LogUtil.d("RewardVerifyHelper", "onSuccess decodedData is empty");
                                            } else {
                                                LogUtil.d("RewardVerifyHelper", "onSuccess code is: " + verifyCode);
                                            }
                                        } else {
                                            LogUtil.d("RewardVerifyHelper", "onSuccess but result is empty");
                                        }
                                    } catch (Exception | Error e) {
                                        e.printStackTrace();
                                    }
                                    sendEmptyToken();
                                }

                                @Override
                                public void onFail(int code) {
                                    LogUtil.e("RewardVerifyHelper", "onFail: " + code);
                                    sendEmptyToken();
                                }

                                // Reports failure as an empty token under the same requestId, so
                                // the caller can always match the reply to its request.
                                private void sendEmptyToken() {
                                    listener.onToken(requestId, "");
                                }

                            });

                }
            });

        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private static void logDebug(String msg) {
    }
}
