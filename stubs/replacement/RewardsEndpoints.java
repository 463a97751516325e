/*
 * Replacement for the rewards server of the com.prirato SDK (the game's own server; the code names no host, the
 * client's setting is the system property prirato.host, pointed at baseUrl() + "prirato/"). A plain stand-in:
 * strategies and scenes are given to it (defineStrategy, defineScene); it keeps users, balances, mission counts
 * and withdraw records in memory and answers each request from them (app events are only acknowledged: the
 * server's records keep them). It routes by the paths the client sends; replies to the present request
 * listeners use the envelope those listeners read (the "" key of their pass-through strings), the others
 * {"code", "msg", "data"}.
 */
package replacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RewardsEndpoints {
    public static final String ROOT = "/prirato/";
    public static final int UNKNOWN_USER = 4001, UNKNOWN = 4004, LIMIT_REACHED = 4005, INSUFFICIENT = 4006;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static final Map<Integer, JSONObject> strategies = new HashMap<>();
    private static final Map<String, String> scenes = new HashMap<>();
    private static final List<User> users = new ArrayList<>();

    private static final class User {
        String id, appId, deviceId, name, inviterId = "", invitationCode, country;
        int strategyId;
        final Map<String, Double> balances = new HashMap<>();
        final Map<String, List<Long>> missionsDone = new HashMap<>();
        final JSONArray withdrawRecords = new JSONArray();
    }

    private RewardsEndpoints() {
    }

    public static void register(ReplacementServer server) {
        server.endpoint(ROOT + "visitor", (r, s) -> visitor(body(r)));
        server.endpoint(ROOT + "event", (r, s) -> ok(new JSONObject()));
        server.endpoint(ROOT + "strategy/config", (r, s) -> config(body(r)));
        server.endpoint(ROOT + "assets", (r, s) -> assets(body(r)));
        server.endpoint(ROOT + "withdraw", (r, s) -> withdraw(body(r)));
        server.endpoint(ROOT + "mission/submit", (r, s) -> submit(body(r)));
        server.endpoint(ROOT + "mission/claim", (r, s) -> claim(body(r)));
        server.endpoint(ROOT, (r, s) -> progress(body(r)));
        server.endpoint(ROOT + "scene", (r, s) -> scene(body(r)));
    }

    /**
     * A strategy's definition: {"mMissionTaskInfo": {"mMissionTaskList": [{mId, mName, mAssetName, mFrequency,
     * mFrequencyType (0 in total, 1 per day), mPrizeAmount, mPrizeType}], "mStrategyAssetList": [{mAssetName}],
     * "mStrategyExchangeTaskList": [..]}, "mWithdrawTaskList": [{mId, mAssetName, mAssetAmount, mCashAmount}]}.
     */
    public static synchronized void defineStrategy(int id, String definition) throws JSONException {
        strategies.put(id, new JSONObject(definition));
    }

    public static synchronized void defineScene(String name, String pageUrl) {
        scenes.put(name, pageUrl);
    }

    private static JSONObject body(ReplacementServer.Record request) throws JSONException {
        return new JSONObject(request.bodyText());
    }

    private static User find(JSONObject params) {
        for (User user : users) {
            if (params.optString("user_id").isEmpty() ? user.appId.equals(params.optString("app_id"))
                    && user.deviceId.equals(params.optString("device_id")) : user.id.equals(params.optString("user_id"))) {
                return user;
            }
        }
        return null;
    }

    private static synchronized ReplacementServer.Reply visitor(JSONObject p) throws JSONException {
        User user = find(p);
        if (user == null) {
            user = new User();
            int n = users.size() + 1;
            user.id = "u" + n;
            user.name = "Visitor " + n;
            user.invitationCode = "I" + (1000 + n);
            user.appId = p.optString("app_id");
            user.deviceId = p.optString("device_id");
            user.country = p.optString("country");
            for (User other : users) {
                if (other.invitationCode.equals(p.optString("invite_code"))) {
                    user.inviterId = other.id;
                }
            }
            users.add(user);
        }
        return ok(new JSONObject().put("mId", user.id).put("mDeviceId", user.deviceId).put("mName", user.name)
                .put("mInviterId", user.inviterId).put("mInvitationCode", user.invitationCode)
                .put("mCountryCode", user.country));
    }

    private static synchronized ReplacementServer.Reply config(JSONObject p) throws JSONException {
        JSONObject strategy = strategies.get(p.optInt("strategy_id"));
        User user = find(p);
        if (user != null && strategy != null) {
            user.strategyId = p.optInt("strategy_id");
        }
        return strategy == null ? fail(UNKNOWN, "unknown strategy") : ok(strategy);
    }

    private static synchronized ReplacementServer.Reply assets(JSONObject p) throws JSONException {
        User user = find(p);
        JSONObject strategy = strategies.get(p.optInt("strategy_id"));
        if (user == null || strategy == null) {
            return user == null ? fail(UNKNOWN_USER, "unknown user") : fail(UNKNOWN, "unknown strategy");
        }
        return ok(new JSONObject().put("mAssetStockList", balances(user, strategy))
                .put("mWithdrawRecords", user.withdrawRecords));
    }

    private static synchronized ReplacementServer.Reply withdraw(JSONObject p) throws JSONException {
        User user = find(p);
        JSONObject strategy = strategies.get(p.optInt("strategy_id"));
        JSONObject task = strategy == null ? null : byId(strategy.optJSONArray("mWithdrawTaskList"), p.optString("withdraw_task_id"));
        if (user == null || task == null) {
            return user == null ? fail(UNKNOWN_USER, "unknown user") : fail(UNKNOWN, "unknown withdraw task");
        }
        String asset = task.getString("mAssetName");
        double balance = user.balances.getOrDefault(asset, 0.0);
        if (balance < task.getDouble("mAssetAmount")) {
            return fail(INSUFFICIENT, "insufficient " + asset);
        }
        user.balances.put(asset, balance - task.getDouble("mAssetAmount"));
        user.withdrawRecords.put(new JSONObject().put("mWithdrawTaskId", task.getString("mId"))
                .put("mCashAmount", task.getDouble("mCashAmount"))
                .put("mPayRemark", p.optString("wallet_channel") + " " + p.optString("payee_account")));
        return ok(new JSONObject().put("mAssetList", balances(user, strategy)));
    }

    /** A mission submit carries only its amount (under ""): it is paid in the first asset of the user's strategy. */
    private static synchronized ReplacementServer.Reply submit(JSONObject p) throws JSONException {
        User user = find(p);
        JSONObject strategy = user == null ? null : strategies.get(user.strategyId);
        if (user == null || strategy == null) {
            return blank(user == null ? UNKNOWN_USER : UNKNOWN);
        }
        String asset = strategy.getJSONObject("mMissionTaskInfo").getJSONArray("mStrategyAssetList")
                .getJSONObject(0).getString("mAssetName");
        user.balances.merge(asset, p.optDouble("", 0), Double::sum);
        return blank(new JSONObject().put("mAssetList", balances(user, strategy)));
    }

    private static synchronized ReplacementServer.Reply claim(JSONObject p) throws JSONException {
        User user = find(p);
        JSONObject strategy = strategies.get(p.optInt("strategy_id"));
        JSONObject mission = strategy == null ? null
                : byId(strategy.getJSONObject("mMissionTaskInfo").optJSONArray("mMissionTaskList"), p.optString("mission_id"));
        if (user == null || mission == null) {
            return blank(user == null ? UNKNOWN_USER : UNKNOWN);
        }
        List<Long> done = user.missionsDone.computeIfAbsent(mission.getString("mId"), k -> new ArrayList<>());
        if (timesDone(done, mission) >= mission.optInt("mFrequency")) {
            return blank(LIMIT_REACHED);
        }
        done.add(System.currentTimeMillis());
        user.balances.merge(mission.getString("mAssetName"), mission.optDouble("mPrizeAmount", 0), Double::sum);
        return blank(new JSONObject().put("mAssetList", balances(user, strategy)));
    }

    /** The progress query carries the strategy id under "". */
    private static synchronized ReplacementServer.Reply progress(JSONObject p) throws JSONException {
        User user = find(p);
        JSONObject strategy = strategies.get(p.optInt(""));
        if (user == null || strategy == null) {
            return blank(user == null ? UNKNOWN_USER : UNKNOWN);
        }
        JSONArray list = new JSONArray();
        JSONArray missions = strategy.getJSONObject("mMissionTaskInfo").getJSONArray("mMissionTaskList");
        for (int i = 0; i < missions.length(); i++) {
            JSONObject mission = missions.getJSONObject(i);
            List<Long> done = user.missionsDone.getOrDefault(mission.getString("mId"), new ArrayList<>());
            list.put(new JSONObject().put("mId", mission.getString("mId")).put("mName", mission.optString("mName"))
                    .put("mFrequency", mission.optInt("mFrequency")).put("mFrequencyType", mission.optInt("mFrequencyType"))
                    .put("mTimesDone", timesDone(done, mission))
                    .put("mTimeStamp", done.isEmpty() ? 0 : done.get(done.size() - 1)));
        }
        return blank(new JSONObject().put("mMissionList", list));
    }

    private static synchronized ReplacementServer.Reply scene(JSONObject p) throws JSONException {
        String url = scenes.get(p.optString("scene_name"));
        return url == null ? fail(UNKNOWN, "unknown scene")
                : ok(new JSONObject().put("mUrl", url));
    }

    private static int timesDone(List<Long> done, JSONObject mission) {
        long today = System.currentTimeMillis() / DAY;
        int times = 0;
        for (long at : done) {
            if (mission.optInt("mFrequencyType") == 0 || at / DAY == today) {
                times++;
            }
        }
        return times;
    }

    private static JSONArray balances(User user, JSONObject strategy) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray assets = strategy.getJSONObject("mMissionTaskInfo").getJSONArray("mStrategyAssetList");
        for (int i = 0; i < assets.length(); i++) {
            String name = assets.getJSONObject(i).getString("mAssetName");
            list.put(new JSONObject().put("mAssetName", name).put("mAssetAmount", user.balances.getOrDefault(name, 0.0)));
        }
        return list;
    }

    private static JSONObject byId(JSONArray list, String id) throws JSONException {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (list.getJSONObject(i).optString("mId").equals(id)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static ReplacementServer.Reply ok(Object data) throws JSONException {
        return new ReplacementServer.Reply(200, new JSONObject().put("code", 0).put("msg", "").put("data", data).toString());
    }

    private static ReplacementServer.Reply fail(int code, String msg) throws JSONException {
        return new ReplacementServer.Reply(200, new JSONObject().put("code", code).put("msg", msg).toString());
    }

    /** The envelope the present listeners read: data or an error code under "". */
    private static ReplacementServer.Reply blank(Object value) throws JSONException {
        return new ReplacementServer.Reply(200, new JSONObject().put("", value).toString());
    }
}
