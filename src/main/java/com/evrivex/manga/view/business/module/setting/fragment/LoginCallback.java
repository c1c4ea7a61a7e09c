/*
 * Handles the server's reply to a login request made from LoginFragment, with the LoadingDialog
 * shown while it ran. A null reply only closes the dialog. A failed reply marks the email and
 * password fields, stores their translated messages on the fragment, and reports either a
 * linked-devices dialog or a combined toast. A successful reply is returned to the calling
 * activity, which is then finished.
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

final class LoginCallback implements DataCallback {
    private final LoadingDialog dialog;
    /**
     * Package-private so the fragment's views, message fields and host activity can be reached
     * from the callback.
     */
    final LoginFragment loginFragment;

    LoginCallback(LoginFragment fragment, LoadingDialog dialog) {
        this.loginFragment = fragment;
        this.dialog = dialog;
    }

    /**
     * A failed request closes the loading dialog.
     */
    @Override
    public final void onRequestFailed(HttpException httpException) {
        this.dialog.dismiss();
    }

    @Override
    public final void notifyData(ResultTO result) {
        // Any exception thrown while handling the reply is caught by the empty catch at the end
        // and ignored.
        try {
            if (result == null) {
                this.dialog.dismiss();
             } else if (!result.isSuccess()) {
                // Stays empty when the reply carries no result code, so no general line is added
                // to the toast.
                String resultMessage = "";
                if (!TextUtils.isEmpty(result.getResult())) {
                    String status = result.getResult();
                    // The code "403" is translated as if it were "402", so both show the same
                    // text; the raw code is still used for the "305" check below.
                    if (status.equals("403")) {
                        status = "402";
                    }
                    resultMessage = LanguageHelper.translate(this.loginFragment.getActivity(), status);
                }
                // A field with a server message gets the prompt icon on its right, the translated
                // message on the fragment, and the tag "prompt".
                if (!TextUtils.isEmpty(result.getEmailMsg())) {
                    this.loginFragment.emailEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            this.loginFragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                    this.loginFragment.emailMsg = LanguageHelper.translate(this.loginFragment.getActivity(), result.getEmailMsg());
                    this.loginFragment.emailEdit.setTag("prompt");
                }
                if (!TextUtils.isEmpty(result.getPasswordMsg())) {
                    this.loginFragment.pswdEdit.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            this.loginFragment.getActivity().getResources().getDrawable(R.drawable.txt_prompt), null);
                    this.loginFragment.pswdMsg = LanguageHelper.translate(this.loginFragment.getActivity(), result.getPasswordMsg());
                    this.loginFragment.pswdEdit.setTag("prompt");
                }
                // Reads the fragment's message fields, which this method sets only when the reply
                // has a message, so a value already held there also appears.
                StringBuffer stringBuffer = new StringBuffer();
                if (!TextUtils.isEmpty(resultMessage)) {
                    stringBuffer.append(resultMessage);
                    stringBuffer.append("\r\n");
                }
                if (!TextUtils.isEmpty(this.loginFragment.emailMsg)) {
                    stringBuffer.append(this.loginFragment.emailMsg);
                    stringBuffer.append("\r\n");
                }
                if (!TextUtils.isEmpty(this.loginFragment.pswdMsg)) {
                    stringBuffer.append(this.loginFragment.pswdMsg);
                    stringBuffer.append("\r\n");
                }
                String resultstr = stringBuffer.toString();
                if (!TextUtils.isEmpty(resultstr)) {
                    // Drops the final "\r\n"; for example "A\r\nB\r\n" becomes "A\r\nB". An empty
                    // string is left as is.
                    resultstr = resultstr.substring(0, resultstr.length() - 2);
                }
                this.dialog.dismiss();
                // Compares the untranslated code, so "305" opens the host activity's
                // linked-devices dialog instead of a toast.
                if("305".equals(result.getResult())){
                    this.loginFragment.loginActivity.showMoreThanLinkedDevicesDialog();
                }else {
                    ToastUtils.showVerificationToast(this.loginFragment.getActivity(), resultstr);
                }
            } else {
                // The preference syncDialogKey defaults to 0 when missing; only the value 1 causes
                // syncLoginKey to be set to 1.
                if (((Integer) PrefsUtils.getDefault(loginFragment.getActivity(), PreferenceKeys.syncDialogKey, Integer.valueOf(0))).intValue() == 1) {
                    PrefsUtils.putDefault(loginFragment.getActivity(), PreferenceKeys.syncLoginKey, Integer.valueOf(1));
                }
                // The whole reply goes back under "data" with "type" 130 and result code -1
                // (Activity.RESULT_OK), then the activity is finished.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", result);
                intent.putExtras(bundle);
                intent.putExtra("type", 130);
                this.loginFragment.getActivity().setResult(-1, intent);
                this.loginFragment.getActivity().finish();
                //登录成功
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replies of this type are ignored by the login flow.
     */
    @Override
    public void notifyData(UserJsonTO userJsonTO) {
    }
}
