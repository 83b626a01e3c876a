// Stand-in for Umeng's PushAgent: no push service; logs each call.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {

    private static final String TAG = "PushAgent";
    private static final PushAgent INSTANCE = new PushAgent();

    private PushAgent() {
    }

    public static PushAgent getInstance(Context context) {
        Log.d(TAG, "getInstance()");
        return INSTANCE;
    }

    public void enable() {
        Log.d(TAG, "enable()");
    }
}
