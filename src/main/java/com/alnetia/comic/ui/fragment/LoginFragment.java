/*
 * Runs a combined login and registration form that switches between two modes by toggling the
 * first password field and restyling the buttons. A click validates the input, shows a progress
 * dialog and posts a LoginEvent or RegisterEvent on the default EventBus. The fragment's own
 * onEventAsync handlers call the API off the main thread, map the server's error code to a status
 * constant and a message, and post a PostFinishedEvent. onEventMainThread then dismisses the
 * dialog and reports the result, chaining a login after a successful registration. Handlers
 * receive events only while the fragment is registered, from onStart to onStop.
 */
package com.alnetia.comic.ui.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.User;
import com.alnetia.comic.model.result.login.LoginMessage;
import com.alnetia.comic.model.result.register.RegisterMessage;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import de.greenrobot.event.EventBus;

public class LoginFragment extends BaseFragment {

	public static final String TAG = LoginFragment.class.getSimpleName();

	/**
	 * Status codes compared with the parsed server error code; login and register both use 0 for
	 * success, and ERROR_NETWORK is what getErrorCode returns for a missing or non-numeric code.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_ERROR_PWD = -2;
	public static final int LOGIN_ERROR_NOUSER = -3;

	public static final int REGISTER_SUCCESS = 0;
	public static final int REGISTER_ERROR_EMAIL = -2;
	public static final int REGISTER_ERROR_FORM = -3;

	public static final int ERROR_NETWORK = -9999;
	public static final int ERROR_UNKNOW = -10000;

	/**
	 * Read once in initActionBar during onCreateView, so setHeaderEnable must be called before the
	 * view is created to have any effect.
	 */
	private boolean mEnableHeader = false;
	private ProgressDialog mProgressDialog;
	private TextView mActionBarTitle;
	private onModeChangeListener mOnModeChangeListener;
	private onLoginSuccessListener mLoginSuccessListener;

