package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OSignalManagerTest {
    /**
     * The messages logged under the "OneSignal" tag, in the order the calls ran.
     */
    private static List<String> oneSignalCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("OneSignal")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void tagsReachOneSignalOnTheUiThread() throws Exception {
        // The manager needs an activity before any call: with none set, the calls throw (see the
        // next test).
        OSignalManager.setActivity(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        // A thread other than the main one, so the test can check that the calls are posted rather
        // than run at once.
        Thread script = new Thread(() -> {
            OSignalManager.sendTag("level", "12");
            OSignalManager.deleteTag("vip");
        });
        script.start();
        script.join();
        // Nothing has reached OneSignal until the main looper runs what was posted.
        assertTrue(oneSignalCalls().isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // Posted calls run in the order they were made.
        assertEquals(List.of("sendTag level=12", "deleteTag vip"), oneSignalCalls());
    }

    @Test
    public void callsBeforeSetActivityThrow() {
        // Clears an activity an earlier test may have left, since the manager keeps it between
        // tests.
        OSignalManager.setActivity(null);
        assertThrows(NullPointerException.class, () -> OSignalManager.sendTag("k", "v"));
        assertThrows(NullPointerException.class, () -> OSignalManager.deleteTag("k"));
    }
}
