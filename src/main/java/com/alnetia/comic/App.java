/*
 * Serves as the process-wide Application and publishes itself through a static reference, so that
 * static getters can reach the application context, resources and a set of manager singletons.
 * onCreate stores that reference, initializes DBFlow, and builds the API and RongIManger managers
 * at once. The configure, data, repo and account managers are created only on their first request.
 * Every static getter dereferences sinstance, so none may be called in a process before onCreate
 * has run there.
 */
package com.alnetia.comic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.alnetia.comic.model.ConfigureManager;
import com.alnetia.comic.model.DataManager;
import com.alnetia.comic.network.APIManager;
import com.alnetia.comic.network.AccountManager;
import com.alnetia.comic.network.RongIManger;
import com.alnetia.comic.repository.RepoManager;
import com.raizlabs.android.dbflow.config.FlowManager;

public class App extends Application {

    public static final String TAG = "Comic";
    private static App sinstance;
    private ConfigureManager mConfigureManager;
    private DataManager mDataManager;
    private RepoManager mRepoManager;
    private AccountManager mAccountManager;
    private RongIManger mRongIManger;
    private APIManager mApiManager;


    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because getContext, used two steps later, reads the application context
        // through this field.
        sinstance = this;

        // DBFlow must be initialized before any model save or query runs, such as DataManager's
        // Subscribe table reads.
        FlowManager.init(this);

        sinstance.mApiManager = new APIManager(getContext());

        mRongIManger = new RongIManger();
        mRongIManger.init(this);
    }

    public static Context getContext() {
        return sinstance.getApplicationContext();
    }

    public static Resources getResource() {
        return sinstance.getApplicationContext().getResources();
    }

    public static String getStringRes(int id) {
        return getResource().getString(id);
    }

    public static float getDimensionRes(int id) {
        return getResource().getDimension(id);
    }

    /**
     * Builds the manager with the application context on the first call and returns that same
     * instance afterwards; the getters below follow the same pattern.
     */
    public static ConfigureManager getConfigManager() {

        if (sinstance.mConfigureManager == null) {
            sinstance.mConfigureManager = new ConfigureManager(getContext());
        }

        return sinstance.mConfigureManager;
    }

    public static APIManager getAPIManager() {
        if (sinstance.mApiManager == null) {
            sinstance.mApiManager = new APIManager(getContext());
        }
        return sinstance.mApiManager;
    }

    public static AccountManager getAccountManager() {
        if (sinstance.mAccountManager == null) {
            sinstance.mAccountManager = new AccountManager();
        }
        return sinstance.mAccountManager;
    }

    public static DataManager getDataManager() {
        if (sinstance.mDataManager == null) {
            sinstance.mDataManager = new DataManager(getContext());
        }
        return sinstance.mDataManager;
    }

    public static RepoManager getRepoManager() {
        if (sinstance.mRepoManager == null) {
            sinstance.mRepoManager = new RepoManager(getContext());
        }
        return sinstance.mRepoManager;
    }

    /**
     * Unlike the other getters, this one has no lazy fallback and returns only the instance built
     * in onCreate.
     */
    public static RongIManger getRongIManger() {
        return sinstance.mRongIManger;
    }

    /**
     * Walks the running processes looking for the one whose pid equals this process's pid and
     * returns its name, or null when no entry matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

}
