// Stand-in for com.umeng.example.analytics.MyUm, an analytics hook: sends nothing; logs the call.
package com.umeng.example.analytics;

import android.app.Activity;
import android.util.Log;

public class MyUm {

    public static void ac(Activity activity) {
        Log.d("MyUm", "ac(" + activity.getClass().getSimpleName() + ")");
    }
}
