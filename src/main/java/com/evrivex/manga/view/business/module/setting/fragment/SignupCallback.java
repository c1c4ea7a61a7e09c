/*
 * Handles the server's reply to a registration request sent by SignupFragment, with the
 * LoadingDialog shown while it ran. A null reply only closes the dialog. A successful reply sets
 * the sync-login preference, returns the reply to the calling activity and finishes it. A failed
 * reply marks the email, user name and password fields, stores their translated errors on the
 * fragment, and shows them in one toast.
 */
package com.evrivex.manga.view.business.module.setting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

final class SignupCallback implements DataCallback {
    private final LoadingDialog loadingDialog;
    final SignupFragment signupFragment;

    SignupCallback(SignupFragment fragment, LoadingDialog dialog) {
        this.signupFragment = fragment;
        this.loadingDialog = dialog;
    }

    @Override
    public final void onRequestFailed(HttpException httpException) {
        // An exception from dismissing the dialog is caught and ignored.
        try{
            this.loadingDialog.dismiss();
        }catch(Exception e){
        }
    }

    @Override
    public final void notifyData(ResultTO result) {
        try {
            if (result == null) {
                this.loadingDialog.dismiss();
            } else if (result.isSuccess()) {
                // Unlike the login path, success always sets syncLoginKey to 1, with no check of
                // syncDialogKey.
                PrefsUtils.putDefault(this.signupFragment.getActivity(), PreferenceKeys.syncLoginKey, Integer.valueOf(1));
                // "type" and the bundle's "data" use different keys, so adding them in this order
                // keeps both extras.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", result);
                intent.putExtra("type", 130);
                intent.putExtras(bundle);
                this.signupFragment.getActivity().setResult(-1, intent);
                // Closes the dialog before finishing the activity that hosts it.
                this.loadingDialog.dismiss();
                this.signupFragment.getActivity().finish();
            }else {
                // The result code is translated as it stands; here no code is remapped.
                String resultMessage = "";
                if (!TextUtils.isEmpty(result.getResult())) {
                    resultMessage = LanguageHelper.translate(this.signupFragment.getActivity(), result.getResult());
                }
                // A field named in the reply gets the prompt icon, its translated error on the
                // fragment, and the tag "prompt", which the fragment's own validation also sets.
                if (!TextUtils.isEmpty(result.getEmailMsg())) {
                    this.signupFragment.emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            this.signupFragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                    this.signupFragment.emailError = LanguageHelper.translate(this.signupFragment.getActivity(), result.getEmailMsg());
                    this.signupFragment.emailEdit.setTag("prompt");
                }
                if (!TextUtils.isEmpty(result.getUserNameMsg())) {
                    this.signupFragment.userEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            this.signupFragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                    this.signupFragment.userError = LanguageHelper.translate(this.signupFragment.getActivity(), result.getUserNameMsg());
                    this.signupFragment.userEdit.setTag("prompt");
                }
                if (!TextUtils.isEmpty(result.getPasswordMsg())) {
                    this.signupFragment.pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            this.signupFragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                    this.signupFragment.pswdError = LanguageHelper.translate(this.signupFragment.getActivity(), result.getPasswordMsg());
                    this.signupFragment.pswdEdit.setTag("prompt");
                }
                // Joins up to four lines in this order: general message, email, user name,
                // password. Each line ends in "\r\n".
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(resultMessage)) {
                    stringBuffer.append(resultMessage);
                    stringBuffer.append("\r\n");
                }
                if (!TextUtils.isEmpty(this.signupFragment.emailError)) {
                    stringBuffer.append(this.signupFragment.emailError);
                    stringBuffer.append("\r\n");
                }
                if (!TextUtils.isEmpty(this.signupFragment.userError)) {
                    stringBuffer.append(this.signupFragment.userError);
                    stringBuffer.append("\r\n");
                }
                if (!TextUtils.isEmpty(this.signupFragment.pswdError)) {
                    stringBuffer.append(this.signupFragment.pswdError);
                    stringBuffer.append("\r\n");
                }
                String resultstr = stringBuffer.toString();
                if (!TextUtils.isEmpty(resultstr)) {
                    // Cuts the final "\r\n"; for example "X\r\n" becomes "X". An empty string is
                    // left as is.
                    resultstr = resultstr.substring(0, resultstr.length() - 2);
                }
                this.loadingDialog.dismiss();
                // With no messages at all, the toast is called with an empty string.
                ToastUtils.showVerificationToast(this.signupFragment.getActivity(), resultstr );
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replies of this type are ignored by the registration flow.
     */
    @Override
    public void notifyData(UserJsonTO userJsonTO) {
    }
}
