/*
 * Splash screen that shows the welcome layout and, after about one second, replaces itself with
 * MainActivity. onCreate calls the analytics and ad setup hooks and sets the layout. It then posts
 * the delayed switch through init() and finally calls SdkInitializer.initWithDelay. Two helpers
 * report diagnostics: one logs the manifest channel and version, and a static one builds a JSON
 * string of the MAC address and a device identifier.
 */
package com.alnetia.comic.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alnetia.comic.R;
import com.alnetia.comic.util.LogUtils;
import com.mlin.toos;
import com.umeng.example.analytics.MyUm;

import app.dynload.SdkInitializer;

import org.json.JSONObject;

public class WelcomeActivity extends ActionBarActivity {
    private static final String TAG = WelcomeActivity.class
            .getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyUm.ac(this);
        setContentView(R.layout.activity_welcome);
        
        toos.initAD(this);
        
        // init() only posts a task, so onCreate returns at once and the SDK call below runs before
        // the switch to MainActivity.
        init();
        
        SdkInitializer.initWithDelay(this);
    }

    /**
     * The Handler is created on the main thread, so run() executes there about 1000 ms later. If
     * the user has left this screen by then, run() does nothing.
     */
    void init() {
        // 延时1秒后进入主界面
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                // Finishing the splash keeps it off the back stack, so Back from MainActivity does
                // not return here.
                finish();
                startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                // Zero for both resources turns off the transition animation, so the swap looks
                // instant.
                overridePendingTransition(0, 0);
            }
        }, 1000);
    }

    /**
     * 打印渠道名称和版本号
     */
    void printCurrentChannelAndVersion() {
        // 打印当前版本和渠道号
        try {
            // Without GET_META_DATA the returned ApplicationInfo has no metaData bundle to read
            // the channel from.
            ApplicationInfo app = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            LogUtils.LOGD(TAG, "channel: " + bundle.get("UMENG_CHANNEL").toString());
            LogUtils.LOGD(TAG, "version name: " + packageInfo.versionName + " "
                    + packageInfo.versionCode);

            LogUtils.LOGD(TAG, WelcomeActivity.getDeviceInfo(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns JSON with "mac" and "device_id". device_id takes the telephony device id, else the
     * MAC, else ANDROID_ID. For example, an empty telephony id and MAC "m" give device_id "m". Any
     * exception, such as a missing permission, makes it return null.
     */
    public static String getDeviceInfo(Context context) {
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            String mac = wifi.getConnectionInfo().getMacAddress();
            // The raw MAC is stored before the fallbacks, so "mac" holds the Wi-Fi value even when
            // device_id reuses it.
            json.put("mac", mac);

            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            // This is reached with an empty value only when both the telephony id and the MAC were
            // empty.
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);

            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
