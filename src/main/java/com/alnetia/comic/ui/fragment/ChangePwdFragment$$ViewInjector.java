/*
 * Binds ChangePwdFragment's three password fields by view id and sends clicks on the
 * change-password button to changePwd(). Each lookup goes through findRequiredView, which fails
 * with a message naming the field or method when the id is absent from the source, and castView
 * then assigns the view to the field's type; reset clears the field references.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetia.comic.R;

public class ChangePwdFragment$$ViewInjector<T extends com.alnetia.comic.ui.fragment.ChangePwdFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.login_input_change_pwd1, "field 'mEditPwd'");
    target.mEditPwd = finder.castView(view, R.id.login_input_change_pwd1, "field 'mEditPwd'");
    view = (View) finder.findRequiredView(source, R.id.login_input_change_pwd2, "field 'mEditPwd2'");
    target.mEditPwd2 = finder.castView(view, R.id.login_input_change_pwd2, "field 'mEditPwd2'");
    view = (View) finder.findRequiredView(source, R.id.login_input_change_pwd3, "field 'mEditPwd3'");
    target.mEditPwd3 = finder.castView(view, R.id.login_input_change_pwd3, "field 'mEditPwd3'");
    view = (View) finder.findRequiredView(source, R.id.button_change_pwd, "method 'changePwd'");
    // DebouncingOnClickListener wraps the click so that close repeated clicks are dropped before
    // they reach changePwd().
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changePwd();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listener stays on the button view.
   */
  @Override public void reset(T target) {
    target.mEditPwd = null;
    target.mEditPwd2 = null;
    target.mEditPwd3 = null;
  }
}
