/*
 * Static helpers around the Umeng analytics, feedback, push and update SDKs. init turns off debug
 * output, syncs feedback, starts an automatic update check and enables push. Activities and
 * fragments report page start and end through the resumeEvent/pauseEvent pairs. upgrade installs
 * an update-result listener and a dialog-button listener, then starts the check in the requested
 * mode. The shared mProgressDialog field links a manual call to the later callback that dismisses
 * it.
 */
package com.alnetia.comic.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateConfig;
import com.umeng.update.UpdateResponse;

/**
 * 有关友盟配置的一些简单包装
 */
public class UmengManager {

    /**
     * Modes accepted by upgrade. Any other value only logs an error, after both listeners have
     * already been installed.
     */
    public final static int UPDATE_TYPE_AUTO = 0;  // 自动更新
    public final static int UPDATE_TYPE_MANUAL = 1; // 手动更新
    public final static int UPDATE_TYPE_SILENT = 2; // 静默更新
    /**
     * Set only by manual checks and cleared by the update callback once a result arrives.
     */
    private static ProgressDialog mProgressDialog;
    public static final String TAG = UmengManager.class.getSimpleName();

    public static void init(final Context context) {
        MobclickAgent.setDebugMode(false);  // 设置是否debug
        UpdateConfig.setDebug(false);

        FeedbackAgent agent = new FeedbackAgent(context);
        agent.sync();
        upgrade(context, UPDATE_TYPE_AUTO);

        PushAgent mPushAgent = PushAgent.getInstance(context);
        mPushAgent.enable();
    }

    /**
     * The Activity overloads report both the page name and the session resume or pause. Call them
     * in matching onResume/onPause pairs.
     */
    public static void resumeEvent(Activity context) {
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
        MobclickAgent.onResume(context);
    }

    public static void pauseEvent(Activity context) {
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
        MobclickAgent.onPause(context);
    }

    /**
     * The Fragment overloads report only page start and end, keyed by the fragment's class name.
     */
    public static void resumeEvent(Fragment context) {
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }

    public static void pauseEvent(Fragment context) {
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
    }

    public static void sendEvent(Context context, String umengID) {
        MobclickAgent.onEvent(context, umengID);
    }

    public static void checkFeedBack(Context context) {
        // Same feedback sync that init performs, exposed for callers that only need it.
        FeedbackAgent agent = new FeedbackAgent(context);
        agent.sync();
    }

    public static void feedBack(final Context context) {
        FeedbackAgent agent = new FeedbackAgent(context);
        agent.setWelcomeInfo(context.getString(R.string.feedback_message));
        agent.startFeedbackActivity();
    }

    public static void upgrade(final Context context, final int upgradeType) {
        if (upgradeType == UPDATE_TYPE_MANUAL) {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(context.getResources().getString(R.string.check_version_progress));
            mProgressDialog.setTitle(R.string.check_version);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.show();
        }

        // Popup is turned off so every result passes through the listener below. That listener
        // decides when to show the SDK's update dialog.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {

                // Closes the manual-mode progress dialog whatever the status, so it never outlives
                // the check.
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }

                switch (updateStatus) {
                    // Status codes as labelled: 0 update available, 1 none, 2 and 3 timeout or no
                    // wifi. Any other status does nothing. Statuses 0 and 1 both record the
                    // reported version under new_version.
                    case 0: // has update

                        LogUtils.LOGD(TAG, "upgrade() => new update.");
                        UmengUpdateAgent.showUpdateDialog(context, updateInfo);
                        App.getConfigManager().setStringSetting("new_version", updateInfo.version);

                        break;
                    case 1: // has no update
                        LogUtils.LOGD(TAG, "upgrade() => no update.");
                        App.getConfigManager().setStringSetting("new_version", updateInfo.version);
                        // Only manual checks tell the user there is nothing new. Auto and silent
                        // checks stay quiet.
                        if (upgradeType == UPDATE_TYPE_MANUAL) {
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.check_version)
                                    .setMessage(R.string.no_update)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                        break;
                    case 2:
                    case 3: // time out or none wifi

                        LogUtils.LOGD(TAG, "upgrade()  => time out or no wifi!");
                        // Failure is shown only to a user who asked for the check.
                        if (upgradeType == UPDATE_TYPE_MANUAL) {
                            new AlertDialog.Builder(context)
                                    .setTitle(R.string.check_version)
                                    .setMessage(R.string.check_version_failed)
                                    .setPositiveButton(android.R.string.ok, null)
                                    .show();
                        }
                        break;
                }
            }
        });

        UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
            @Override
            public void onClick(int status) {
                // Button codes 5, 6 and 7 are only logged here, as update, cancel and ignore.
                switch (status) {
                    case 5:
                        LogUtils.LOGD(TAG, "User chooses update.");
                        break;
                    case 6:
                        LogUtils.LOGD(TAG, "User chooses cancel.");
                        break;
                    case 7:
                        LogUtils.LOGD(TAG, "User chooses ignore.");
                        break;
                }
            }
        });

        // Each mode calls its own SDK entry point. The listeners are set before this so the result
        // is delivered to them.
        switch (upgradeType) {
            case UPDATE_TYPE_AUTO:
                LogUtils.LOGD(TAG, "upgrade() => auto");
                UmengUpdateAgent.update(context);
                break;
            case UPDATE_TYPE_MANUAL:
                LogUtils.LOGD(TAG, "upgrade() => manual");
                UmengUpdateAgent.forceUpdate(context);
                break;
            case UPDATE_TYPE_SILENT:
                LogUtils.LOGD(TAG, "upgrade() => silent");
                UmengUpdateAgent.silentUpdate(context);
                break;
            default:
                LogUtils.LOGE(TAG, "upgrade() error param!");
                break;
        }
    }
}
