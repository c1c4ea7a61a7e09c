/*
 * Account settings screen. On creation it looks up the current user and fills the username, email,
 * password status, linked-device count and avatar views, then routes every row tap through one
 * onClick switch. Username and password edits go through ChangeAccountAlertDialog with a mode code
 * and a shared AccountSettingTextListener. Logout uses a hand-built dialog whose buttons feed back
 * into the same onClick. Avatar changes start in onSelectPhotoClicked with ActionDialog and return
 * through onActivityResult, where the picture is cropped, shown, and offered to UploadFaceDialog.
 */
package com.evrivex.manga.view.business.module.setting.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.common.dialog.ChangeAccountAlertDialog;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.setting.dialog.UploadFaceDialog;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;

import java.io.File;

/**
 * 账户信息管理页面<br>
 */
public class AccountSettingActivity extends BaseActivity implements View.OnClickListener {

  private LinearLayout introductionRow;
  private LinearLayout userRow;
  private LinearLayout passwordRow;
  private TextView logoutView;
  TextView usernameView;
  TextView passwordStatusView;
  private TextView emailView;
  private LinearLayout linkedDevicesRow;
  private TextView linkedDevicesView;

  /**
   * Built anew on each showLogOutDialog call; it is only non-null after the logout row has been
   * tapped once.
   */
  private Dialog logoutDialog;
  private ImageView avatarView;
  /**
   * Snapshot of the current user taken in initParams; null when no user is available, which
   * disables the username and password edits.
   */
  private UserInfoEntity userInfo;
  private ChangeAccountAlertDialog passwordDialog;
  private ChangeAccountAlertDialog usernameDialog;

  /**
   * One listener instance is shared by both account dialogs, so results from either arrive at the
   * same AccountSettingTextListener.
   */
  private ChangeAccountAlertDialog.AccountChangedListener accountChangeListener =
      new AccountSettingTextListener(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initParams must run first, because it looks up the views and the current user that the rest
    // of the screen relies on.
    this.initParams();
    this.prepareActionBar();
  }

  /**
   * 初始化参数
   */
  private void initParams() {
    introductionRow = (LinearLayout) findViewById(R.id.ll_account_setting_introduction);
    userRow = (LinearLayout) findViewById(R.id.ll_account_setting_user);
    usernameView = (TextView) findViewById(R.id.tv_account_setting_user_show);
    passwordRow = (LinearLayout) findViewById(R.id.ll_account_setting_pswd);
    passwordStatusView = (TextView) findViewById(R.id.tv_account_setting_pswd_show);
    logoutView = (TextView) findViewById(R.id.tv_account_setting_logout);
    emailView = (TextView) findViewById(R.id.tv_account_setting_email_show);
    linkedDevicesRow = (LinearLayout) findViewById(R.id.ll_account_setting_linked_devices);
    linkedDevicesView = (TextView) findViewById(R.id.tv_account_setting_linked_devices_show);

    // 设置点击监听
    introductionRow.setOnClickListener(this);
    userRow.setOnClickListener(this);
    passwordRow.setOnClickListener(this);
    logoutView.setOnClickListener(this);
    linkedDevicesRow.setOnClickListener(this);

    // 展示图片
    avatarView = (ImageView) findViewById(R.id.riv_account_setting_avatar_img);

    // 填充数据
    userInfo = UserManager.getCurrentUser(this);
    // With no current user every field keeps its layout default, and the avatar is not loaded.
    if (userInfo != null) {
      this.usernameView.setText(userInfo.getUserName());
      UserManager.displayAvatar(this, userInfo.getImageUrl(), this.avatarView);
      this.emailView.setText(userInfo.getEmail());

      // The password itself is never displayed; the row only says whether a password has been set.
      if (TextUtils.isEmpty(userInfo.getPassword())) {
        this.passwordStatusView.setText(this.getString(R.string.pswd_set_no));
      }
      else {
        this.passwordStatusView.setText(this.getString(R.string.pswd_set_unshow));
      }

      String loginCount = userInfo.getLoginCount();
      // A missing or empty login count is shown as 1. For example, an empty count produces
      // linked_devices_show formatted with "1".
      if (TextUtils.isEmpty(loginCount)) {
        loginCount = "1";
      }
      this.linkedDevicesView.setText(this.getString(R.string.linked_devices_show, loginCount));
    }
  }

