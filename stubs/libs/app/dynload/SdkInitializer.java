// Stand-in for app.dynload.SdkInitializer, a dynamically loaded SDK's starter: loads nothing; logs the call.
package app.dynload;

import android.app.Activity;
import android.util.Log;

public class SdkInitializer {

    public static void initWithDelay(Activity activity) {
        Log.d("SdkInitializer", "initWithDelay(" + activity.getClass().getSimpleName() + ")");
    }
}
