/*
 * Opens a comic's chapter list. show() packs the book's id, title, author, status, classify and
 * cover into intent extras. createFragment hands those same extras to a ChapterListFragment as its
 * arguments, so the keys written in show() are the keys that fragment receives.
 */
package com.alnetia.comic.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alnetia.comic.ui.fragment.BaseSwipeBackActivity;
import com.alnetia.comic.ui.fragment.ChapterListFragment;
import com.alnetia.comic.util.UIUtils;

public class ComicBookActivity extends BaseSwipeBackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Portrait is requested before the superclass onCreate runs.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
	}

	@Override
	public Fragment createFragment(Intent intent, Bundle savedInstanceState) {
		Fragment fragment = new ChapterListFragment();
		// The whole extras bundle becomes the fragment's arguments; if the activity was started
		// with no extras, getExtras returns null and so do the arguments.
		fragment.setArguments(intent.getExtras());
		return fragment;
	}

	public static void show(Activity context, long id, String title,
                            String author, String status, int classify, String cover) {
		Intent intent = new Intent(context, ComicBookActivity.class);
		Bundle bundle = new Bundle();
		bundle.putLong("id", id);
		bundle.putString("title", title);
		bundle.putString("author", author);
		bundle.putString("status", status);
		bundle.putInt("classify", classify);
		bundle.putString("cover", cover);
		intent.putExtras(bundle);
		// The intent is launched through UIUtils.transitionEnter, with the calling activity as
		// context.
		UIUtils.transitionEnter(context, intent);
	}
}
