/*
 * Collects a user name and email to finish signing up an account linked to Facebook, prefilled
 * from the FacebookRegisterInfo given to the constructor. onActivityCreated fills the fields and
 * flags any messages that came with that info. The sign-up button checks both fields locally. When
 * both pass and a Facebook account id is present, it shows a loading dialog and sends the data
 * through UserManager.registerFacebookUser, with this fragment as the callback. The
 * notifyData(ResultTO) response either finishes the host activity with RESULT_OK or marks the
 * fields and shows the server's messages in one toast.
 */
package com.evrivex.manga.view.business.module.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessTokenTracker;
import com.facebook.Profile;
import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.listener.ClearErrorTouchListener;
import com.evrivex.manga.view.business.listener.EmailTextWatcher;
import com.evrivex.manga.view.business.util.AccountValidator;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.business.module.setting.facebook.FacebookRegisterInfo;
import com.evrivex.manga.view.custom.ProfilePictureView;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

/**
 * The host must be a LoginActivity, because onAttach casts the attached activity to it.
 */
public class FaceBookImproveFragment extends Fragment implements
		View.OnClickListener, DataCallback {
	private EditText userNameEdit;
	private EditText emailEdit;
	private Button signupButton;
	private EmailTextWatcher emailWatcher;
	private EmailTextWatcher userNameWatcher;
	/**
	 * Holds the latest validation or server message for each field, where null or empty means no
	 * error. The watch methods pass these to new ClearErrorTouchListener instances, so a message
	 * must be assigned before the watch method runs.
	 */
	private String emailMsg;
	private String userNameMsg;
	private String fbAccountMsg;

	private ProfilePictureView profilePictureView;
	private AccessTokenTracker accessTokenTracker;
	private LoginActivity loginActivity;
	private FacebookRegisterInfo facebookUser;
	/**
	 * Assigned only by verifiedEmail and verifiedUser; onClick registers only when both are true
	 * after a fresh check.
	 */
	private boolean emailValid = false;
	private boolean userNameValid = false;
	private LoadingDialog loadingDialog;

	/**
	 * The registration info only arrives through this constructor. When the system recreates the
	 * fragment through the no-argument one, facebookUser stays null; LoginActivity.onCreate then
	 * puts the login form in its place, so onActivityCreated leaves the fields empty.
	 */
	public FaceBookImproveFragment() {
	}

	/**
	 * Keeps the registration info that onActivityCreated uses to fill the form and that onClick
	 * reads for the Facebook account id.
	 */
	public FaceBookImproveFragment(FacebookRegisterInfo userInfo) {
		this.facebookUser = userInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_signin_facebook,
				container, false);
		initParams(view);
		return view;
	}

	/**
	 * Runs from onCreateView, before onActivityCreated, so emailMsg is still null when these first
	 * ClearErrorTouchListeners are built. A view keeps only one touch listener, so the watch
	 * methods later replace these, while their text watchers are added alongside the existing
	 * ones.
	 */
	private void initParams(View view) {
		profilePictureView = (ProfilePictureView) view
				.findViewById(R.id.profilePic);
		userNameEdit = (EditText) view.findViewById(R.id.et_signin_fb_user);
		emailEdit = (EditText) view.findViewById(R.id.et_signin_fb_email);
		signupButton = (Button) view.findViewById(R.id.btn_signup_fb);
		emailWatcher = new EmailTextWatcher(getActivity(), emailEdit);
		emailEdit.addTextChangedListener(emailWatcher);
		emailEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(),
				emailEdit, emailMsg));
		userNameWatcher = new EmailTextWatcher(getActivity(), userNameEdit);
		userNameEdit.addTextChangedListener(userNameWatcher);
		userNameEdit.setOnTouchListener(new ClearErrorTouchListener(
				getActivity(), userNameEdit, emailMsg));
		signupButton.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not a LoginActivity; onActivityCreated
		// uses this reference for prepareActionBarFacebook.
		loginActivity = (LoginActivity) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loginActivity.prepareActionBarFacebook();
		// The tracker is kept in a field so that onDestroy can call a() on it.
		accessTokenTracker = new ProfileRefreshTracker(this);
		Profile.b();
		// Without registration info the form stays empty, though the action bar and tracker above
		// are already set up.
		if (facebookUser == null) {
			return;
		}
		profilePictureView.setProfileId(facebookUser.getFbAccount());
		emailEdit.setText(facebookUser.getEmail());
		userNameEdit.setText(facebookUser.getUserName());
		// Messages already carried in the registration info are flagged at once with the prompt
		// icon, a translated toast and the tag "prompt". emailMsg is assigned before emailWatch so
		// that the new touch listener receives it.
		if (!TextUtils.isEmpty(facebookUser.getEmailMsg())) {
			emailMsg = facebookUser.getEmailMsg();
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtils.showVerificationToast(getActivity(),
					LanguageHelper.translate(getActivity(), emailMsg));
			emailEdit.setTag("prompt");
			emailWatch();
		}
		if (!TextUtils.isEmpty(facebookUser.getUserNameMsg())) {
			userNameMsg = facebookUser.getUserNameMsg();
			userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtils.showVerificationToast(getActivity(),
					LanguageHelper.translate(getActivity(), userNameMsg));
			userNameEdit.setTag("prompt");
			userWatch();
		}
	}

	/**
	 * Builds the entity from the checked form values; the response comes back in
	 * notifyData(ResultTO) because this fragment is passed as the callback.
	 */
	private void registerFacebookUser(String email, String facebookId,
			String userName) {
		UserInfoEntity userInfoEntity = new UserInfoEntity();
		userInfoEntity.setEmail(email);
		userInfoEntity.setFbAccount(facebookId);
		userInfoEntity.setUserName(userName);
		UserManager.registerFacebookUser(getActivity(), userInfoEntity,
				this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onActivityCreated having run, since that is where accessTokenTracker is
		// assigned.
		accessTokenTracker.a();
	}

	@Override
	public void notifyData(UserJsonTO data) {

	}

	@Override
	public void onRequestFailed(HttpException httpException) {

	}

	/**
	 * A null result only dismisses the dialog. On success, fetchMissingImageUrl is called and the
	 * host is finished with RESULT_OK and an Intent carrying the result as serializable "data"
	 * plus "type" 130. On failure, the fields are marked and all non-empty messages are shown
	 * together.
	 */
	@Override
	public void notifyData(ResultTO data) {
		try {
			if (null == data) {
				loadingDialog.dismiss();
				return;
			} else if (data.isSuccess()) {
				UserManager
						.fetchMissingImageUrl(getActivity());
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", data);
				intent.putExtra("type", 130);
				intent.putExtras(bundle);
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			} else {// 显示错误信息
				// rltMsg is the general result text and goes first in the combined toast, ahead of
				// the field messages.
				String rltMsg = "";
				if (!TextUtils.isEmpty(data.getResult())) {
					rltMsg = LanguageHelper.translate(getActivity(), data.getResult());
				}
				if (!(data.getEmailMsg() == null || data.getEmailMsg().length() == 0)) {
					emailEdit.setCompoundDrawablesWithIntrinsicBounds(null,
							null,
							getActivity().getResources().getDrawable(
									R.drawable.txt_prompt), null);
					emailMsg = LanguageHelper.translate(getActivity(),
							data.getEmailMsg());
					emailEdit.setTag("prompt");
				}
				if (!(data.getUserNameMsg() == null || data.getUserNameMsg()
						.length() == 0)) {
					userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null,
							null,
							getActivity().getResources().getDrawable(
									R.drawable.txt_prompt), null);
					userNameMsg = LanguageHelper.translate(getActivity(),
							data.getUserNameMsg());
					userNameEdit.setTag("prompt");
				}
				// The Facebook account message has no field to mark, so it only feeds the combined
				// toast.
				if (!(data.getFbaccountMsg() == null || data.getFbaccountMsg()
						.length() == 0)) {
					fbAccountMsg = LanguageHelper.translate(getActivity(),
							data.getFbaccountMsg());
				}
				// Messages are appended in the order result, email, user name, Facebook account,
				// each followed by "\r\n". Message fields this response does not set keep their
				// last value.
				StringBuffer promptMsg = new StringBuffer();
				if (!TextUtils.isEmpty(rltMsg)) {
					promptMsg.append(rltMsg);
					promptMsg.append("\r\n");
				}
				if (!TextUtils.isEmpty(emailMsg)) {
					promptMsg.append(emailMsg);
					promptMsg.append("\r\n");
				}
				if (!TextUtils.isEmpty(userNameMsg)) {
					promptMsg.append(userNameMsg);
					promptMsg.append("\r\n");
				}
				if (!TextUtils.isEmpty(fbAccountMsg)) {
					promptMsg.append(fbAccountMsg);
					promptMsg.append("\r\n");
				}
				String finalMsg = promptMsg.toString();
				// The guard stops an empty buffer from reaching substring with an end of -2.
				// Example: rltMsg "A" and emailMsg "B" give "A\r\nB\r\n", and cutting the last two
				// characters leaves "A\r\nB".
				if (!TextUtils.isEmpty(finalMsg)) {
					finalMsg = finalMsg.substring(0, finalMsg.length() - 2);
				}
				// The dialog is closed before the toast so that the messages show over the form.
				loadingDialog.dismiss();
				ToastUtils.showVerificationToast(getActivity(), finalMsg);
			}
		} catch (Exception e) {
			return;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_signup_fb:
			verifiedEmail();
			verifiedUser();
			// Both checks run before this test, so each field gets its icon and toast even when
			// the other fails. Registration also needs a non-null, non-empty Facebook account id.
			if (emailValid && userNameValid
					&& facebookUser.getFbAccount() != null
					&& !"".equals(facebookUser.getFbAccount())) {
				//email认证、userName认证和FacebookID都正确的情况下，进行注册
				String emailStr = emailEdit.getText().toString();
				String userNameStr = userNameEdit.getText().toString();
				loadingDialog = LoadingDialog
						.newInstance(getString(R.string.loading_signup));
				// Shown as a non-cancelable child dialog; notifyData dismisses it on a null or
				// failed result.
				loadingDialog.show(getChildFragmentManager(), "");
				loadingDialog.setCancelable(false);
				registerFacebookUser(emailStr, facebookUser.getFbAccount(),
						userNameStr);
			}
			// Runs whether or not registration started, rebinding the touch listeners to the
			// messages the checks just produced.
			emailWatch();
			userWatch();
			break;

		default:
			break;
		}
	}

	/**
	 * 描述：email验证提示监控
	 */
	private void emailWatch() {
		// Resets the first watcher, swaps in a touch listener holding the current emailMsg, and
		// adds one more EmailTextWatcher. addTextChangedListener keeps earlier watchers, so each
		// call leaves one more attached.
		emailWatcher.reset();
		emailEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(),
				emailEdit, emailMsg));
		emailEdit.addTextChangedListener(new EmailTextWatcher(getActivity(),
				emailEdit));
	}
	
	/**
	 * 描述：用户名验证提示监控
	 */
	private void userWatch() {
		// Same steps as emailWatch for the user name field, using userNameMsg.
		userNameWatcher.reset();
		userNameEdit.setOnTouchListener(new ClearErrorTouchListener(
				getActivity(), userNameEdit, userNameMsg));
		userNameEdit.addTextChangedListener(new EmailTextWatcher(getActivity(),
				userNameEdit));
	}

	/**
	 * 描述：验证email是否合规
	 */
	private void verifiedEmail() {
		// Clears the icon first so that no stale one stays. Empty text gets the email_null string;
		// otherwise checkEmail's return is the message, with null or empty meaning valid. The
		// outcome sets the icon, the tag and emailValid, and a failure also shows a toast.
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
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.txt_ok), null);
			emailEdit.setTag("prompt_ok");
			emailValid = true;
		} else {// 验证失败
			emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtils
					.showVerificationToast(getActivity(), emailMsg);
			emailEdit.setTag("prompt");
			emailValid = false;
		}
	}
	
	/**
	 * 描述：验证用户名是否合规
	 */
	private void verifiedUser() {
		// Same steps as verifiedEmail, using username_null and AccountValidator.validateUsername.
		userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
				null);
		// 验证并显示错误信息
		if (TextUtils.isEmpty(userNameEdit.getText())) {
			userNameMsg = getString(R.string.username_null);
		} else {
			userNameMsg = AccountValidator.validateUsername(getActivity(),
					userNameEdit.getText().toString());
		}
		if (TextUtils.isEmpty(userNameMsg)) {// 验证成功
			userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.txt_ok), null);
			userNameEdit.setTag("prompt_ok");
			userNameValid = true;
		} else {// 验证失败
			userNameEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
					getResources().getDrawable(R.drawable.txt_prompt), null);
			ToastUtils
					.showVerificationToast(getActivity(), userNameMsg);
			userNameEdit.setTag("prompt");
			userNameValid = false;
		}
	}
}
