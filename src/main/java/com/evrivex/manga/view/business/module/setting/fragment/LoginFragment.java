/*
 * Shows the email and password login form, with links to sign-up, Facebook login and password
 * reset. Each field is checked locally when the login button is pressed, and again when it loses
 * focus after an edit. These checks keep per-field messages, valid flags, icons and tags. Once
 * both fields pass, a non-cancelable loading dialog is shown and UserManager.login runs with a
 * LoginCallback built from this fragment and the dialog.
 */
package com.evrivex.manga.view.business.module.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.listener.ClearErrorTouchListener;
import com.evrivex.manga.view.business.listener.EmailTextWatcher;
import com.evrivex.manga.view.business.listener.FieldPromptHelper;
import com.evrivex.manga.view.business.util.AccountValidator;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.business.module.setting.activity.ForgotPSWDActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;

/**
 * The host must be a LoginActivity: onAttach casts to it, and onActivityCreated casts
 * getActivity() again.
 */
public class LoginFragment extends Fragment implements View.OnClickListener,
		View.OnFocusChangeListener {
	private TextView signupLink;
	private Button loginButton;
	private LinearLayout facebookLoginButton;
	private TextView forgotPasswordLink;
	EditText emailEdit;
	EditText pswdEdit;
	private ProgressBar emailProgress;
	private ProgressBar pswdProgress;
	private EmailTextWatcher emailWatcher;
	private EmailTextWatcher pswdWatcher;
	String emailMsg;
	String pswdMsg;
	LoginActivity loginActivity;
	private boolean emailValid = false;
	private boolean pswdValid = false;
	/**
	 * Holds the first failed message of the current login press. Email is checked before password,
	 * so an email error wins.
	 */
	private String firstError = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_login, container, false);
		initParams(view);
		return view;
	}

	/**
	 * emailMsg is still null here, so the first touch listeners carry no message until emailWatch
	 * and pswdWatch replace them.
	 */
	private void initParams(View view) {
		signupLink = (TextView) view.findViewById(R.id.login_signup);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		facebookLoginButton = (LinearLayout) view
				.findViewById(R.id.btn_login_signup_facebook);
		forgotPasswordLink = (TextView) view.findViewById(R.id.tv_forgot_pswd);
		emailEdit = (EditText) view.findViewById(R.id.et_login_email);
		pswdEdit = (EditText) view.findViewById(R.id.et_login_pswd);
		emailProgress = (ProgressBar) view.findViewById(R.id.pb_login_email);
		pswdProgress = (ProgressBar) view.findViewById(R.id.pb_login_pswd);
		emailWatcher = new EmailTextWatcher(getActivity(), emailEdit,
				emailProgress);
		emailEdit.addTextChangedListener(emailWatcher);
		emailEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(),
				emailEdit, emailMsg));
		emailEdit.setOnFocusChangeListener(this);
		pswdWatcher = new EmailTextWatcher(getActivity(), pswdEdit,
				pswdProgress, forgotPasswordLink);
		pswdEdit.addTextChangedListener(pswdWatcher);
		pswdEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(),
				pswdEdit, emailMsg));
		pswdEdit.setOnFocusChangeListener(this);
		loginButton.setOnClickListener(this);
		forgotPasswordLink.setOnClickListener(this);
		facebookLoginButton.setOnClickListener(this);
		// Builds the sign-up link text from the have_no_account string, a space, and then the
		// signup string with a bold span over its whole length.
		String str = getString(R.string.signup);
		SpannableString spannableString = new SpannableString(str);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		StyleSpan underLineStyle = new StyleSpan(Typeface.BOLD);
		spannableString.setSpan(underLineStyle, 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(getString(R.string.have_no_account) + " ");
		ssb.append(spannableString);
		signupLink.setText(ssb);
		signupLink.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loginActivity = (LoginActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		((LoginActivity) getActivity()).prepareActionBarLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_signup:
			loginActivity.showSignUp();
			break;
		case R.id.btn_login:
			// firstError is reset so that only this press counts. Both checks run, each failure
			// shows its own toast, and firstError is shown once more. Example: with both fields
			// empty, firstError stays the email_null string.
			firstError = null;
			verifiedEmail();
			verifiedPswd();
			if (!TextUtils.isEmpty(firstError)) {
				ToastUtils.showVerificationToast(getActivity(), firstError);
			}
			if (emailValid && pswdValid) {
				UserInfoEntity user = new UserInfoEntity();
				user.setEmail(emailEdit.getText().toString());
				user.setPassword(pswdEdit.getText().toString());
				// The dialog is shown before the request starts and is handed to LoginCallback
				// together with this fragment.
				LoadingDialog dialog = LoadingDialog
						.newInstance(getString(R.string.loading_login));
				dialog.show(getChildFragmentManager(), "");
				dialog.setCancelable(false);
				UserManager.login(getActivity(), emailEdit
						.getText().toString(), pswdEdit.getText().toString(),
						new LoginCallback(this, dialog));
			}
			// Runs after every press, rebinding the touch listeners to the messages the checks
			// just set.
			emailWatch();
			pswdWatch();
			break;
		case R.id.btn_login_signup_facebook:
			// facebook login
			AccessToken.a(null);
			loginActivity.faceBookLogin();
			break;
		case R.id.tv_forgot_pswd:
			// 进入重置密码页面
			startActivity(new Intent(getActivity(), ForgotPSWDActivity.class));
			break;

		default:
			break;
		}
	}

	/**
	 * 焦点切换验证
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// When a field gains focus it replays its last message. When it loses focus it is
		// rechecked only if its watcher reports a change and the activity is not finishing, so
		// leaving the screen triggers no validation or toast.
		switch (v.getId()) {
		case R.id.et_login_email:
			if (hasFocus) {
				FieldPromptHelper.showPrompt(getActivity(), emailEdit,
						emailMsg, null);
				// With no message, both branches clear the icon; only a non-empty field is tagged
				// "prompt_ok", while an empty one keeps its current tag.
				if (TextUtils.isEmpty(emailMsg)) {
					if (TextUtils.isEmpty(emailEdit.getText())) {
						emailEdit.setCompoundDrawablesWithIntrinsicBounds(
								null, null, null, null);
					} else {
						emailEdit.setCompoundDrawablesWithIntrinsicBounds(
								null, null, null, null);
						emailEdit.setTag("prompt_ok");
					}
				} else {
					// An existing message restores the prompt icon, shows its toast again and tags
					// the field "prompt".
					emailEdit
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									getActivity().getResources()
											.getDrawable(
													R.drawable.txt_prompt),
									null);
					ToastUtils.showVerificationToast(getActivity(),
							emailMsg);
					emailEdit.setTag("prompt");
				}
				emailWatch();
			} else {
				if (emailWatcher.isChanged() && !getActivity().isFinishing()) {
					verifiedEmail();
				}
			}
			break;
		case R.id.et_login_pswd:
			// On focus gain the password field only replays its prompt and rebinds its listeners,
			// with no icon or toast here.
			if (hasFocus) {
				FieldPromptHelper.showPrompt(getActivity(), pswdEdit, pswdMsg,
						null);
				pswdWatch();
			} else {
				if (pswdWatcher.isChanged() && !getActivity().isFinishing()) {
					verifiedPswd();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 描述：email验证提示监控
	 */
	private void emailWatch() {
		// Resets emailWatcher, swaps in a touch listener holding the current emailMsg, and adds
		// one more EmailTextWatcher with the progress bar; earlier text watchers stay attached.
		emailWatcher.reset();
		emailEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(),
				emailEdit, emailMsg));
		emailEdit.addTextChangedListener(new EmailTextWatcher(getActivity(),
				emailEdit, emailProgress));
	}

	/**
	 * 描述：密码验证提示监控,登录界面监控
	 */
	private void pswdWatch() {
		// Same steps as emailWatch for the password, using pswdMsg and also passing the
		// forgot-password link to the new watcher.
		pswdWatcher.reset();
		pswdEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(),
				pswdEdit, pswdMsg));
		pswdEdit.addTextChangedListener(new EmailTextWatcher(getActivity(),
				pswdEdit, pswdProgress, forgotPasswordLink));
	}

	/**
	 * 描述：验证email是否合规
	 */
	private void verifiedEmail() {
		// The progress bar is shown and then hidden within this same call. Success clears the icon
		// rather than showing an ok drawable. A failure shows a toast and becomes firstError if no
		// error was recorded earlier.
		emailProgress.setVisibility(View.VISIBLE);
		emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		// 验证并显示错误信息
		if (TextUtils.isEmpty(emailEdit.getText())) {
			emailMsg = getString(R.string.email_null);
		} else {
			emailMsg = AccountValidator.checkEmail(getActivity(), emailEdit
					.getText().toString());
		}
		if (TextUtils.isEmpty(emailMsg)) {// 验证成功
			emailProgress.setVisibility(View.GONE);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			emailEdit.setTag("prompt_ok");
			emailValid = true;
		} else {// 验证失败
			emailProgress.setVisibility(View.GONE);
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtils
					.showVerificationToast(getActivity(), emailMsg);
			if (TextUtils.isEmpty(firstError)) {
				firstError = emailMsg;
			}
			emailEdit.setTag("prompt");
			emailValid = false;
		}
	}

	/**
	 * 描述：验证密码是否合规
	 */
	private void verifiedPswd() {
		// Hides forgotPasswordLink before checking, and neither branch shows it again. Empty text
		// gets password_null; otherwise validatePassword's return is the message, with empty
		// meaning valid. firstError is set before the toast here, the reverse of verifiedEmail,
		// with the same effect.
		pswdProgress.setVisibility(View.VISIBLE);
		pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		forgotPasswordLink.setVisibility(View.GONE);
		// 验证并显示错误信息
		if (TextUtils.isEmpty(pswdEdit.getText())) {
			pswdMsg = getString(R.string.password_null);
		} else {
			pswdMsg = AccountValidator.validatePassword(getActivity(),
					pswdEdit.getText().toString());
		}
		if (TextUtils.isEmpty(pswdMsg)) {// 验证成功
			pswdProgress.setVisibility(View.GONE);
			pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
					null);
			pswdEdit.setTag("prompt_ok");
			pswdValid = true;
		} else {// 验证失败
			pswdProgress.setVisibility(View.GONE);
			pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.txt_prompt), null);
			if (TextUtils.isEmpty(firstError)) {
				firstError = pswdMsg;
			}
			ToastUtils.showVerificationToast(getActivity(), pswdMsg);
			pswdEdit.setTag("prompt");
			pswdValid = false;
		}
	}
}