  private void prepareActionBar() {
    String actionbarTitle = getResources().getString(R.string.account_setting);
    setupActionBarRightIcon(true, false, false);
    setActionTile(actionbarTitle);
  }

  @Override
  protected int setContentLayout() {
    return R.layout.activity_account_setting;
  }

  @Override
  public void onClick(View v) {
    // 点击相应事件
    switch (v.getId()) {
      // 查看已关联设备
      case R.id.ll_account_setting_linked_devices:
        startActivity(new Intent(AccountSettingActivity.this, LoginDirectionActivity.class));
        break;
      // 修改个人展示信息
      case R.id.ll_account_setting_introduction:
        startActivity(new Intent(AccountSettingActivity.this, ProfileDetailActivity.class));
        break;
      // 修改用户名
      case R.id.ll_account_setting_user:
        // The username and password dialogs open only when a user is loaded and the network is
        // available; otherwise the tap does nothing.
        if (userInfo != null && NetworkUtil.isNetworkAvailable(this)) {
          this.showChangeUserNameDialog();
        }
        break;
      // 修改密码
      case R.id.ll_account_setting_pswd:
        if (userInfo != null && NetworkUtil.isNetworkAvailable(this)) {
          this.showChangePassWordDialog();
        }
        break;
      // 退出登录
      case R.id.tv_account_setting_logout:
        this.showLogOutDialog();
        break;
      // alertDialogNo and alertDialogYes are the logout dialog's buttons, which showLogOutDialog
      // wires to this listener. They can only fire after that dialog exists, so logoutDialog is
      // non-null here.
      case R.id.alertDialogNo:
        if (this.logoutDialog.isShowing()) {
          this.logoutDialog.dismiss();
        }
        break;
      case R.id.alertDialogYes:
        // The user is logged out before the dialog is dismissed and the screen finishes, so the
        // result code and the preference resets always follow a logout.
        UserManager.logout(this.getActivity());
        if (this.logoutDialog.isShowing()) {
          this.logoutDialog.dismiss();
        }
        // Result code 204 is set before finish, so the activity that started this screen receives
        // it in its own result callback.
        this.setResult(204);
        
        // Both sync flags are reset to 0 for the next login.
        PrefsUtils.putDefault(this.getActivity(), PreferenceKeys.syncDialogKey, 0);
        PrefsUtils.putDefault(this.getActivity(), PreferenceKeys.syncLoginKey, 0);
        
        this.finish();
        break;

      default:
        break;
    }
  };

  /**
   * 修改用户名对话框
   */
  private void showChangeUserNameDialog() {
    // The mode passed to the dialog depends on whether the stored password is empty: 1002 without
    // a password, 1001 with one. The title is the same in both cases.
    if (TextUtils.isEmpty(userInfo.getPassword())) {
      this.usernameDialog =
          ChangeAccountAlertDialog.getInstant(this.getString(R.string.username_change),
              1002, this.accountChangeListener);
    }
    else {
      this.usernameDialog =
          ChangeAccountAlertDialog.getInstant(this.getString(R.string.username_change),
              1001, this.accountChangeListener);
    }
    // The dialog instance is kept in a field, so the latest one stays reachable after it is shown.
    this.usernameDialog.show(this.getSupportFragmentManager(), "");
  }

  /**
   * 修改密码
   */
  private void showChangePassWordDialog() {
    // An empty stored password opens the dialog with the set-password title and mode 1004.
    // Otherwise it uses the change-password title and mode 1003.
    if (TextUtils.isEmpty(userInfo.getPassword())) {
      this.passwordDialog =
          ChangeAccountAlertDialog.getInstant(this.getString(R.string.password_set),
              1004, this.accountChangeListener);
    }
    else {
      this.passwordDialog =
          ChangeAccountAlertDialog.getInstant(this.getString(R.string.password_change),
              1003, this.accountChangeListener);
    }
    this.passwordDialog.show(this.getSupportFragmentManager(), "");
  }

