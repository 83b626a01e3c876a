/*
 * Shows a RecentFragment set to RecentAdapter.TYPE_WEEK as a standalone swipe-back screen locked
 * to portrait.
 */
package com.alnetia.comic.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alnetia.comic.ui.adapter.RecentAdapter;
import com.alnetia.comic.ui.fragment.BaseSwipeBackActivity;
import com.alnetia.comic.ui.fragment.RecentFragment;

public class WeeklyActivity extends BaseSwipeBackActivity {

	@Override
	public Fragment createFragment(Intent intent, Bundle savedInstanceState) {
		RecentFragment recentFragment = new RecentFragment();
		// The type is set before the fragment is returned, so it is already in place when the
		// fragment is attached.
		recentFragment.setFragmentType(RecentAdapter.TYPE_WEEK);
		return recentFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Portrait is requested after the superclass onCreate has run.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
