/*
 * Keeps the session token in memory and mirrors it to the config settings, and stores the user as
 * Gson JSON. Logout clears both, along with the HTTP cookies. Registered listeners are told when
 * the default shared preferences report a change to the token key or the user key.
 */
package com.alnetia.comic.network;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.User;
import com.alnetia.comic.ui.LoginActivity;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import io.rong.imkit.RongIM;

import java.net.CookieManager;
import java.util.ArrayList;

public class AccountManager implements SharedPreferences.OnSharedPreferenceChangeListener{

    public static final String TAG 		= AccountManager.class.getSimpleName();

	public static final String KEY_TOKEN 	= "NEKOT";
	public static final String KEY_USER 	= "RESU";

	/**
	 * Empty means logged out; isLogin tests only this value.
	 */
	private String mToken = "";
	private ArrayList<AccountChangedListener> mListeners = new ArrayList<AccountChangedListener>();

	/**
	 * Restores the token saved by an earlier setToken, then listens for preference changes to
	 * forward them to listeners.
	 */
	public AccountManager() {
		mToken = App.getConfigManager().getStringSetting(KEY_TOKEN, "");
		LogUtils.LOGD(TAG, "read token from settings");
		
		PreferenceManager.getDefaultSharedPreferences(App.getContext()).registerOnSharedPreferenceChangeListener(this);
	}

	public boolean isLogin() {
		return !TextUtils.isEmpty(getToken());
	}

	public String getToken() {
		return mToken;
	}
	
	public void setToken(String token) {
		LogUtils.LOGD(TAG, "update token !");
		mToken = token;
		App.getConfigManager().setStringSetting(KEY_TOKEN, token);
	}
	
	/**
	 * Returns null when no user is saved, including after logout, which stores an empty string.
	 */
	public User getUser() {
		String json = App.getConfigManager().getStringSetting(KEY_USER, "");
		User user = null;
		if (json != null && !json.isEmpty()) {
			user = new Gson().fromJson(json, User.class);
		}
		return user;
	}


	/**
	 * Ignores null. The email is also saved under its own key; because logout clears only the
	 * token and the user JSON, getEmail still returns it afterwards.
	 */
	public void saveUser(User user) {
		if (null != user) {
			App.getConfigManager().setStringSetting("email", user.email);

			String json = new Gson().toJson(user);
			App.getConfigManager().setStringSetting(KEY_USER, json);
		}
	}

	public String getEmail() {
		return App.getConfigManager().getStringSetting("email", "");
	}

	/** start login activity */
	public static void login(final Activity activity) {
		UIUtils.transitionEnter(activity, new Intent(activity, LoginActivity.class));
	}
	
	/**
	 * Clearing the cookie store drops the session cookie too, so the next login response must set
	 * a new one. The cast relies on APIManager having installed a CookieManager subclass.
	 */
	public void logout() {
		LogUtils.LOGD(TAG, "logout()");
		setToken("");

		App.getConfigManager().setStringSetting(KEY_USER, "");
		((CookieManager) App.getAPIManager().getOkClient().getCookieHandler()).getCookieStore().removeAll();

		if (RongIM.getInstance() != null) {
			RongIM.getInstance().logout();
		}
	}
	
	/**
	 * message is a string resource id. OK opens the login screen, and cancel empties the token, so
	 * isLogin turns false.
	 */
	public static void showLoginDialog(final Activity activity, int message) {
		new AlertDialog.Builder(activity)
		.setTitle(R.string.hint)
		.setMessage(message)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				AccountManager.login(activity);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
				App.getAccountManager().setToken("");
			}
		})
		.show();
	}

	/**
	 * Ignores null and any listener already registered, so each listener is notified once per
	 * change.
	 */
	public synchronized void registerAccountChangedListener(AccountChangedListener listener) {
		if (null != listener) {
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	public synchronized void unRegisterAccountChangedListener(AccountChangedListener listener) {
		mListeners.remove(listener);
	}

	public interface AccountChangedListener {
		public void onAccountChanged();
		public void onTokenRefresh();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		/** token 更新 */
		if (key.equals(KEY_TOKEN)) {
			// Takes the same lock as register and unregister, so those calls cannot change the
			// list while it is walked.
			synchronized (this) {
				for (AccountChangedListener listener : mListeners) {
					listener.onTokenRefresh();
				}
			}
		} else if (key.equals(KEY_USER)) {/** 用户信息更新 */
			synchronized (this) {
				for (AccountChangedListener listener : mListeners) {
					listener.onAccountChanged();
				}
			}
		}
	}
}
