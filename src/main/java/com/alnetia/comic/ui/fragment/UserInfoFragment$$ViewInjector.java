/*
 * Binds UserInfoFragment's account text view by id and wires the log-out and change-password
 * buttons to its logout and changePwd methods. reset clears only the text field, since the buttons
 * are not kept in fields.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetia.comic.R;

public class UserInfoFragment$$ViewInjector<T extends UserInfoFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textViewAccount, "field 'mTextViewAccount'");
    target.mTextViewAccount = finder.castView(view, R.id.textViewAccount, "field 'mTextViewAccount'");
    view = finder.findRequiredView(source, R.id.buttonLogOut, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logout();
        }
      });
    view = finder.findRequiredView(source, R.id.buttonChangePwd, "method 'changePwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePwd();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTextViewAccount = null;
  }
}
