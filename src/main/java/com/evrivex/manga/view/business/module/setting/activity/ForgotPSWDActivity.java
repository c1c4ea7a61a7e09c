/*
 * Password recovery screen that validates an email entry and shows a send button whose state
 * follows a shared CountDownTimerService. Validation stores its message in emailStatus, then hands
 * off to DelayedUiRunnable on a new thread. Each timer tick is forwarded as message 1 to
 * CountDownHandler. The login button simply finishes the screen.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.listener.ClearErrorTouchListener;
import com.evrivex.manga.view.business.listener.EmailTextWatcher;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.countdowntimer.CountDownCallback;
import com.evrivex.manga.view.business.countdowntimer.CountDownTimerService;
import com.evrivex.manga.view.business.util.AccountValidator;

/**
 * 找回密码的页面<br>
 */
public class ForgotPSWDActivity extends BaseActivity implements View.OnClickListener {

  EditText emailField;
  private EmailTextWatcher emailWatcher;
  ProgressBar progressBar;
  private Button sendButton;
  TextView sendTimeView;
  Button loginButton;
  TextView promptView;
  CountDownTimerService timerService;
  /**
   * Receives the timer's tick messages; its handling lives in CountDownHandler.
   */
  @SuppressLint("HandlerLeak")
  private Handler handler = new CountDownHandler(this);

  /**
   * Holds the latest validation message. It is null until the first send tap, and is set to
   * email_null when the field is empty.
   */
  String emailStatus;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.initParams();
    this.prepareActionBar();
    // initParams must run before this, because initServiceCountDownTimerStatus reads sendButton
    // and sendTimeView to reflect whether a countdown is already running.
    this.timerService = CountDownTimerService.getInstance(new CountDownFinishListener());
    this.initServiceCountDownTimerStatus();
  }

  /**
   * 初始化参数
   */
  private void initParams() {
    emailField = (EditText) findViewById(R.id.et_forgot_pswd_email);
    progressBar = (ProgressBar) findViewById(R.id.pb_forgot_pswd_email);
    sendButton = (Button) findViewById(R.id.btn_forgot_pswd_send);
    sendTimeView = (TextView) findViewById(R.id.tv_forgot_pswd_send_time);
    loginButton = (Button) findViewById(R.id.btn_forgot_pswd_login);
    promptView = (TextView) findViewById(R.id.tv_forgot_pswd_prompt);

    // 注册监听
    emailWatcher = new EmailTextWatcher(this, emailField, progressBar);
    emailField.addTextChangedListener(emailWatcher);
    // The listener is given emailStatus's value at this moment, which is null on first creation,
    // so later reassignments do not reach it.
    emailField.setOnTouchListener(new ClearErrorTouchListener(this, emailField,
        this.emailStatus));
    sendButton.setOnClickListener(this);
    loginButton.setOnClickListener(this);
  }

  /**
   * 设置actionBar
   */
  private void prepareActionBar() {
    String actionbarTitle = getResources().getString(R.string.forgot_pswd);
    setupActionBarRightIcon(true, false, false);
    setActionTile(actionbarTitle);
  }

  @Override
  protected int setContentLayout() {
    return R.layout.activity_forgot_pswd;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    // 发送验证码
      case R.id.btn_forgot_pswd_send:
        this.verifiedEmail();
        // After validation the watcher is reset, and a new touch listener is attached so it
        // carries the emailStatus just computed.
        this.emailWatcher.reset();
        emailField.setOnTouchListener(new ClearErrorTouchListener(this, emailField,
            this.emailStatus));
        emailField.addTextChangedListener(new EmailTextWatcher(this, emailField, progressBar));
        break;
      // 登录
      case R.id.btn_forgot_pswd_login:
        this.finish();
        break;

      default:
        break;
    }
  }

  /**
   * 验证邮箱格式是否正确
   */
  private void verifiedEmail() {
    // Shows the progress bar and clears the field's compound drawables before validating. The
    // remaining UI work happens in DelayedUiRunnable on the new thread.
    this.progressBar.setVisibility(View.VISIBLE);
    this.emailField.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    if (TextUtils.isEmpty(this.emailField.getText())) {
      this.emailStatus = this.getString(R.string.email_null);
    }
    else {
      this.emailStatus =
          AccountValidator.checkEmail(this,
              this.emailField.getText().toString());
    }
    new Thread(new DelayedUiRunnable(this)).start();
  }

  final void initServiceCountDownTimerStatus() {
    // Status 0 makes the send button orange and clickable and hides the countdown text. Status 1
    // disables the button and shows the text. Any other value leaves the views as they are.
    switch (this.timerService.getTimerStatus()) {
    // 空闲开启状态
      case 0:
        this.sendButton.setBackgroundResource(R.drawable.button_shape_orange);
        this.sendButton.setClickable(true);
        this.sendTimeView.setVisibility(View.GONE);
        break;
      // 运行中状态
      case 1:
        this.sendButton.setBackgroundResource(R.drawable.button_shape_enabled);
        this.sendButton.setClickable(false);
        this.sendTimeView.setVisibility(View.VISIBLE);
        break;
    }
  }

  /**
   * 倒计时回调
   */
  private final class CountDownFinishListener implements CountDownCallback {

    @Override
    public final void onTick() {
      // Each tick only posts an empty message 1 to handler; all view updates are left to
      // CountDownHandler.
      ForgotPSWDActivity.this.handler.sendEmptyMessage(1);
    }
  }
}
