/*
 * Binds LoginFragment's email field, two password fields and login and register buttons by view
 * id, and wires each button's click to login() or register() through a debouncing listener. Every
 * lookup uses findRequiredView, so a missing id stops injection with an error naming the field or
 * method, and castView then assigns the view to the field's type. reset nulls the five field
 * references.
 */
package com.alnetia.comic.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alnetia.comic.R;

public class LoginFragment$$ViewInjector<T extends com.alnetia.comic.ui.fragment.LoginFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.login_edit_email, "field 'mEditEmail'");
    target.mEditEmail = finder.castView(view, R.id.login_edit_email, "field 'mEditEmail'");
    view = (View) finder.findRequiredView(source, R.id.login_edit_password, "field 'mEditPwd'");
    target.mEditPwd = finder.castView(view, R.id.login_edit_password, "field 'mEditPwd'");
    view = (View) finder.findRequiredView(source, R.id.login_edit_password2, "field 'mEditPwd2'");
    target.mEditPwd2 = finder.castView(view, R.id.login_edit_password2, "field 'mEditPwd2'");
    // One looked-up view serves as both the mButtonLogin field and the click target, so the
    // listener is set on the same view that was cast into that field.
    view = (View) finder.findRequiredView(source, R.id.login_button_login, "field 'mButtonLogin' and method 'login'");
    target.mButtonLogin = finder.castView(view, R.id.login_button_login, "field 'mButtonLogin'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.login();
        }
      });
    // The register button follows the same pattern: it is stored in mButtonRegister and given the
    // click listener that calls register().
    view = (View) finder.findRequiredView(source, R.id.login_button_register, "field 'mButtonRegister' and method 'register'");
    target.mButtonRegister = finder.castView(view, R.id.login_button_register, "field 'mButtonRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.register();
        }
      });
  }

  /**
   * Listeners stay attached to the button views; only the field references are cleared.
   */
  @Override public void reset(T target) {
    target.mEditEmail = null;
    target.mEditPwd = null;
    target.mEditPwd2 = null;
    target.mButtonLogin = null;
    target.mButtonRegister = null;
  }
}
