/*
 * Obtains a device ID from the cn.shuzilm.core SDK and forwards it through EmbedSDK.reportWThirdID
 * under the "sm" tag, at most once per local day. init starts the SDK and requests the ID
 * asynchronously. The listener caches the ID in mID and then calls reportWThirdId, which checks
 * the last report time kept by SharedPrefHelper before sending.
 */
package we.studio.embed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

/**
 * 上报第三方ID完整事件，依赖数字联盟SDK
 */
public class ShuzilmHelper {
    /**
     * Null until the query listener fires, so getID returns null before then.
     */
    private static String mID;

    static void init(Context context) {
        try {
            // 数字联盟-安全SDK-初始化
            Main.init(context.getApplicationContext(), "YOUR_SHUZILM_APP_KEY");

            // 数字联盟-安全SDK-获取ID
            Main.getQueryID(context.getApplicationContext(), "", "", 1, new Listener() {
                @Override
                public void handler(String id) {
                    EmbedLog.d("Shuzilm query id: " + id);
                    mID = id;
                    reportWThirdId();
                }
            });
        } catch (Exception | Error e) {
            // Catching Error as well as Exception keeps failures raised by the SDK, such as a
            // missing class, from escaping init.
            e.printStackTrace();
        }
    }

    public static String getID() {
        return mID;
    }

    static synchronized void reportWThirdId() {
        try {
            // DateUtils.isToday compares with the device's local day, so a report late one evening
            // still allows another just after midnight.
            boolean isToday = DateUtils.isToday(SharedPrefHelper.getWThirdIdSmReportTime(EmbedSDK.getInstance().getContext()));
            if (isToday) {
                EmbedLog.d("reportWThirdId sm: last report time isToday");
                return;
            } else {
                EmbedLog.d("reportWThirdId sm: last report time is not today, need report");
                String id = ShuzilmHelper.getID();
                if (!TextUtils.isEmpty(id)) {
                    EmbedLog.d("reportWThirdId sm: report to EventIO");
                    long reportTime = System.currentTimeMillis();
                    EmbedSDK.reportWThirdID("sm", id);
                    // The time is stored only after a non-empty ID is sent, so an empty ID leaves
                    // the day open for a later call to retry.
                    SharedPrefHelper.setWThirdIdSmReportTime(EmbedSDK.getInstance().getContext(), reportTime);
                } else {
                    EmbedLog.e("reportWThirdId sm: Shuzilm Id is Empty");
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

}
