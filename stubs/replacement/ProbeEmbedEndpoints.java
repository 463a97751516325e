/*
 * Replacement for the ad probe's report endpoint (ProbeManager's "probe.report_url", shipped
 * https://config.tracker.example/ggza) and the embed SDK's event endpoint (EmbedImpl's
 * "embed.event_url"). Reports come as Base64 of AES-CBC of the zero-padded JSON, under the key and IV
 * the app ships in its asset is_cf_config.data: this server reads the same asset, decrypts each report
 * and keeps its JSON; a body it can't decrypt gets 400. Events come as JSON and are kept as received.
 * Each answer counts what has been kept so far.
 */
package replacement;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class ProbeEmbedEndpoints {
    public static final String REPORT_PATH = "/ggza";
    public static final String EVENT_PATH = "/event";
    private static final String ASSET = "src/main/assets/is_cf_config.data";

    /** Decrypted probe reports, oldest first. */
    public static final List<String> REPORTS = Collections.synchronizedList(new ArrayList<>());
    /** Embed events as received, oldest first. */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private ProbeEmbedEndpoints() {
    }

    public static void register(ReplacementServer server) {
        server.endpoint(REPORT_PATH, (request, s) -> {
            String report;
            try {
                report = decrypt(request.bodyText().trim());
            } catch (Exception e) {
                return new ReplacementServer.Reply(400, "{\"code\":400}");
            }
            REPORTS.add(report);
            return new ReplacementServer.Reply(200, "{\"code\":200,\"count\":" + REPORTS.size() + "}");
        });
        server.endpoint(EVENT_PATH, (request, s) -> {
            EVENTS.add(request.bodyText());
            return new ReplacementServer.Reply(200, "{\"code\":200,\"count\":" + EVENTS.size() + "}");
        });
    }

    private static String decrypt(String body) throws Exception {
        String config = new String(Base64.getMimeDecoder().decode(
                new String(Files.readAllBytes(Paths.get(ASSET)), StandardCharsets.UTF_8).trim()), StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(field(config, "cf_nm").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(field(config, "cf_iv").getBytes(StandardCharsets.UTF_8)));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(body));
        int end = plain.length;
        while (end > 0 && plain[end - 1] == 0) {
            end--;
        }
        String text = new String(plain, 0, end, StandardCharsets.UTF_8);
        if (!text.startsWith("{")) {
            throw new IllegalArgumentException("not a report");
        }
        return text;
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        if (!m.find()) {
            throw new IllegalArgumentException("no " + name);
        }
        return m.group(1);
    }
}
