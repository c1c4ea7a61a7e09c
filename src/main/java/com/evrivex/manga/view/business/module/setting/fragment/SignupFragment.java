/*
 * Drives the sign-up screen inside LoginActivity: email, user name and password fields, each with
 * a text watcher, a progress bar and a touch listener. When a field loses focus after its text
 * changed, the field is checked on the device and marked with an ok or prompt icon. The sign-up
 * button checks all three fields; only if all pass does it send a registration request.
 * SignupCallback then writes server errors back into the package-private field and error members.
 * The Facebook button, the login link and the terms link hand over to the host activity or open
 * the terms screen.
 */
package com.evrivex.manga.view.business.module.setting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.evrivex.manga.view.business.listener.EmailTextWatcher;
import com.evrivex.manga.view.business.listener.FieldPromptHelper;
import com.evrivex.manga.view.business.listener.ClearErrorTouchListener;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.business.util.AccountValidator;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.activity.TermsOfServiceActivity;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.account.UserManager;

public class SignupFragment extends Fragment implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Each watcher records whether its field changed; isChanged is read when focus is lost, and
     * reset clears it when focus returns.
     */
    private EmailTextWatcher emailWatcher;
    private EmailTextWatcher userWatcher;
    private EmailTextWatcher pswdWatcher;
    /**
     * Package-private so SignupCallback can set icons and tags on them.
     */
    EditText emailEdit;
    EditText userEdit;
    EditText pswdEdit;
    private ProgressBar emailProgress;
    private ProgressBar userProgress;
    private ProgressBar pswdProgress;
    private LoginActivity loginActivity;
    private LinearLayout facebookButton;
    private TextView  loginLink;//注册页面登录链接
    private Button signupButton;//注册按钮
    private TextView termsView;//条款
    //邮箱，用户名，密码校验结果
    String emailError;
    /**
     * Set by the verified methods and by SignupCallback; null or empty means the field has no
     * error.
     */
    String userError;
    String pswdError;
    /**
     * Written only by the verified methods, so sign-up can go ahead only after all three fields
     * have passed in the same click.
     */
    private boolean emailValid = false;
    private boolean userValid = false;
    private boolean pswdValid = false;
    private String firstError = null;//工具提示提示信息
    public SignupFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_signup, container, false);


        initParams(view);
        return view;
    }

    private void initParams(View view) {
        loginLink = (TextView) view.findViewById(R.id.signup_login);
        facebookButton = (LinearLayout) view.findViewById(R.id.btn_signup_facebook);
        signupButton = (Button) view.findViewById(R.id.btn_signup);
        emailEdit = (EditText) view.findViewById(R.id.et_signup_email);
        userEdit = (EditText) view.findViewById(R.id.et_signup_user);
        pswdEdit = (EditText) view.findViewById(R.id.et_signup_pwsd);
        emailProgress = (ProgressBar) view.findViewById(R.id.pb_signup_email);
        userProgress = (ProgressBar) view.findViewById(R.id.pb_signup_user);
        pswdProgress = (ProgressBar) view.findViewById(R.id.pb_signup_pswd);
        termsView = (TextView) view.findViewById(R.id.tv_terms_of_service);
        emailWatcher = new EmailTextWatcher(getActivity() ,emailEdit, emailProgress);
        emailEdit.addTextChangedListener(emailWatcher);
        // The listener gets the value emailError has now (null at start), not a live link, because
        // Java passes the string reference by value; emailWatch builds a new one to pick up later
        // errors.
        emailEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(), emailEdit, emailError));
        emailEdit.setOnFocusChangeListener(this);
        userWatcher = new EmailTextWatcher(getActivity(), userEdit, userProgress);
        userEdit.addTextChangedListener(userWatcher);
        userEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(), userEdit, userError));
        userEdit.setOnFocusChangeListener(this);
        pswdWatcher = new EmailTextWatcher(getActivity(), pswdEdit, pswdProgress);
        pswdEdit.addTextChangedListener(pswdWatcher);
        pswdEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(), pswdEdit, pswdError));
        pswdEdit.setOnFocusChangeListener(this);
        signupButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        termsView.setOnClickListener(this);
        //文字样式设定
        String loginString = getString(R.string.login);
        // Builds "<have_account> <login>" with only the login word in bold, for example "Have an
        // account? Log in" with "Log in" bold.
        SpannableString loginSpan = new SpannableString(loginString);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
        loginSpan.setSpan(boldStyleSpan, 0, loginString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(getString(R.string.have_account) + " ");
        stringBuilder.append(loginSpan);
        loginLink.setText(stringBuilder);
        loginLink.setOnClickListener(this);//登录
    }

    /**
     * Clears the watcher's changed state and puts in a touch listener that holds the current
     * emailError. Each call also adds one more EmailTextWatcher to the field, so the number of
     * listeners grows over time.
     */
    private void emailWatch(){
        emailWatcher.reset();
        emailEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(),emailEdit, emailError));
        emailEdit.addTextChangedListener(new EmailTextWatcher(getActivity(), emailEdit, emailProgress));
    }
    /**
     * Same steps as emailWatch, for the user name field.
     */
    private void userWatch(){
        userWatcher.reset();
        userEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(), userEdit, userError));
        userEdit.addTextChangedListener(new EmailTextWatcher(getActivity(), userEdit, userProgress));
    }
    /**
     * Same steps as emailWatch, for the password field.
     */
    private  void pswdWatch(){
        pswdWatcher.reset();
        pswdEdit.setOnTouchListener(new ClearErrorTouchListener(getActivity(), pswdEdit, pswdError));
        pswdEdit.addTextChangedListener(new EmailTextWatcher(getActivity(), pswdEdit, pswdProgress));
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus shows the field's current error and re-arms its listeners. Losing focus
        // checks the field only if its text changed since the last re-arm.
        switch (v.getId()) {
            case R.id.et_signup_email:
                if (hasFocus) {
                    FieldPromptHelper.showPrompt(getActivity(),  emailEdit, emailError, null);
                    emailWatch();
                } else {
                    // Skips the check while the activity is finishing, so no toast is raised as
                    // the screen closes.
                    if (emailWatcher.isChanged() && !getActivity().isFinishing()) {
                        verifiedEmail();
                    }
                }
                break;
            case R.id.et_signup_user:
                if (hasFocus) {
                    FieldPromptHelper.showPrompt(getActivity(),  userEdit, userError, null);
                    userWatch();
                } else {
                    if (userWatcher.isChanged() && !getActivity().isFinishing()) {
                        verifiedUser();
                    }
                }
                break;
            case R.id.et_signup_pwsd:
                if (hasFocus) {
                    FieldPromptHelper.showPrompt(getActivity(), pswdEdit, pswdError, null);
                    pswdWatch();
                } else {
                    if (pswdWatcher.isChanged() && !getActivity().isFinishing()) {
                        verifiedPswd();
                    }
                }
                break;
        }
    }

    private void verifiedEmail(){
        // The progress bar is shown and then hidden again within this same call, on both branches.
        emailProgress.setVisibility(View.VISIBLE);
        // Clears the old icon before the ok or prompt icon is set.
        emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Empty input gets the email_null message without calling the validator; otherwise
        // AccountValidator's return value is the error, and empty means valid.
        if (TextUtils.isEmpty(emailEdit.getText()))
            emailError = getString(R.string.email_null);
        else
            emailError = AccountValidator.checkEmail(getActivity(),emailEdit.getText().toString());

        if (TextUtils.isEmpty(emailError)) {
            emailProgress.setVisibility(View.GONE);
            emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.txt_ok), null);
            emailValid = true;
        } else {
            emailProgress.setVisibility(View.GONE);
            emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.txt_prompt), null);
            //信息提示
            ToastUtils.showVerificationToast(getActivity(), emailError);
            // Keeps only the first error since firstError was last cleared; during a sign-up click
            // the order is email, then user name, then password.
            if (TextUtils.isEmpty(firstError))
                firstError = emailError;
            // Same tag SignupCallback uses for a server-side error.
            emailEdit.setTag("prompt");
            emailValid = false;
        }
    }

    /**
     * Same steps as verifiedEmail, using username_null and AccountValidator.validateUsername.
     */
    private void verifiedUser(){
        userProgress.setVisibility(View.VISIBLE);
        userEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (TextUtils.isEmpty(userEdit.getText()))
            userError = getString(R.string.username_null);
        else
            userError = AccountValidator.validateUsername(getActivity(), userEdit.getText().toString());

        if (TextUtils.isEmpty(userError)) {
            userProgress.setVisibility(View.GONE);
            userEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.txt_ok), null);
            userValid = true;
        } else {
            userProgress.setVisibility(View.GONE);
            userEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.txt_prompt), null);
            ToastUtils.showVerificationToast(getActivity(), userError);
            if (TextUtils.isEmpty(firstError))
                firstError = userError;
            userEdit.setTag("prompt");
            userValid = false;
        }
    }

    /**
     * Same steps as verifiedEmail, using password_null and AccountValidator.validatePassword.
     */
    private void verifiedPswd(){
        pswdProgress.setVisibility(View.VISIBLE);
        pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        if (TextUtils.isEmpty(pswdEdit.getText()))
            pswdError = getString(R.string.password_null);
        else
            pswdError = AccountValidator.validatePassword(getActivity(), pswdEdit.getText().toString());

        if (TextUtils.isEmpty(pswdError)) {
            pswdProgress.setVisibility(View.GONE);
            pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.txt_ok), null);
            pswdValid = true;
        } else {
            pswdProgress.setVisibility(View.GONE);
            pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                    .getDrawable(R.drawable.txt_prompt), null);
            ToastUtils.showVerificationToast(getActivity(), pswdError);
            if (TextUtils.isEmpty(firstError))
                firstError = pswdError;
            pswdEdit.setTag("prompt");
            pswdValid = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_signup:
                // Cleared so that only errors from this click decide the summary toast.
                firstError = null;
                // All three checks run even when one fails, so each field gets its icon. Each
                // failing field raises its own toast, then firstError raises one more: with email
                // valid and the user name and password invalid, the toasts are user name,
                // password, then user name again.
                verifiedEmail();
                verifiedUser();
                verifiedPswd();
                if (!TextUtils.isEmpty(firstError))
                    ToastUtils.showVerificationToast(getActivity(), firstError);
                // The request goes out only when all three flags were set true by the checks just
                // above.
                if(emailValid && userValid && pswdValid) {
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    userInfoEntity.setEmail(emailEdit.getText().toString());
                    userInfoEntity.setUserName(userEdit.getText().toString());
                    userInfoEntity.setPassword(pswdEdit.getText().toString());
                    // The dialog cannot be cancelled; it is closed by SignupCallback when the
                    // reply or a failure arrives.
                    LoadingDialog loadingDialog = LoadingDialog.newInstance(getString(R.string.loading_signup));
                    loadingDialog.show(getChildFragmentManager(), "");
                    loadingDialog.setCancelable(false);
                    UserManager.register(getActivity(), userInfoEntity, new SignupCallback(this,loadingDialog));
                }

                // Re-arms all three fields after every click, so a later focus loss checks only
                // new edits.
                emailWatch();
                userWatch();
                pswdWatch();
                break;
            case R.id.btn_signup_facebook:
                AccessToken.a(null);
                loginActivity.faceBookLogin();
                break;
            case R.id.signup_login:
                loginActivity.showLogin();
                break;
            case R.id.tv_terms_of_service:
                Intent intent = new Intent(getActivity(), TermsOfServiceActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a LoginActivity, or this cast throws ClassCastException; the click
        // handlers and onActivityCreated rely on this reference.
        loginActivity = (LoginActivity) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the host activity exists, so its action bar can be set up for sign-up.
        loginActivity.prepareActionBarSignup();
    }
}
