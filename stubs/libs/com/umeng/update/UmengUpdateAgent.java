// Stand-in for Umeng's UmengUpdateAgent: never finds an update; each check reports "no update" with the installed version.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {

    private static final String TAG = "UmengUpdateAgent";
    /** updateStatus for "no update". */
    private static final int STATUS_NO_UPDATE = 1;

    private static volatile UmengUpdateListener sUpdateListener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
        Log.d(TAG, "setUpdateAutoPopup(" + autoPopup + ")");
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        Log.d(TAG, "setUpdateListener()");
        sUpdateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        // No dialog is ever shown, so the listener is never called.
        Log.d(TAG, "setDialogListener()");
    }

    public static void update(Context context) {
        Log.d(TAG, "update()");
        reportNoUpdate(context);
    }

    public static void forceUpdate(Context context) {
        Log.d(TAG, "forceUpdate()");
        reportNoUpdate(context);
    }

    public static void silentUpdate(Context context) {
        Log.d(TAG, "silentUpdate()");
        reportNoUpdate(context);
    }

    /**
     * There is never an update to show, so this only logs.
     */
    public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
        Log.d(TAG, "showUpdateDialog(" + (updateInfo == null ? null : updateInfo.version) + ")");
    }

    /**
     * Posts "no update" with the installed versionName to the listener set now, on the main
     * thread.
     */
    private static void reportNoUpdate(Context context) {
        final UmengUpdateListener listener = sUpdateListener;
        if (listener == null) {
            return;
        }
        final UpdateResponse response = new UpdateResponse();
        try {
            response.version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "installed version unknown", e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, response);
            }
        });
    }
}