  /**
   * 退出登录
   */
  private void showLogOutDialog() {
    // The layout is inflated without a parent, because the Dialog gets it through setContentView.
    View layout = LayoutInflater.from(this).inflate(R.layout.alert_dialog, null);
    TextView title = (TextView) layout.findViewById(R.id.alertDialogTitle);
    TextView content = (TextView) layout.findViewById(R.id.alertDialogcontent);
    TextView no = (TextView) layout.findViewById(R.id.alertDialogNo);
    TextView yes = (TextView) layout.findViewById(R.id.alertDialogYes);
    title.setText(this.getString(R.string.logout));
    content.setText(this.getString(R.string.logout_confirm));
    no.setText(this.getString(R.string.no));
    yes.setText(this.getString(R.string.dialogPositiveButton));
    // Both buttons report back to this activity's onClick, which recognises them by view id.
    no.setOnClickListener(this);
    yes.setOnClickListener(this);
    this.logoutDialog = new Dialog(this, R.style.dialog);
    this.logoutDialog.setContentView(layout);
    this.logoutDialog.show();
    // Called after show. Taps outside the dialog then do not close it; only the two buttons do.
    this.logoutDialog.setCanceledOnTouchOutside(false);
  }

  /**
   * Without network the tap does nothing. Otherwise ActionDialog is opened with
   * AccountSettingActionHandler, which receives the chosen action.
   */
  public void onSelectPhotoClicked(View view) {
    if (NetworkUtil.isNetworkAvailable(this)) {
      ActionDialog dialog =
          new ActionDialog(this, "0", new AccountSettingActionHandler(this));
      dialog.show();
    }
  }

  /**
   * 保存数据
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The pending image path is read from the "path" shared preferences, where the camera flow
    // keeps it, and is copied into the saved state under the same key.
    String path = this.getSharedPreferences("path", MODE_PRIVATE).getString("path", "");
    // saving the fields
    if (outState != null) {
      outState.putString("path", path);
    }
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
  }


  /**
   * 获取返回数据
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed results are ignored for every request code.
    if (resultCode != RESULT_OK) {
      return;
    }

    switch (requestCode) {
    // 拍照的返回
      case 3023:
        // 3023 is the camera return. The photo path is read back from the "path" preferences, and
        // the file is sent to crop with request code 4566 only if it exists.
        String imagePath = this.getSharedPreferences("path", MODE_PRIVATE).getString("path", "");
        File file = new File(imagePath);
        if (file.exists()) {
          this
              .startActivityForResult(ActionDialog.buildCropIntent(Uri.fromFile(file)), 4566);
        }
        break;
      // 图片剪切完成的返回
      case 4566:
        // A crop result carries the bitmap in the "data" extra. When it is present, the bitmap is
        // shown at once and UploadFaceDialog receives the avatar's current drawable.
        final Bitmap bitmap = data.getParcelableExtra("data");
        Uri uri = data.getData();
        if (bitmap != null) {
          avatarView.setImageBitmap(bitmap);
          UploadFaceDialog comfirmDialog = new UploadFaceDialog();
          comfirmDialog.setFaceDrawable(AccountSettingActivity.this.getFaceDrawable());
          comfirmDialog.show(this.getSupportFragmentManager(), "");
        }
        else {
          // Without a bitmap, the returned URI is resolved to a file through the MediaStore DATA
          // column and sent back to crop with request code 4566. Its result then comes back to
          // this same case.
          if (uri != null) {
            final String[] filePathColumns =
                {
                  MediaStore.Images.Media.DATA
                };
            Cursor c = null;
            // Any failure while querying or reading the path is dropped silently. The cursor is
            // still closed in finally.
            try {
              c = this.getContentResolver().query(uri, filePathColumns, null, null, null);
              if (c != null) {
                if (c.moveToFirst()) {
                  int columnIndex = c.getColumnIndex(filePathColumns[0]);
                  String pic = c.getString(columnIndex);
                  File picFile = new File(pic);
                  if (!picFile.exists()) {
                    ToastUtils.showLongToast(this, "Image not found");
                  }
                  else {
                    this.startActivityForResult(ActionDialog.buildCropIntent(Uri.fromFile(picFile)),
                        4566);
                  }
                }
              }
            } catch (Exception ignored) {
            } finally {
              if (c != null) {
                c.close();
              }
            }
          }
        }
        break;
      default:
        // Unrecognised request codes are only traced to the debug log.
        DebugLog.logTrace();
    }
  }

  /**
   * 获取图片
   * 
   * @return 图片
   */
  public Drawable getFaceDrawable() {
    // Returns null before initParams has found the avatar view; otherwise returns whatever the
    // avatar currently shows, including a freshly cropped bitmap.
    return avatarView == null ? null : avatarView.getDrawable();
  }
}
