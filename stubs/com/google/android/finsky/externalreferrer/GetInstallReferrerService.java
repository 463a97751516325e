/*
 * Stand-in for Google Play's install-referrer service (package com.android.vending), the service that
 * the install-referrer client binds: plain, no network. Started with the referrer of this install
 * (EXTRA_REFERRER), it answers each request through the client's IGetInstallReferrerService binder with
 * that referrer, and the time it was given as the referrer click and install begin times, in the keys
 * that the client's ReferrerDetails reads.
 */
package com.google.android.finsky.externalreferrer;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class GetInstallReferrerService extends Service {
    /** The Play Store's package and the action that the client binds the service with. */
    public static final String PACKAGE = "com.android.vending";
    public static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    /** A Play Store version that the client accepts (8.3.73 or later). */
    public static final int VERSION_CODE = 80837300;
    /** Extra of the start intent: the referrer that the service answers with. */
    public static final String EXTRA_REFERRER = "referrer";

    private final Bundle details = new Bundle();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Both times are the start time here; Play reports the actual click and install begin
        // times.
        long seconds = System.currentTimeMillis() / 1000;
        details.putString("install_referrer", intent.getStringExtra(EXTRA_REFERRER));
        details.putLong("referrer_click_timestamp_seconds", seconds);
        details.putLong("install_begin_timestamp_seconds", seconds);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                return new Bundle(details);
            }
        };
    }
}
