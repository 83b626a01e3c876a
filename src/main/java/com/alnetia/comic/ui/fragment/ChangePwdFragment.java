/*
 * Shows a form for the signed-in user to change a password, with fields for the old password, the
 * new one and its repeat. On a click the input is checked, both passwords pass through
 * UIUtils.getMD5, and a plain background thread calls the changepwd service with the stored email.
 * The response body is read as text and turned into an error message, where empty means success.
 * That message goes back to the main thread through runOnUiThread, and updateUI dismisses the
 * progress dialog and then either reports success and goes back or shows the error.
 */
package com.alnetia.comic.ui.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alnetia.comic.App;
import com.alnetia.comic.R;
import com.alnetia.comic.model.User;
import com.alnetia.comic.util.LogUtils;
import com.alnetia.comic.util.UIUtils;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class ChangePwdFragment extends BaseFragment {

	public static final String TAG = ChangePwdFragment.class.getSimpleName();

	@InjectView(R.id.login_input_change_pwd1)
	EditText mEditPwd;
	@InjectView(R.id.login_input_change_pwd2)
	EditText mEditPwd2;
	@InjectView(R.id.login_input_change_pwd3)
	EditText mEditPwd3;

	/**
	 * Filled in onCreateView from the account manager's user; it stays empty if that user or its
	 * email is missing.
	 */
	private String mEmail = "";
	private ProgressDialog mProgressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_change_pwd, container,
				false);
		ButterKnife.inject(this, root);
		initActionBar(root);

		mProgressDialog = new ProgressDialog(getActivity());
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage(getResources().getString(R.string.wait));

		User user = App.getAccountManager().getUser();
		if (user != null && user.email != null
				&& !TextUtils.isEmpty(user.email)) {
			mEmail = user.email;
		} else {
			LogUtils.LOGD(ChangePwdFragment.class.getSimpleName(),
					"You should login");
		}

		return root;
	}

	private void initActionBar(View root) {
		View actionBarView = root.findViewById(R.id.action_bar);
		View backButton = actionBarView.findViewById(R.id.action_bar_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		TextView actionBarTitle = ((TextView) actionBarView
				.findViewById(R.id.action_bar_title));
		actionBarTitle.setText(R.string.setting_change_pwd);
	}

	@OnClick(R.id.button_change_pwd)
	public void changePwd() {
		if (checkUserInput()) {
			// The third field is only used for validation; the service receives the hashed old and
			// new passwords.
			final String oldPwd = UIUtils.getMD5(mEditPwd.getText().toString());
			final String newPwd = UIUtils.getMD5(mEditPwd2.getText()
					.toString());

			new Thread(new Runnable() {

				@Override
				public void run() {
					String error = "";
					try {
						Response resp = App.getAPIManager()
								.getServiceInterface()
								.changepwd(mEmail, oldPwd, newPwd);
						String str = new String(((TypedByteArray) resp
								.getBody()).getBytes());
						LogUtils.LOGD(
								TAG,
								"changePwd() result : "
										+ (str == null ? "null" : str));

						// Matching is by substring of the body: the first marker means success,
						// the second maps to a wrong-old-password message, an empty body maps to a
						// network error, and any other text is shown as it is. Any exception,
						// including one from the cast of the body, also yields the network error
						// message.
						if (str != null && str.indexOf("成功") != -1) {
							error = "";
						} else if (str != null && str.indexOf("密码错误") != -1) {
							error = "您输入的原密码有误";
						} else if (str == null || str.isEmpty()) {
							error = "网络错误，请稍后重试。";
						} else {
							error = str;
						}
					} catch (Exception e) {
						LogUtils.LOGE(TAG, e.getMessage());
						error = "网络错误，请稍后重试。";
					}

					final String message = error;
					// The result is posted only while the fragment is attached to an activity.
					if (ChangePwdFragment.this != null
							&& ChangePwdFragment.this.getActivity() != null) {
						ChangePwdFragment.this.getActivity().runOnUiThread(
								new Runnable() {

									@Override
									public void run() {
										updateUI(message);
									}
								});
					}
				}
			}).start();

			// Shown after the thread starts, yet always before updateUI can run, because changePwd
			// runs on the main thread and runOnUiThread called from a background thread queues its
			// task behind it.
			mProgressDialog.show();
		}
	}

	private void updateUI(String message) {
		// Dismissed before the attachment check so the dialog closes even when the fragment has
		// been detached.
		mProgressDialog.dismiss();
		if (getActivity() == null) return;

		if (TextUtils.isEmpty(message)) {
			UIUtils.showMessage(getActivity(),
					R.string.message_changepwd_success);
			getActivity().onBackPressed();
		} else {
			UIUtils.showMessage(getActivity(), message);
		}
	}

	/**
	 * Checks run in this order: any empty field, then new and repeat differing, then new equal to
	 * old. For example, old "a1", new "b2" and repeat "b2" passes, while "a1", "a1", "a1" fails
	 * only the last check.
	 */
	private boolean checkUserInput() {
		boolean valid = false;

		String pwd1 = mEditPwd.getText().toString();
		String pwd2 = mEditPwd2.getText().toString();
		String pwd3 = mEditPwd3.getText().toString();
		if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)
				|| TextUtils.isEmpty(pwd3)) {

			UIUtils.showMessage(getActivity(),
					R.string.error_message_changepwd_empty);
		} else if (!pwd2.equals(pwd3)) {
			UIUtils.showMessage(getActivity(),
					R.string.error_message_changepwd_differ);
		} else if (pwd1.equals(pwd2)) {
			UIUtils.showMessage(getActivity(),
					R.string.error_message_changepwd_samepwd);
		} else {
			valid = true;
		}

		return valid;
	}

	@Override
	public void onStop() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		super.onStop();
	}
}
