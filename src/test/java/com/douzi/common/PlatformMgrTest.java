package com.douzi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlatformMgrTest {
    @Test
    public void backKeyReachesTheScriptOnTheGlThread() {
        PlatformMgr.setActivity(Robolectric.buildActivity(Cocos2dxActivity.class).setup().get());
        PlatformMgr.onAndroidKeyDown();
        assertTrue(ShadowLog.getLogsForTag("evalString").isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cc.douzi.PlatformMgr.onAndroidKeyDown();", ShadowLog.getLogsForTag("evalString").get(0).msg);
    }

    @Test
    public void deviceIdIsAndroidIdOrAKeptOne() {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        PlatformMgr.setActivity(activity);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String kept = PlatformMgr.getDeviceId();
        assertFalse(kept.isEmpty());
        assertEquals(kept, PlatformMgr.getDeviceId());
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", PlatformMgr.getDeviceId());
    }
}
