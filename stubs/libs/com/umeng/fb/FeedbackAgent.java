// Stand-in for Umeng's FeedbackAgent: no feedback service; the feedback screen is a Toast of the welcome info.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class FeedbackAgent {

    private static final String TAG = "FeedbackAgent";

    private final Context mContext;
    private String mWelcomeInfo;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void sync() {
        Log.d(TAG, "sync()");
    }

    public void setWelcomeInfo(String welcomeInfo) {
        Log.d(TAG, "setWelcomeInfo()");
        mWelcomeInfo = welcomeInfo;
    }

    public void startFeedbackActivity() {
        Log.d(TAG, "startFeedbackActivity()");
        Toast.makeText(mContext, mWelcomeInfo == null ? "" : mWelcomeInfo, Toast.LENGTH_SHORT).show();
    }
}
