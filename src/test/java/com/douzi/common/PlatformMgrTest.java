package com.douzi.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.provider.Settings;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformMgrTest {
    @Test
    public void deviceIdIsAndroidIdOrAKeptOne() {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        PlatformMgr.setActivity(activity);
        // With no Android ID, the id is still non-empty and the same on every call.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        String kept = PlatformMgr.getDeviceId();
        assertFalse(kept.isEmpty());
        assertEquals(kept, PlatformMgr.getDeviceId());
        // Once an Android ID exists, it wins over the kept id.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", PlatformMgr.getDeviceId());
    }
}
