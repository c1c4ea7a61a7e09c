/*
 * Hosts the login, sign-up and Facebook-profile fragments in one container and drives the Facebook
 * sign-in flow. onCreate picks the first fragment from the "TAG" extra and then registers a
 * Facebook callback manager, which onActivityResult feeds so FacebookSdkLoginCallback can react.
 * processFaceBookLogin then requests the profile, with a result listener bound to this activity. A
 * touch outside a focused text field closes the soft keyboard.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.business.module.setting.facebook.FacebookLoginConfig;
import com.evrivex.manga.view.business.module.setting.facebook.FacebookLoginHandler;
import com.evrivex.manga.view.business.module.setting.facebook.FacebookRegisterInfo;
import com.evrivex.manga.view.business.module.setting.fragment.FaceBookImproveFragment;
import com.evrivex.manga.view.business.module.setting.fragment.LoginFragment;
import com.evrivex.manga.view.business.module.setting.fragment.SignupFragment;
import com.evrivex.manga.view.business.util.PrefsUtils;

public class LoginActivity extends BaseActivity {
     private CallbackManager callbackManager2;
	private int entryTag = 0;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		PrefsUtils.putDefault(getActivity(), PreferenceKeys.syncDialogKey, Integer.valueOf(1));
		// A "TAG" of 1 opens sign-up; any other value, including a missing extra (default 0),
		// opens login.
		entryTag = getIntent().getIntExtra("TAG", 0);
		if (entryTag == 1) {
			showSignUp();
		} else {
			showLogin();
		}
		// Runs after the first fragment is chosen but still inside onCreate, so callbackManager2
		// is set before onActivityResult forwards to it without a null check.
		setUpCallbacks();
	}

	@Override
	public void onSaveInstanceState(Bundle paramBundle) {
		super.onSaveInstanceState(paramBundle);
	}

	/**
	 * The three prepareActionBar variants share the same back-only icon setup and differ only in
	 * the title resource.
	 */
	public void prepareActionBarLogin() {
		String str = getResources().getString(R.string.login);
		setupActionBarRightIcon(true, false, false);
		setActionTile(str);
	}

	public void prepareActionBarSignup() {
		String str = getResources().getString(R.string.signup);
		setupActionBarRightIcon(true, false, false);
		setActionTile(str);
	}

	public void prepareActionBarFacebook() {
		String str = getResources().getString(R.string.signin_with_facebook);
		setupActionBarRightIcon(true, false, false);
		setActionTile(str);
	}

	@Override
	protected int setContentLayout() {
		return R.layout.activity_register;
	}

	/**
	 * replace swaps whatever fragment is in fl_register_container, and nothing is added to the
	 * back stack, so Back leaves the activity rather than returning to the previous fragment.
	 */
	public void showLogin() {
		LoginFragment localLoginFragment = new LoginFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fl_register_container, localLoginFragment)
				.commit();
	}

	public void showSignUp() {
		SignupFragment localSignedFragment = new SignupFragment();
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fl_register_container, localSignedFragment)
				.commit();
	}
	
	/**
	 * The registration info reaches the fragment through its constructor, not through arguments.
	 */
	public void showFaceBookFragement(FacebookRegisterInfo info) {
		FaceBookImproveFragment localFragment = new FaceBookImproveFragment(info);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.fl_register_container, localFragment).commit();
	}

	public void faceBookLogin() {
		// Takes the login behavior from a config built with SSO_WITH_FALLBACK and passes it, then
		// this activity with a null second argument, to the shared LoginManager.
		FacebookLoginConfig config = new FacebookLoginConfig(LoginBehavior.SSO_WITH_FALLBACK);
		LoginManager.getInstance().a(config.getLoginBehavior());
		LoginManager.getInstance().a(LoginActivity.this, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);	
		// Forwards the result to the Facebook callback manager so FacebookSdkLoginCallback receives
		// it.
		callbackManager2.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A new FacebookLoginHandler is created on each call, and its outcome goes to a
	 * FacebookLoginResultListener holding this activity.
	 */
	final void processFaceBookLogin() {
		FacebookLoginHandler handler = new FacebookLoginHandler(LoginActivity.this, new FacebookLoginResultListener(LoginActivity.this));
		handler.requestProfile();
	}
	
	private void setUpCallbacks() {
		callbackManager2 = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager2, new FacebookSdkLoginCallback(LoginActivity.this));
	}
	
	LoadingDialog loadingDialog;	
	public Dialog alertDialog;
	/**
	 * Builds a one-button alert: the No view is hidden and Yes is wired to
	 * DismissDialogClickListener; the dialog is kept in the public alertDialog field.
	 */
	public void showMoreThanLinkedDevicesDialog() {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		View view = factory.inflate(R.layout.alert_dialog, null);

		TextView dialogTitle = (TextView) view.findViewById(R.id.alertDialogTitle);
		TextView dialogContent = (TextView) view.findViewById(R.id.alertDialogcontent);
		TextView dialogNo = (TextView) view.findViewById(R.id.alertDialogNo);
		TextView dialogYes = (TextView) view.findViewById(R.id.alertDialogYes);

		dialogTitle.setText(getString(R.string.failed_to_login));
		dialogContent.setText(getString(R.string.failed_to_login_content));
		dialogNo.setVisibility(View.GONE);
		dialogYes.setText(getString(R.string.dialogPositiveButton));
		dialogYes.setOnClickListener(new DismissDialogClickListener(this));
		alertDialog = new Dialog(getActivity(), R.style.dialog);
		alertDialog.setContentView(view);
		alertDialog.show();
		// Set after show but still in effect: touching outside does not close the dialog, so only
		// the Yes button dismisses it.
		alertDialog.setCanceledOnTouchOutside(false);
	}	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN checks whether to hide the keyboard and then takes the normal dispatch;
		// other actions go to the window first and fall back to onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v cannot be null here, because isShouldHideInput returns false for a null
					// view.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}
	
	/**
	 * Returns true only when the focused view is an EditText and the touch falls strictly outside
	 * its rectangle in the window. The comparisons are strict, so a touch exactly on the border
	 * counts as outside. Example: left 100 and width 200 give right 300; x 150 keeps the keyboard,
	 * while x 100 or x 300 hides it.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// docs : 左上右下
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
