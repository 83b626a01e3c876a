/*
 * Carries a subscribe or unsubscribe request through an EventBus in two steps and reports the
 * outcome. subscribe posts a SubscribeEvent. async takes that event, calls the API, records
 * success in the local store and posts a SubscribePostEvent with the result code. mainThread turns
 * that code into a dialog or a message, clears the pending flag and tells the listener. The single
 * mIsUpdating flag is shared by all ids, so it stays true from any subscribe call until the next
 * mainThread call.
 */
package com.alnetia.comic.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.network.APIManager;
import com.alnetia.comic.network.AccountManager;
import com.alnetia.comic.util.UIUtils;

import de.greenrobot.event.EventBus;

/**
 * 订阅助手类
 *
 */
public class SubscribeHelper {

    private SubscribeListener mSubscribeListener;

    /**
     * Request posted by subscribe and consumed by async.
     */
    public static class SubscribeEvent {
        public long id;
        public boolean subscribe;

        public SubscribeEvent(long id, boolean subscribe) {
            this.id = id;
            this.subscribe = subscribe;
        }
    }

    /**
     * Result posted by async; code is the API's result code.
     */
    public static class SubscribePostEvent {
        public long id;
        public boolean subscribe;
        public int code;

        public SubscribePostEvent(long id, boolean subscribe, int code) {
            this.id = id;
            this.subscribe = subscribe;
            this.code = code;
        }
    }

    public interface SubscribeListener {
        void onSubscribeFinished(long id, boolean subscribe, boolean success);
    }

    public SubscribeHelper() {
        mIsUpdating = false;
    }

    private boolean mIsUpdating;

    public void subscribe(EventBus eventBus, long id, boolean isSubscribe) {
        mIsUpdating = true;
        eventBus.post(new SubscribeEvent(id, isSubscribe));
    }

    public boolean isUpdating() {
        return mIsUpdating;
    }

    public void setSubscribeListener(SubscribeListener subscribeListener) {
        mSubscribeListener = subscribeListener;
    }

    public void async(EventBus eventBus, SubscribeEvent event) {
        // Waits for the API call to finish. The local store changes only on OP_SUCCESS, and the
        // result event is posted whatever the code.
        int code = App.getAPIManager().subscribe(event.id, event.subscribe);

        if (code == APIManager.OP_SUCCESS) {
            App.getDataManager().subscribe(event.id, event.subscribe);
        }

        eventBus.post(new SubscribePostEvent(event.id, event.subscribe, code));
    }

    public void mainThread(final Activity activity, SubscribePostEvent event) {
        // Login-related codes open a dialog whose OK button starts the login flow; cancel only
        // dismisses it.
        if (event.code == APIManager.OP_FAILED_SHOULD_LOGIN || event.code == APIManager.OP_FAILED_SHOULD_RELOGIN) {

            new AlertDialog.Builder(activity)
                    .setTitle(R.string.hint)
                    .setMessage(event.code == APIManager.OP_FAILED_SHOULD_LOGIN ? R.string.error_message_should_login : R.string.recent_login)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AccountManager.login(activity);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // Any other code indexes the sub_result array directly, so each such code must be a
            // valid index into it.
            UIUtils.showMessage(activity, activity.getResources().getStringArray(R.array.sub_result)[event.code]);
        }

        // Cleared only after the result is shown, so isUpdating covers the whole round trip.
        mIsUpdating = false;

        if (mSubscribeListener != null) {
            // success is true only for OP_SUCCESS.
            mSubscribeListener.onSubscribeFinished(event.id, event.subscribe, event.code == APIManager.OP_SUCCESS);
        }
    }
}
