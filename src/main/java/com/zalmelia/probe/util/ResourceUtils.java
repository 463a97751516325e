/*
 * Looks up an id resource by name in the app's own package, and returns 0 when no such id exists.
 */
package com.zalmelia.probe.util;

import android.content.Context;

public final class ResourceUtils {
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