	@InjectView(R.id.login_edit_email)
	EditText mEditEmail;
	@InjectView(R.id.login_edit_password)
	EditText mEditPwd;
	@InjectView(R.id.login_edit_password2)
	EditText mEditPwd2;
	@InjectView(R.id.login_button_login)
	Button mButtonLogin;
	@InjectView(R.id.login_button_register)
	Button mButtonRegister;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.activity_login, container, false);
		ButterKnife.inject(this, root);

		initActionBar(root);

		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage(getResources().getString(R.string.wait));

		// Pre-fills the email box with the email the account manager holds.
		mEditEmail.setText(App.getAccountManager().getEmail());

		return root;
	}

	public void setHeaderEnable(boolean enable) {
		mEnableHeader = enable;
	}

	public void setOnLoginSuccessedListener(onLoginSuccessListener l) {
		mLoginSuccessListener = l;
	}

	public void setOnModeChangeListener(onModeChangeListener l) {
		mOnModeChangeListener = l;
	}

	private void initActionBar(View root) {
		View actionBarView = root.findViewById(R.id.action_bar);

		// Without a header the whole action bar is hidden, its back button and title are never
		// wired, and mActionBarTitle stays null.
		if (!mEnableHeader) {
			actionBarView.setVisibility(View.GONE);
		} else {

			View backButton = actionBarView.findViewById(R.id.action_bar_back);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getActivity().onBackPressed();
				}
			});

			mActionBarTitle = (TextView) actionBarView
					.findViewById(R.id.action_bar_title);
			mActionBarTitle.setText(R.string.login);
		}
	}

	@OnClick(R.id.login_button_register)
	public void register() {
		// A GONE first password field means login mode, so the first press only switches to
		// register mode; a later press, with both fields shown, validates the input and submits
		// it.
		if (mEditPwd.getVisibility() == View.GONE) {
			mEditPwd.setText("");
			changeToRegisterMode();
			LogUtils.LOGD(TAG, "Show pwd2 and change to register mode.");
			return;
		} else {
			if (!checkUserInput(false)) {
				LogUtils.LOGD(TAG, "Abort for error input.");
				return;
			} else {
				// The dialog is dismissed in onEventMainThread when the matching PostFinishedEvent
				// arrives.
				mProgressDialog.show();
				// In register mode the first field holds the password and the second holds its
				// repeat; checkUserInput(false) has already required the two to be equal.
				EventBus.getDefault().post(
						new RegisterEvent(mEditEmail.getText().toString(),
								mEditPwd.getText().toString()));
			}
		}
	}

	@OnClick(R.id.login_button_login)
	public void login() {
		LogUtils.LOGD(TAG, "login() ...");

		if (!checkUserInput(true)) {
			LogUtils.LOGD(TAG, "login() abort for error user input error.");
			return;
		}

		mProgressDialog.show();
		// Login reads the second field, which is the only password field visible in login mode.
		EventBus.getDefault()
				.post(new LoginEvent(mEditEmail.getText().toString(), mEditPwd2
						.getText().toString()));
	}

	/**
	 * Checks run in this order: a valid email, a non-empty second password field, and, for
	 * registration only, the first field equal to the second. Each failure shows one message and
	 * returns false at once, so only the first error is reported. For example, a valid email with
	 * "abc" in the second field and "abd" in the first passes for login but fails for
	 * registration.
	 */
	private boolean checkUserInput(boolean isLogin) {
		boolean checkOk = false;

		String email = mEditEmail.getText().toString();
		if (!isValidEmail(email)) {
			UIUtils.showMessage(getActivity(), R.string.login_msg_email_error);
			return checkOk;
		}

		String pwd = mEditPwd2.getText().toString();
		if (TextUtils.isEmpty(pwd)) {
			UIUtils.showMessage(getActivity(), R.string.login_msg_pwd_empty);
			return checkOk;
		} else {
			if (!isLogin) {
				String secondPwd = mEditPwd.getText().toString();
				if (!pwd.equals(secondPwd)) {
					UIUtils.showMessage(getActivity(), R.string.register_pwd_error);
					return checkOk;
				}
			}
		}

		return true;
	}

	/**
	 * Empty or null input is rejected before the pattern is applied.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		return !TextUtils.isEmpty(target)
				&& Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	/**
	 * Runs on the main thread for results posted by the onEventAsync handlers; type 1 is a
	 * registration result and any other type is a login result.
	 */
	public void onEventMainThread(PostFinishedEvent e) {
		LogUtils.LOGD(TAG, "onEventMainThread() for result : " + e.msg);
		mProgressDialog.dismiss();

		if (e.type == 1) {
			LogUtils.LOGD(TAG, "onEventMainThread() register ok ? "
					+ e.success);
			UIUtils.showMessage(getActivity(), e.msg);

			// After a successful registration, changeToLoginMode hides the first field but leaves
			// the second holding the same password, so the chained login() submits the password
			// just registered.
			if (e.success == REGISTER_SUCCESS) {
				LogUtils.LOGD(TAG, "change to login mode.");
				changeToLoginMode();
				login();
			}
		} else {
			LogUtils.LOGD(TAG, "onEventMainThread() login ok ? " + e.success);
			// An unknown user gets an offer to register in place of the message toast.
			if (e.success == LOGIN_ERROR_NOUSER) {
				showRegisterHelper();
			} else {
				UIUtils.showMessage(getActivity(), e.msg);
				// The listener is notified only for LOGIN_SUCCESS, and only if one was set.
				if (e.success == LOGIN_SUCCESS)
					if (mLoginSuccessListener != null)
						mLoginSuccessListener.onLoginSuccess();
			}
		}
	}

	private void showRegisterHelper() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.hint)
				.setMessage(R.string.register_new_user)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Choosing OK switches to register mode, which moves any typed
								// password into the first field.
								changeToRegisterMode();
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Reverses the layout set by changeToRegisterMode but leaves the text of both fields as it is;
	 * the listener is told the new mode as the string "login".
	 */
	public void changeToLoginMode() {
		// 邮箱 - 内部的变化
		mEditEmail.setHint(R.string.login_input_email);
		Drawable icon = getResources().getDrawable(R.drawable.ic_login_user);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		mEditEmail.setCompoundDrawables(icon, null, null, null);

		// 密码 - 预处理
		mEditPwd.setVisibility(View.GONE);
		mEditPwd2.setHint(R.string.login_input_password);

		// button的属性变化
		mButtonLogin.setVisibility(View.VISIBLE);
		mButtonRegister.setBackgroundResource(R.drawable.button_white);
		mButtonRegister.setTextColor(getResources().getColor(
				R.color.login_register_text));

		if (mOnModeChangeListener != null) {
			mOnModeChangeListener.onModeChange("login");
		}
	}

	public void changeToRegisterMode() {
		// 邮箱 - 内部的变化
		mEditEmail.setHint(R.string.login_input_email2);
		Drawable icon = getResources().getDrawable(R.drawable.ic_login_mail);
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		mEditEmail.setCompoundDrawables(icon, null, null, null);

		// 密码
		mEditPwd.setVisibility(View.VISIBLE);
		mEditPwd.setHint(R.string.login_input_password);
		mEditPwd2.setHint(R.string.login_input_password2);
		// The password typed in login mode moves to the first field, and the second is cleared so
		// the user can repeat it.
		mEditPwd.setText(mEditPwd2.getText().toString());
		mEditPwd2.setText("");

		// button的属性变化
		mButtonLogin.setVisibility(View.GONE);
		mButtonRegister.setBackgroundResource(R.drawable.button_orange);
		mButtonRegister.setTextColor(getResources().getColor(R.color.white));

		if (mOnModeChangeListener != null) {
			mOnModeChangeListener.onModeChange("register");
		}
	}

	// -----------------------------------------------------------------------
	// Events
	// -----------------------------------------------------------------------
	public class LoginEvent {
		public String email = "";
		public String password = "";

		public LoginEvent(String email, String pwd) {
			this.email = email;
			this.password = pwd;
		}
	}

	public class RegisterEvent {
		public String email = "";
		public String password = "";

		public RegisterEvent(String email, String pwd) {
			this.email = email;
			this.password = pwd;
		}
	}

	/**
	 * Result of a login or register call: msg is the text to show, type is 0 for login and 1 for
	 * register, and success holds a status code whose default, Integer.MIN_VALUE, matches none of
	 * the constants.
	 */
	public class PostFinishedEvent {
		public String msg = "";
		public int type = 0;
		public int success = Integer.MIN_VALUE;

		public PostFinishedEvent(String msg, int type, int success) {
			this.msg = msg;
			this.type = type;
			this.success = success;
		}
	}

	// -----------------------------------------------------------------------
	// Callbacks
	// -----------------------------------------------------------------------
	public void onEventAsync(LoginEvent e) {
		// EventBus calls this on a background thread, so the blocking API call stays off the main
		// thread, and the result goes back through a PostFinishedEvent rather than touching views.
		LogUtils.LOGD(TAG, "onEventAsync() for LoginEvent.");
		LoginMessage msg = App.getAPIManager().login(e.email, e.password);
		int success = LOGIN_SUCCESS;
		String result = "";

		// A null reply counts as a network error; otherwise the error code string is parsed, so
		// "0" gives LOGIN_SUCCESS and "-2" gives LOGIN_ERROR_PWD.
		if (msg != null) {
			success = getErrorCode(msg.getErrCode());
		} else {
			success = ERROR_NETWORK;
		}

		// Any code other than the three known ones, ERROR_NETWORK included, keeps the network
		// error message.
		int res = R.string.network_error;
		if (success == LOGIN_SUCCESS) {
			res = R.string.login_success;
			// The user is saved only on success, built from the same reply.
			App.getAccountManager().saveUser(new User(msg));
		} else if (success == LOGIN_ERROR_PWD) {
			res = R.string.login_failed_for_pwd;
		} else if (success == LOGIN_ERROR_NOUSER) {
			res = R.string.login_failed_for_user;
		}

		result = App.getStringRes(res);
		EventBus.getDefault()
				.post(new PostFinishedEvent(result, 0, success));
	}

	/**
	 * Missing, empty or non-numeric codes fall back to ERROR_NETWORK; for example "-3" gives -3
	 * and "abc" gives -9999.
	 */
	private int getErrorCode(String errcode) {
		int intErr = ERROR_NETWORK;

		if (errcode != null && !TextUtils.isEmpty(errcode)) {
			try {
				intErr = Integer.parseInt(errcode);
			} catch (Exception ex) {
			}
		}

		return intErr;
	}

	public void onEventAsync(RegisterEvent e) {
		LogUtils.LOGD(TAG, "onEventAsync() for register event.");
		RegisterMessage msg = App.getAPIManager().register(e.email, e.password);
		int success = ERROR_NETWORK;
		String result = "";

		// Unlike login, an empty error code here means success, and a null reply leaves
		// ERROR_NETWORK in place.
		if (msg != null) {
			if (TextUtils.isEmpty((String) msg.getErrCode()))
				success = REGISTER_SUCCESS;
			else
				success = getErrorCode((String) msg.getErrCode());
		}

		// Unrecognised codes, ERROR_NETWORK included, keep the network error message.
		int res = R.string.network_error;
		if (success == REGISTER_ERROR_EMAIL) {
			res = R.string.register_error_for_mail;
		} else if (success == REGISTER_ERROR_FORM) {
			res = R.string.register_error_for_form;
		} else if (success == REGISTER_SUCCESS) {
			res = R.string.register_success;
		}

		result = App.getStringRes(res);
		EventBus.getDefault()
				.post(new PostFinishedEvent(result, 1, success));
	}

	// -----------------------------------------------------------------------
	// Interfaces
	// -----------------------------------------------------------------------
	public interface onModeChangeListener {
		/**
		 * Receives "login" or "register" from changeToLoginMode and changeToRegisterMode.
		 */
		public void onModeChange(String mode);
	}

	public interface onLoginSuccessListener {
		/**
		 * Called on the main thread from onEventMainThread after a login succeeds.
		 */
		public void onLoginSuccess();
	}

}
