/*
 * Hosts a LoginFragment with its header turned on. When login succeeds, the soft keyboard is
 * hidden and the activity leaves through onBackPressed, which returns to whichever screen started
 * it.
 */
package com.alnetia.comic.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alnetia.comic.ui.fragment.BaseSwipeBackActivity;
import com.alnetia.comic.ui.fragment.LoginFragment;
import com.alnetia.comic.util.UIUtils;

public class LoginActivity extends BaseSwipeBackActivity {
	public static final String TAG = LoginActivity.class.getSimpleName();

	@Override
	public Fragment createFragment(Intent intent, Bundle savedInstanceState) {
		LoginFragment loginFragment = new LoginFragment();
		loginFragment.setHeaderEnable(true);
		loginFragment.setOnLoginSuccessedListener(new LoginFragment.onLoginSuccessListener() {
			@Override
			public void onLoginSuccess() {
				// The keyboard is hidden before leaving, so it is not left open once this activity
				// closes.
				UIUtils.hideInputMethod(LoginActivity.this);
				LoginActivity.this.onBackPressed();
			}
		});
		return loginFragment;
	}
}
