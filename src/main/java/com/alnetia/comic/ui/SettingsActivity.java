/*
 * Shows a settings screen built from the preferences XML, inside a layout that has its own action
 * bar. Preference clicks reach onPreferenceTreeClick, which dispatches by key: user info (or login
 * when logged out), a clear-all dialog, join-us and about web pages, a market review link, and
 * feedback. The shared-preference listener is registered in onResume and removed in onPause, so
 * changes are logged only while the screen is in front.
 */
package com.alnetia.comic.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.network.AccountManager;
import com.alnetia.comic.network.UmengManager;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	public static final String TAG = SettingsActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before any content is set, so it runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		setContentView(R.layout.activity_settings);
		initPreference();
	}

	private void initPreference() {
		// The title and back arrow are looked up inside the action_bar view. The back arrow
		// finishes with the same exit transition that onBackPressed uses.
		View ab = findViewById(R.id.action_bar);
		((TextView) ab.findViewById(R.id.action_bar_title))
				.setText(R.string.setting_title);
		ab.findViewById(R.id.action_bar_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
						UIUtils.transitionFinish(SettingsActivity.this);
					}
				});

		// Blanks the about entry's summary; findPreference returns null if the XML has no such
		// key, and this call would then throw.
		findPreference("setting_about").setSummary("");
		// The feedback check runs once at creation and again in every onResume.
		UmengManager.checkFeedBack(this);
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		String key = preference.getKey();
		boolean ret = false;
		// A preference with no key skips the dispatch below and gets only the default handling.
		if (TextUtils.isEmpty(key)) {
			LogUtils.LOGD(TAG, "onPreferenceTreeClick() Empty key.");
			ret = super.onPreferenceTreeClick(preferenceScreen, preference);
			return ret;
		}
		if (key.equals("setting_user_info")) {
			// The user-info page opens only when an account is logged in and has a user object;
			// otherwise AccountManager.login starts the login flow.
			if (App.getAccountManager().isLogin()
					&& App.getAccountManager().getUser() != null) {
				SettingsChildActivity.show(this,
						SettingsChildActivity.VIEW_USER_INFO, null, null);
			} else {
				AccountManager.login(this);
			}
		} else if (key.equals("setting_clear_all")) {
			new AlertDialog.Builder(this).setTitle(R.string.setting_clear_hint)
					.setMessage(R.string.setting_clear_message).show();
		} else if (key.equals("setting_join_us")) {
			// Join-us and about both open SettingsChildActivity in web-view mode, with a localized
			// title and a fixed page address.
			SettingsChildActivity.show(this,
					SettingsChildActivity.VIEW_WEBVIEW, getResources()
							.getString(R.string.setting_join_us),
					"http://www.comicsite.example/Joinus");
		} else if (key.equals("setting_about")) {
			SettingsChildActivity.show(this,
					SettingsChildActivity.VIEW_WEBVIEW, getResources()
							.getString(R.string.setting_about),
					"http://www.comicsite.example/About");
		} else if (key.equals("setting_review")) {
			// Opens an ACTION_VIEW intent on a market details URI for this app's package.
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent.setData(Uri
					.parse("market://details?id=com.alnetia.comic"));
			startActivity(marketIntent);
			UIUtils.transitionEnter(this);
		} else if (key.equals("setting_feedback")) {
			UmengManager.feedBack(this);
		}
		// After any keyed branch, the click still goes to the superclass, so default preference
		// handling runs as well.
		ret = super.onPreferenceTreeClick(preferenceScreen, preference);
		return ret;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here and unregistering in onPause keeps the listener paired with the visible
		// period.
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);
		UmengManager.checkFeedBack(this);
		UmengManager.resumeEvent(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		// pauseEvent pairs with the resumeEvent call in onResume.
		UmengManager.pauseEvent(this);
	}

	@Override
	public void onBackPressed() {
		// The exit transition is applied after the superclass has handled back, matching the
		// action-bar back arrow.
		super.onBackPressed();
		UIUtils.transitionFinish(this);
	}

	/**
	 * Only logs the changed key; no setting is acted on here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		LogUtils.LOGD(TAG, "onSharedPreferenceChanged() " + key);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed, so pressing it does nothing on this screen.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
