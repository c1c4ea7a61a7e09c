/*
 * Hosts one reusable account-editing dialog whose visible fields depend on a numeric mode:
 * username change with or without password, password change, password set, introduction or
 * location. getInstant puts the title, mode and optional old text in the arguments and stores the
 * result listener in a static field. onCreate reads the arguments, and onCreateDialog binds the
 * views, hides every field, shows those the mode needs and then attaches watchers and listeners.
 * The mode also sets one is*Change flag, and the focus and click listeners call back into this
 * class to validate input and write messages to the shared prompt view.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.listener.ClearErrorTouchListener;
import com.evrivex.manga.view.business.listener.EmailTextWatcher;
import com.evrivex.manga.view.business.listener.ReplyTextWatcher;
import com.evrivex.manga.view.business.module.community.util.EmojiManager;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.util.AccountValidator;
import com.evrivex.manga.view.business.util.PromptViewHelper;

public class ChangeAccountAlertDialog extends DialogFragment {

    private TextView titleView;
    private TextView pswdSetPrompt;
    /**
     * The single message line shared by every field; setPrompt, the touch listeners and the length
     * watchers all write to it.
     */
    TextView promptView;
    private TextView userNewLabel;
    private RelativeLayout userNewContainer;
    EditText userNewInput;
    private ProgressBar userNewProgress;
    private TextView cancelButton;
    private TextView changeButton;

    private TextView pswdOldLabel;
    private RelativeLayout pswdOldContainer;
    EditText pswdOldInput;
    private ProgressBar pswdOldProgress;
    private TextView pswdNewLabel;
    private RelativeLayout pswdNewContainer;
    EditText pswdNewInput;
    private ProgressBar pswdNewProgress;
    private TextView pswdConfirmLabel;
    private RelativeLayout pswdConfirmContainer;
    EditText pswdConfirmInput;
    private ProgressBar pswdConfirmProgress;
    EditText introInput;
    EditText locationInput;

    private String title;
    private int modelId;
    private String oldInfo;
    /**
     * For modes 1001 to 1006 changeAccountShow sets exactly one of these six flags; any other mode
     * sets none.
     */
    boolean isUserChange = false;
    boolean isUserNoPswdChange = false;
    boolean isPswdChange = false;
    boolean isPswdSetChange = false;
    boolean isIntroChange = false;
    boolean isLocationChange = false;
    /**
     * Written only by verifiedUserNew, so it holds the last check's result until the next check.
     */
    boolean userNewValid = false;
    private boolean pswdNewValid = false;

    /**
     * Kept in a field because AccountFocusListener asks it whether the text changed before
     * validating.
     */
    EmailTextWatcher userNewWatcher;
    private EmailTextWatcher pswdOldWatcher;
    private EmailTextWatcher pswdNewWatcher;
    private EmailTextWatcher pswdConfirmWatcher;
    /**
     * One focus listener and one click listener serve every field and both buttons.
     */
    private View.OnFocusChangeListener focusListener = new AccountFocusListener(this);
    private View.OnClickListener clickListener = new AccountAlertClickListener(this);
    /**
     * usernameError and newPswdError start null and are filled by the verification methods; an
     * empty or null value means the last check passed.
     */
    String usernameError;
    private String oldPswdError;
    private String newPswdError;
    private String confirmPswdError;

    /**
     * Static, so all instances share it and each getInstant call replaces the listener for any
     * dialog already created.
     */
    static AccountChangedListener sListener;

    /**
     * Only title and mode go into the arguments, so oldInfo is null for dialogs made with this
     * form.
     */
    public static ChangeAccountAlertDialog getInstant(String title, int modelId, AccountChangedListener listener) {
        ChangeAccountAlertDialog fragment = new ChangeAccountAlertDialog();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("modelId", modelId);
        fragment.setArguments(args);
        sListener = listener;
        return fragment;
    }

    public static ChangeAccountAlertDialog getInstant(String title, int modelId, String oldInfo, AccountChangedListener listener) {
        ChangeAccountAlertDialog fragment = new ChangeAccountAlertDialog();
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("modelId", modelId);
        args.putString("oldInfo", oldInfo);
        fragment.setArguments(args);
        sListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading from the arguments means title, mode and old text come back when the framework
        // recreates the fragment.
        title = getArguments().getString("title");
        modelId = getArguments().getInt("modelId");
        oldInfo = getArguments().getString("oldInfo");
    }

    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View alertDialog = LayoutInflater.from(getActivity())
                .inflate(R.layout.alert_dialog_account, null);

        // Views must be bound before clearItems and changeAccountShow change their visibility, and
        // before registerListeners attaches to them.
        initParams(alertDialog);
        clearItems();
        changeAccountShow();
        registerListeners();

        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(alertDialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initParams(View alertDialog){
        cancelButton = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_cancle);
        changeButton = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_change);
        titleView = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_title);
        pswdSetPrompt = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_pswd_set_prompt);
        promptView = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_prompt);

        userNewLabel = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_user_new);
        userNewContainer = (RelativeLayout) alertDialog.findViewById(R.id.rl_alert_dialog_account_user_new);
        userNewInput = (EditText) alertDialog.findViewById(R.id.et_alert_dialog_account_user_new);
        userNewProgress = (ProgressBar) alertDialog.findViewById(R.id.pb_alert_dialog_account_user_new);

        pswdOldLabel = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_pswd_old);
        pswdOldContainer = (RelativeLayout) alertDialog.findViewById(R.id.rl_alert_dialog_account_pswd_old);
        pswdOldInput = (EditText) alertDialog.findViewById(R.id.et_alert_dialog_account_pswd_old);
        pswdOldProgress = (ProgressBar) alertDialog.findViewById(R.id.pb_alert_dialog_account_pswd_old);

        pswdNewLabel = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_pswd_new);
        pswdNewContainer = (RelativeLayout) alertDialog.findViewById(R.id.rl_alert_dialog_account_pswd_new);
        pswdNewInput = (EditText) alertDialog.findViewById(R.id.et_alert_dialog_account_pswd_new);
        pswdNewProgress = (ProgressBar) alertDialog.findViewById(R.id.pb_alert_dialog_account_pswd_new);

        pswdConfirmLabel = (TextView) alertDialog.findViewById(R.id.tv_alert_dialog_account_pswd_confirm);
        pswdConfirmContainer = (RelativeLayout) alertDialog.findViewById(R.id.rl_alert_dialog_account_pswd_confirm);
        pswdConfirmInput = (EditText) alertDialog.findViewById(R.id.et_alert_dialog_account_pswd_confirm);
        pswdConfirmProgress = (ProgressBar) alertDialog.findViewById(R.id.pb_alert_dialog_account_pswd_confirm);

        introInput = (EditText) alertDialog.findViewById(R.id.et_alert_dialog_account_introduction);
        locationInput = (EditText) alertDialog.findViewById(R.id.et_alert_dialog_account_location);

        titleView.setText(title);
    }

    private void clearItems() {
        // The prompt is INVISIBLE rather than GONE, so it keeps its space in the layout while the
        // field rows collapse.
        promptView.setVisibility(View.INVISIBLE);
        pswdSetPrompt.setVisibility(View.GONE);
        userNewLabel.setVisibility(View.GONE);
        pswdOldLabel.setVisibility(View.GONE);
        pswdNewLabel.setVisibility(View.GONE);
        pswdConfirmLabel.setVisibility(View.GONE);
        userNewContainer.setVisibility(View.GONE);
        pswdOldContainer.setVisibility(View.GONE);
        pswdNewContainer.setVisibility(View.GONE);
        pswdConfirmContainer.setVisibility(View.GONE);
        introInput.setVisibility(View.GONE);
        locationInput.setVisibility(View.GONE);
    }

    public void changeAccountShow() {
        // Any mode other than 1001 to 1006 leaves every field hidden.
        switch (modelId) {
            case 1001:
                changeAccountUser();
                break;

            case 1002:
                changeAccountUserForNoPswd();
                break;

            case 1003:
                changeAccountPswd();
                break;

            case 1004:
                changeAccountPswdSet();
                break;

            case 1005:
                introInput.setVisibility(View.VISIBLE);
                // The old text is turned into a SpannableString by EmojiManager, and the cursor is
                // placed after its last character.
                if(!TextUtils.isEmpty(oldInfo)){
                    final SpannableString text = EmojiManager.getInstance()
                            .parseEmojiText(getActivity(), oldInfo);
                    introInput.setText(text);
                    introInput.setSelection(text.length());
                }
                isIntroChange = true;
                break;

            case 1006:
                locationInput.setVisibility(View.VISIBLE);
                if(!TextUtils.isEmpty(oldInfo)){
                    final SpannableString text = EmojiManager.getInstance()
                            .parseEmojiText(getActivity(), oldInfo);
                    locationInput.setText(text);
                    locationInput.setSelection(text.length());
                }
                isLocationChange = true;
                break;
        }
    }

    /**
     * Username change with password shows the new-username and old-password rows and relabels the
     * old-password row with the plain password string.
     */
    public void changeAccountUser() {
        userNewLabel.setVisibility(View.VISIBLE);
        pswdOldLabel.setVisibility(View.VISIBLE);
        userNewContainer.setVisibility(View.VISIBLE);
        pswdOldContainer.setVisibility(View.VISIBLE);
        pswdOldLabel.setText(getActivity().getString(R.string.pswd));
        isUserChange = true;
    }

    /**
     * Username change without a password shows only the new-username row.
     */
    public void changeAccountUserForNoPswd() {
        userNewLabel.setVisibility(View.VISIBLE);
        userNewContainer.setVisibility(View.VISIBLE);
        isUserNoPswdChange = true;
    }

    /**
     * Password change shows the old, new and confirm rows.
     */
    public void changeAccountPswd() {
        pswdOldLabel.setVisibility(View.VISIBLE);
        pswdNewLabel.setVisibility(View.VISIBLE);
        pswdConfirmLabel.setVisibility(View.VISIBLE);
        pswdOldContainer.setVisibility(View.VISIBLE);
        pswdNewContainer.setVisibility(View.VISIBLE);
        pswdConfirmContainer.setVisibility(View.VISIBLE);
        isPswdChange = true;
    }

    /**
     * Password set leaves out the old-password row, shows the set-password hint and relabels the
     * change button as reset.
     */
    public void changeAccountPswdSet() {
        pswdSetPrompt.setVisibility(View.VISIBLE);
        pswdNewLabel.setVisibility(View.VISIBLE);
        pswdConfirmLabel.setVisibility(View.VISIBLE);
        pswdNewContainer.setVisibility(View.VISIBLE);
        pswdConfirmContainer.setVisibility(View.VISIBLE);
        changeButton.setText(getActivity().getString(R.string.reset));
        isPswdSetChange = true;
    }

    /**
     * titleView is null until onCreateDialog has run initParams.
     */
    public void setChangeAccountTitle(String title) {
        titleView.setText(title);
    }

    private void registerListeners() {
        // Each of the four text fields gets the same three pieces: an EmailTextWatcher tied to its
        // progress bar, a ClearErrorTouchListener and the shared focus listener.
        userNewWatcher = new EmailTextWatcher(getActivity(), userNewInput, userNewProgress);
        userNewInput.addTextChangedListener(userNewWatcher);
        // The error string reference is passed as it is now, which is null on first creation;
        // later reassignments of usernameError do not reach this listener.
        userNewInput.setOnTouchListener(new ClearErrorTouchListener(getActivity(), userNewInput,
                usernameError, promptView));
        userNewInput.setOnFocusChangeListener(focusListener);

        pswdOldWatcher = new EmailTextWatcher(getActivity(), pswdOldInput,
                pswdOldProgress);
        pswdOldInput.addTextChangedListener(pswdOldWatcher);
        pswdOldInput.setOnTouchListener(new ClearErrorTouchListener(getActivity(), pswdOldInput,
                oldPswdError, promptView));
        pswdOldInput.setOnFocusChangeListener(focusListener);

        pswdNewWatcher = new EmailTextWatcher(getActivity(), pswdNewInput, pswdNewProgress);
        pswdNewInput.addTextChangedListener(pswdNewWatcher);
        pswdNewInput.setOnTouchListener(new ClearErrorTouchListener(getActivity(), pswdNewInput,
                newPswdError, promptView));
        pswdNewInput.setOnFocusChangeListener(focusListener);

        pswdConfirmWatcher = new EmailTextWatcher(getActivity(), pswdConfirmInput,
                pswdConfirmProgress);
        pswdConfirmInput.addTextChangedListener(pswdConfirmWatcher);
        pswdConfirmInput.setOnTouchListener(new ClearErrorTouchListener(getActivity(), pswdConfirmInput,
                confirmPswdError, promptView));
        pswdConfirmInput.setOnFocusChangeListener(focusListener);

        // Introduction and location share promptView for their length messages, with limits taken
        // from ExtraKeys.
        introInput.addTextChangedListener(new ReplyTextWatcher(getActivity(),introInput,ExtraKeys.introductionLimit,promptView,(byte) 0));
        locationInput.addTextChangedListener(new ReplyTextWatcher(getActivity(),locationInput,ExtraKeys.locationLimit,promptView,(byte) 0));

        cancelButton.setOnClickListener(clickListener);
        changeButton.setOnClickListener(clickListener);
    }

    public void setPrompt(String message) {
        promptView.setText(message);
        PromptViewHelper.show(getActivity(), promptView);
    }

    /**
     * Runs on each focus gain of the new-username field: resets userNewWatcher, builds a new touch
     * listener holding the current usernameError, and adds another EmailTextWatcher that is not
     * kept in a field.
     */
    public void userNewWatch() {
        userNewWatcher.reset();
        userNewInput.setOnTouchListener(new ClearErrorTouchListener(getActivity(), userNewInput, usernameError, promptView));
        userNewInput.addTextChangedListener(new EmailTextWatcher(getActivity(), userNewInput, userNewProgress));
    }

    /**
     * Empty text gives the username_null message, otherwise AccountValidator's result is used, and
     * an empty result counts as valid.
     */
    public boolean verifiedUserNew(){
        // The progress bar is shown for the check and hidden again on both outcomes.
        userNewProgress.setVisibility(View.VISIBLE);
        userNewInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        if (TextUtils.isEmpty(userNewInput.getText())) {
            usernameError = getActivity().getString(R.string.username_null);
        } else {
            usernameError = AccountValidator.validateUsername(getActivity(), userNewInput.getText().toString());
        }

        if (TextUtils.isEmpty(usernameError)) {
            userNewProgress.setVisibility(View.GONE);
            userNewInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getActivity().getResources().getDrawable(R.drawable.txt_ok), null);
            // The tag records the outcome on the view itself, as prompt_ok or prompt.
            userNewInput.setTag("prompt_ok");
            userNewValid = true;
        } else {
            userNewProgress.setVisibility(View.GONE);
            userNewInput.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
            // Only a failure writes to the shared prompt; a success leaves the last message in
            // place.
            setPrompt(usernameError);
            userNewInput.setTag("prompt");
            userNewValid = false;
        }

        return userNewValid;
    }

    /**
     * Applies the same rule as verifiedUserNew to the new password, without icons or tags; a
     * failure shows its message through setPrompt.
     */
    final boolean verifiedPswdNew(){
        if (TextUtils.isEmpty(pswdNewInput.getText())) {
            newPswdError = getActivity().getString(R.string.password_new_null);
        } else {
            newPswdError = AccountValidator.validatePassword(getActivity(), pswdNewInput.getText().toString());
        }

        if (TextUtils.isEmpty(newPswdError)) {
            pswdNewValid = true;
        } else {
            setPrompt(newPswdError);
            pswdNewValid = false;
        }

        return pswdNewValid;
    }

    /**
     * 所依赖的外部接口
     *
     */
    public static interface AccountChangedListener {

        void onAccountChanged(int modelId, String account);
    }
}
