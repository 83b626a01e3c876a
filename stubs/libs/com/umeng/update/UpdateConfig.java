// Stand-in for Umeng's UpdateConfig: logs the call and does nothing else.
package com.umeng.update;

import android.util.Log;

public class UpdateConfig {

    public static void setDebug(boolean debug) {
        Log.d("UpdateConfig", "setDebug(" + debug + ")");
    }
}
