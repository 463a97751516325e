package com.tornerel.ads.core.internal.rewardverify;

import static com.tornerel.ads.AdsTestSupport.startSdk;
import static com.tornerel.ads.AdsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.tornerel.ads.core.api.model.AdType;
import com.tornerel.ads.core.api.model.Network;
import com.tornerel.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.tornerel.ads.core.internal.adconfig.model.Global;
import com.tornerel.ads.core.internal.adconfig.model.LineItem;
import com.tornerel.ads.core.internal.utils.DeviceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import replacement.ReplacementServer;
import replacement.RewardTokenEndpoint;

@RunWith(RobolectricTestRunner.class)
public class RewardVerifierTest {

    @After
    public void tearDown() {
        // System properties are JVM-wide; without this, later tests would use this test's server
        // URL.
        System.clearProperty(Global.SERVER_URL_PROPERTY);
    }

    private static byte[] md5(String text) throws Exception {
        // MD5 yields 16 bytes: an AES-128 key, and the 16-byte IV that CBC needs.
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void tokenComesBackFromTheServerForTheEncryptedRequest() throws Exception {
        startSdk();
        ReplacementServer server = ReplacementServer.start();
        // Set after startSdk, so it takes effect only if the URL is read when the request is made.
        System.setProperty(Global.SERVER_URL_PROPERTY, server.baseUrl());
        Context context = RuntimeEnvironment.getApplication();
        // The server extra "adunit_id" is expected back in the request body as "nwad".
        LineItem lineItem = new LineItem("li", "li", Network.ADMOB, AdType.REWARDED_VIDEO, 3f, false, null,
                Map.of("adunit_id", "admob-rv"));
        AtomicReference<List<String>> answer = new AtomicReference<>();
        RewardVerifier.requestToken(context, lineItem, null, "request-1", AdContentInfo.InteractionType.UNKNOWN,
                (requestId, token) -> answer.set(List.of(requestId, token)));
        waitFor(() -> answer.get() != null);

        List<ReplacementServer.Record> records = server.records(RewardTokenEndpoint.TOKEN_PATH);
        // The last request at the token path is the one made by this call.
        byte[] body = records.get(records.size() - 1).body;
        // The token must be the one the endpoint derives from this body, returned with the same
        // request id.
        assertEquals(List.of("request-1", RewardTokenEndpoint.tokenFor(body)), answer.get());
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Decrypting with DeviceUtil's key and IV proves the body was encrypted with them.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(DeviceUtil.getEncryptKey(context)), "AES"),
                new IvParameterSpec(md5(DeviceUtil.getEncryptIv(context))));
        JSONObject sent = new JSONObject(new String(cipher.doFinal(body), StandardCharsets.UTF_8));
        assertEquals("admob-rv", sent.getString("nwad"));
        // The app id passed to init in startSdk.
        assertEquals("YOUR_TORNEREL_APP_ID", sent.getString("app_id"));
    }
}
