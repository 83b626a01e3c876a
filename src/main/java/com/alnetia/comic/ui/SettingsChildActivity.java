/*
 * Hosts several settings subpages in one activity. show() puts a "which" code, plus an optional
 * title and url, into the intent. createFragment picks the fragment from that code.
 */
package com.alnetia.comic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alnetia.comic.ui.fragment.AboutFragment;
import com.alnetia.comic.ui.fragment.BaseSwipeBackActivity;
import com.alnetia.comic.ui.fragment.ChangePwdFragment;
import com.alnetia.comic.ui.fragment.UserInfoFragment;
import com.alnetia.comic.ui.fragment.WebFragment;
import com.alnetia.comic.util.UIUtils;

public class SettingsChildActivity extends BaseSwipeBackActivity {
	public static final String TAG = SettingsChildActivity.class.getSimpleName();
	/**
	 * These are the codes passed as "which". There is no code 2, and any value not listed falls to
	 * the default branch, which returns an empty plain Fragment.
	 */
	public static final int VIEW_USER_INFO = 0;
	public static final int VIEW_ABOUT_US = 1;
	public static final int VIEW_WEBVIEW = 3;
	public static final int VIEW_CHANGE_PWD = 4;

	@Override
	public Fragment createFragment(Intent intent, Bundle savedInstanceState) {
		Fragment fragment;
		// If the intent has no "which" extra, the web-view page is chosen.
		switch (intent.getIntExtra("which", VIEW_WEBVIEW)) {
		case VIEW_USER_INFO:
			fragment = new UserInfoFragment();
			break;
		case VIEW_ABOUT_US:
			fragment = new AboutFragment();
			break;
		case VIEW_WEBVIEW:
			fragment = new WebFragment();
			break;
		case VIEW_CHANGE_PWD:
			fragment = new ChangePwdFragment();
			break;
		default:
			fragment = new Fragment();
			break;
		}
		return fragment;
	}

	public static void show(Activity activity, int which, String title,
			String url) {
		Intent intent = new Intent(activity, SettingsChildActivity.class);
		intent.putExtra("which", which);
		// A title or url is added only when non-null. For example, SettingsActivity passes both as
		// null for user info, so that intent carries only "which".
		if (url != null) {
			intent.putExtra("url", url);
		}
		if (title != null) {
			intent.putExtra("title", title);
		}
		UIUtils.transitionEnter(activity, intent);
	}
}
