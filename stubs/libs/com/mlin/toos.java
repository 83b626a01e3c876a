// Stand-in for the ad SDK's com.mlin.toos: shows no ads; logs the call.
package com.mlin;

import android.app.Activity;
import android.util.Log;

public class toos {

    public static void initAD(Activity activity) {
        Log.d("toos", "initAD(" + activity.getClass().getSimpleName() + ")");
    }
}
