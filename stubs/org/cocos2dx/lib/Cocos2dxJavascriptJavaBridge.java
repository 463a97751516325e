/* Stand-in for the Cocos2d-x JavaScript bridge (org.cocos2dx.lib): logs each script (tag "evalString"). */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    /**
     * Always 0, and the script never runs; Cocos2d-x evaluates it in its JavaScript engine.
     */
    public static int evalString(String js) {
        Log.i("evalString", js);
        return 0;
    }
}
