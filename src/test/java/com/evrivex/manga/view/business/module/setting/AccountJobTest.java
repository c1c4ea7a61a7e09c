/*
 * Drives the account screens under Robolectric against a local server, which is started before
 * each test. Each test builds an activity, types into its fields, taps a view, then polls until
 * the asynchronous reply shows. Login state is read back through UserManager.getCurrentUser, and
 * logIn reaches the server through the app's own UserManager.login call without any screen. Shared
 * helpers return the newest dialog after idling the main looper, read the latest toast including
 * the app's custom toast layout, and fill an EditText in either an activity or a dialog.
 */
package com.evrivex.manga.view.business.module.setting;

import static com.evrivex.manga.view.JobTests.waitFor;
import static com.evrivex.manga.view.JobTests.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrivex.manga.server.StubServer;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.StartDriver;
import com.evrivex.manga.view.business.activity.MainActivity;
import com.evrivex.manga.view.business.module.setting.activity.AccountSettingActivity;
import com.evrivex.manga.view.business.module.setting.activity.ForgotPSWDActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginDirectionActivity;
import com.evrivex.manga.view.business.module.setting.activity.ProfileDetailActivity;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.account.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Accounts on the server stand-in: sign-up, login and logout, forgotten password, Facebook
 * sign-in, account settings (rename, password, linked devices, avatar) and profile details.
 * The server keeps its accounts for the whole run, so each test uses its own account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    /**
     * Set again before each test from Robolectric and used for UserManager and PrefsUtils calls,
     * string resources and the queue of started activities.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before any screen is built, so the app's first request already has a server to
        // reach.
        StubServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void signUpLogsInAndTheDrawerShowsTheNameATakenEmailIsRefused() throws Exception {
        // signUp always sets the password dora1234. This first email is one the server already
        // holds, so the sign-up must be refused with a toast and the screen must stay open.
        LoginActivity taken = signUp("anna@mail.example", "Annie");
        // The assertion that follows repeats the condition, so if the wait runs out it fails and
        // shows the toast text actually seen.
        waitFor(() -> "This email is already taken.".equals(toast()));
        assertEquals("This email is already taken.", toast());
        assertFalse(taken.isFinishing());

        // A new email succeeds and the sign-up screen finishes itself, which is what the wait
        // watches for.
        LoginActivity signup = signUp("dora@mail.example", "Dora");
        waitFor(signup::isFinishing);
        assertTrue(signup.isFinishing());
        // A fresh MainActivity reads the stored user. Opening the pop-up menu shows the logged-in
        // name row, which fills in with the name just signed up.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.popUpMenu).performClick();
        TextView name = main.findViewById(R.id.popUpMenuYesLoginUserName);
        waitFor(() -> "Dora".contentEquals(name.getText()));
        assertEquals("Dora", name.getText().toString());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyEmailThenLogsInAndOut() throws Exception {
        // Built without the TAG extra that signUp passes, so the login form's fields are the ones
        // in use.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the checks' progress rings show only while a check runs
        assertFalse(login.findViewById(R.id.pb_login_email).isShown() || login.findViewById(R.id.pb_login_pswd).isShown());
        type(login, R.id.et_login_email, "anna@mail.example");
        type(login, R.id.et_login_pswd, "wrong123");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "The password is wrong.".equals(toast()));
        assertEquals("The password is wrong.", toast());
        assertEquals("prompt", login.findViewById(R.id.et_login_pswd).getTag());

        type(login, R.id.et_login_email, "");
        login.findViewById(R.id.btn_login).performClick();
        // Checked straight after the click with no wait, so an empty email is refused before any
        // server round trip.
        assertEquals(app.getString(R.string.email_null), toast());

        type(login, R.id.et_login_email, "anna@mail.example");
        type(login, R.id.et_login_pswd, "anna1234");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // On success the screen finishes and the stored user carries the server's name for this
        // account.
        assertEquals("Anna", UserManager.getCurrentUser(app).getUserName());

        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_account_setting_logout).performClick();
        // Logout first asks for confirmation. Tapping Yes finishes the settings screen and clears
        // the current user before the next line runs, since nothing is waited for.
        dialog().findViewById(R.id.alertDialogYes).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(null, UserManager.getCurrentUser(app));
    }

    @Test
    public void theForgottenPasswordScreenSendsAndCountsDown() throws Exception {
        ForgotPSWDActivity forgot = Robolectric.buildActivity(ForgotPSWDActivity.class).setup().get();
        type(forgot, R.id.et_forgot_pswd_email, "ben@mail.example");
        forgot.findViewById(R.id.btn_forgot_pswd_send).performClick();
        View prompt = forgot.findViewById(R.id.tv_forgot_pswd_prompt);
        waitFor(() -> prompt.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        // Once the send succeeds, the prompt shows and the send button stops taking clicks while
        // its countdown runs.
        assertFalse(forgot.findViewById(R.id.btn_forgot_pswd_send).isClickable());
    }

    @Test
    public void facebookSignInRegistersThePerson() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No account is made beforehand: the Facebook path both registers and logs in, and the
        // stored email is the one the server returns for it.
        login.findViewById(R.id.btn_login_signup_facebook).performClick();
        waitFor(login::isFinishing);
        assertEquals("fb.reader@mail.example", UserManager.getCurrentUser(app).getEmail());
    }

    @Test
    public void accountSettingsRenameChangeThePasswordAndListTheDevices() throws Exception {
        // Eve's password is dora1234 because signUp always uses it, which is why both dialogs
        // below give it as the old password.
        LoginActivity signup = signUp("eve@mail.example", "Eve");
        waitFor(signup::isFinishing);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_account_setting_user).performClick();
        Dialog rename = dialog();
        type(rename, R.id.et_alert_dialog_account_user_new, "Evelyn");
        // A rename needs the current password as well as the new name.
        type(rename, R.id.et_alert_dialog_account_pswd_old, "dora1234");
        rename.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        TextView name = settings.findViewById(R.id.tv_account_setting_user_show);
        waitFor(() -> "Evelyn".contentEquals(name.getText()));
        assertEquals("Evelyn", name.getText().toString());

        settings.findViewById(R.id.ll_account_setting_pswd).performClick();
        Dialog password = dialog();
        // A wrong old password is sent first. The dialog stays open with the server's message in
        // its prompt, so the same dialog is reused.
        type(password, R.id.et_alert_dialog_account_pswd_old, "wrong123");
        type(password, R.id.et_alert_dialog_account_pswd_new, "eve56789");
        type(password, R.id.et_alert_dialog_account_pswd_confirm, "eve56789");
        password.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        TextView prompt = password.findViewById(R.id.tv_alert_dialog_account_prompt);
        waitFor(() -> prompt.getText().length() > 0);
        assertEquals("The old password is wrong.", prompt.getText().toString());
        // Only the old-password field is retyped; the new and confirm fields still hold eve56789.
        type(password, R.id.et_alert_dialog_account_pswd_old, "dora1234");
        password.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        waitFor(() -> !password.isShowing());
        assertFalse(password.isShowing());
        // These calls go to the server directly. The old password now fails and the new one works;
        // the successful call also leaves Eve logged in.
        assertFalse(logIn("eve@mail.example", "dora1234"));
        assertTrue(logIn("eve@mail.example", "eve56789"));

        settings.findViewById(R.id.ll_account_setting_linked_devices).performClick();
        // The linked-devices row opens LoginDirectionActivity. Its summary counts one session for
        // Eve.
        assertEquals(LoginDirectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1 logged in", ((TextView) settings.findViewById(R.id.tv_account_setting_linked_devices_show)).getText().toString());
    }

    @Test
    public void theAvatarIsPickedCroppedAndUploaded() throws Exception {
        // The crop step below expects the album item with id 2 to resolve to photo_green.png, so
        // the pictures are put in place first.
        StartDriver.putPictures();
        logIn("anna@mail.example", "anna1234");
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // the camera is handed a content URI to write the photo to, not a file URI
        settings.findViewById(R.id.riv_account_setting_avatar_img).performClick();
        // withText finds the view labelled Camera inside the chooser dialog's window.
        withText(dialog().getWindow().getDecorView(), "Camera").performClick();
        IntentForResult camera = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals("content", ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());

        settings.findViewById(R.id.riv_account_setting_avatar_img).performClick();
        withText(dialog().getWindow().getDecorView(), "Album").performClick();
        IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the gallery's answer as the content URI of image 2; the screen reacts by
        // starting a crop request for that picture's file.
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2")));
        IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertTrue(crop.intent.getData().getPath().endsWith("photo_green.png"));
        // The crop hands back a 150 by 150 bitmap in the data extra. The screen uploads it, and
        // the user's image URL then points under /files/uploads/.
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        waitFor(() -> UserManager.getCurrentUser(app).getImageUrl().contains("/files/uploads/"));
        assertTrue(UserManager.getCurrentUser(app).getImageUrl().contains("/files/uploads/"));
    }

    @Test
    public void profileDetailsAreSetAndShowAgain() throws Exception {
        // The boolean result is not checked here; Anna's account and password are known to the
        // server.
        logIn("anna@mail.example", "anna1234");
        ProfileDetailActivity profile = Robolectric.buildActivity(ProfileDetailActivity.class).setup().get();
        profile.findViewById(R.id.ll_profile_detail_location).performClick();
        Dialog location = dialog();
        type(location, R.id.et_alert_dialog_account_location, "Oslo");
        location.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        waitFor(() -> !location.isShowing());
        Thread.sleep(1100); // the rows take a tap a second
        profile.findViewById(R.id.ll_profile_detail_bio).performClick();
        Dialog bio = dialog();
        type(bio, R.id.et_alert_dialog_account_introduction, "Likes ghost stories.");
        bio.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        waitFor(() -> !bio.isShowing());
        Thread.sleep(1100); // the rows take a tap a second
        profile.findViewById(R.id.ll_profile_detail_gender).performClick();
        // The gender dialog is confirmed with its preset choice, which the check on the new screen
        // expects to read Female.
        dialog().findViewById(R.id.btn_gender_confirm).performClick();
        Thread.sleep(1100); // the rows take a tap a second
        profile.findViewById(R.id.ll_profile_detail_age).performClick();
        Dialog age = dialog();
        // Age is also confirmed with its preset; only a non-empty value is checked afterwards.
        age.findViewById(R.id.btn_age_confirm).performClick();
        waitFor(() -> !age.isShowing());

        // A second screen is built so the values come back from what was saved, not from the first
        // screen's views.
        ProfileDetailActivity again = Robolectric.buildActivity(ProfileDetailActivity.class).setup().get();
        assertEquals("Oslo", text(again, R.id.tv_profile_detail_location_show));
        assertEquals("Likes ghost stories.", text(again, R.id.tv_profile_detail_bio_show));
        assertEquals("Female", text(again, R.id.tv_profile_detail_gender_show));
        assertFalse(text(again, R.id.tv_profile_detail_age_show).isEmpty());
    }

    @Test
    public void aWrongTokenIsRefused() throws Exception {
        logIn("anna@mail.example", "anna1234");
        String email = UserManager.getCurrentUser(app).getEmail();
        // Keeps the account's email, stored under a key equal to the made-up token, while the
        // token itself is one the server never issued. The password change is then refused with a
        // prompt to log in again.
        PrefsUtils.putDefault(app, "userToken", "not-a-token");
        PrefsUtils.putDefault(app, "not-a-token", email);
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.ll_account_setting_pswd).performClick();
        Dialog password = dialog();
        type(password, R.id.et_alert_dialog_account_pswd_old, "anna1234");
        type(password, R.id.et_alert_dialog_account_pswd_new, "anna9999");
        type(password, R.id.et_alert_dialog_account_pswd_confirm, "anna9999");
        password.findViewById(R.id.tv_alert_dialog_account_change).performClick();
        TextView prompt = password.findViewById(R.id.tv_alert_dialog_account_prompt);
        waitFor(() -> prompt.getText().length() > 0);
        assertEquals("Please log in again.", prompt.getText().toString());
    }

    /** Logs in through the app's own call; true when the server took the password. */
    private boolean logIn(String email, String password) throws Exception {
        // One slot lets the anonymous callback hand back its answer. It starts as null so the wait
        // can tell "no reply yet" from false; if no reply ever comes, unboxing null in the return
        // throws NullPointerException.
        final Boolean[] ok = new Boolean[1];
        UserManager.login(app, email, password, new com.evrivex.manga.view.usertools.DataCallback() {
            @Override
            public void onRequestFailed(com.litesuits.http.exception.HttpException e) {
                // A transport failure counts as a refused login.
                ok[0] = false;
            }

            @Override
            public void notifyData(com.evrivex.manga.view.usertools.common.to.UserJsonTO data) {
            }

            @Override
            public void notifyData(com.evrivex.manga.view.usertools.common.to.ResultTO data) {
                // The server's success flag decides the result, so a wrong password gives false,
                // not an exception.
                ok[0] = data.isSuccess();
            }
        });
        waitFor(() -> ok[0] != null);
        return ok[0];
    }

    /** The newest dialog, once the shown dialog fragments are committed. */
    private static Dialog dialog() {
        // Runs pending main-thread work first, so a dialog fragment shown by the last click has
        // created its Dialog. Without this, the latest dialog could be an older one or null.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * TAG 1 opens the sign-up form. The method returns right after the click, leaving callers to
     * wait for either the refusal toast or the screen finishing.
     */
    private LoginActivity signUp(String email, String userName) {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("TAG", 1);
        LoginActivity signup = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(signup, R.id.et_signup_email, email);
        type(signup, R.id.et_signup_user, userName);
        type(signup, R.id.et_signup_pwsd, "dora1234");
        signup.findViewById(R.id.btn_signup).performClick();
        return signup;
    }

    /**
     * Overloaded for Activity and Dialog because each has its own findViewById.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast, which is a plain one or the app's verification toast view. */
    private static String toast() {
        // Gives null before any toast, so waits that compare with equals can run from the start.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View view = ShadowToast.getLatestToast().getView();
        // The app's verification toast puts its text in a custom view. A plain toast has no such
        // child, and its text comes from the shadow instead.
        TextView text = view == null ? null : view.findViewById(R.id.textVerificationToast);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
