/*
 * Replacement for the ad SDK's reward-token server (RewardVerifier posts to the config's server_url +
 * "v3/ska/source"). Each request is kept by the server as received (its body is encrypted with the
 * device's key, which stays on the device); the answer is a token made from that body, in the form
 * RewardVerifier reads: {"code":200,"data":<Base64 of IV + AES-CBC of {"token":...}>} under the MD5 of
 * the app id, as CryptoUtil.decrypt expects. An empty body gets {"code":400}.
 */
package replacement;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class RewardTokenEndpoint {
    public static final String TOKEN_PATH = "/v3/ska/source";
    /** The app this server serves: the app id it shares with the SDK as the answer key. */
    public static final String APP_ID = "YOUR_TORNEREL_APP_ID";

    private RewardTokenEndpoint() {
    }

    public static void register(ReplacementServer server) {
        server.endpoint(TOKEN_PATH, (request, s) -> {
            if (request.body.length == 0) {
                return new ReplacementServer.Reply(200, "{\"code\":400}");
            }
            String token = tokenFor(request.body);
            String data = encrypt("{\"token\":\"" + token + "\"}", APP_ID);
            return new ReplacementServer.Reply(200, "{\"code\":200,\"data\":\"" + data + "\"}");
        });
    }

    /** The token given for a request body: the hex SHA-256 of the body. */
    public static String tokenFor(byte[] body) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(body)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static String encrypt(String text, String key) throws Exception {
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[16 + encrypted.length];
        System.arraycopy(iv, 0, out, 0, 16);
        System.arraycopy(encrypted, 0, out, 16, encrypted.length);
        return Base64.getEncoder().encodeToString(out);
    }
}
