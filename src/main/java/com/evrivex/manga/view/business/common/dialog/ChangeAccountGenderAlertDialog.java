/*
 * Shows a one-wheel picker with the male and female strings and saves the choice through
 * UserManager.setGender. The starting gender string picks the wheel position. The confirm button
 * maps the position back to a string, opens a loading dialog and passes a GenderChangeCallback to
 * the save request, and either button closes the picker.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.setting.dialog.LoadingDialog;
import com.evrivex.manga.view.custom.pickerview.LoopView;
import com.evrivex.manga.view.usertools.account.UserManager;

import java.util.ArrayList;
import java.util.List;

public class ChangeAccountGenderAlertDialog extends DialogFragment implements View.OnClickListener {

    public TextView cancelButton;
    public TextView confirmButton;
    public LoopView genderPicker;

    private String selectedGender;
    private Context context;
    GenderSelectedListener selectedListener;

    int genderIndex = 0;

    List<String> genders = new ArrayList<String>();

    /**
     * The framework recreates fragments with this constructor, which leaves the context, gender
     * and listener null.
     */
    public ChangeAccountGenderAlertDialog() {
    }

    public ChangeAccountGenderAlertDialog(Context context, String selectedGender, GenderSelectedListener selectedListener) {
        this.context = context;
        this.selectedGender = selectedGender;
        this.selectedListener = selectedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.alert_dialog_account_gender, null);

        // Empty text or the male string selects index 0 and the female string selects 1; any other
        // text leaves genderIndex unchanged, which is 0 on a new instance.
        if(TextUtils.isEmpty(selectedGender))
            genderIndex = 0;
        else {
            if(getString(R.string.gender_male).equals(selectedGender)){
                genderIndex = 0;
            } else if(getString(R.string.gender_female).equals(selectedGender)){
                genderIndex = 1;
            }
        }

        initView(view);

        Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initView(View view) {
        cancelButton = (TextView) view.findViewById(R.id.btn_gender_cancel);
        confirmButton = (TextView) view.findViewById(R.id.btn_gender_confirm);

        genderPicker = (LoopView) view.findViewById(R.id.picker_gender);

        genderPicker.initStyle();

        genderPicker.setTextSize(18.0F);

        genderPicker.setListener(new GenderPickerListener(this));

        // The list order fixes the mapping used in onCreateDialog and onClick: index 0 is male and
        // index 1 is female.
        genders.add(getString(R.string.gender_male));
        genders.add(getString(R.string.gender_female));

        genderPicker.setItems((ArrayList<String>) genders);
        genderPicker.setCurrentItem(genderIndex);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_gender_cancel:
                dismiss();
                break;

            case R.id.btn_gender_confirm:
                // Without a listener the choice is not saved and the picker simply closes.
                if (selectedListener != null) {
                    // Any index other than 0 is saved as female.
                    String gender = genderIndex == 0 ? getString(R.string.gender_male) : getString(R.string.gender_female);
                    LoadingDialog loadingDialog = LoadingDialog.newInstance(getString(R.string.saving));
                    loadingDialog.show(getFragmentManager(), "");
                    UserManager.setGender(context, gender, new GenderChangeCallback(this, loadingDialog));
                }

                // The loading dialog is shown as a separate fragment, so this dismiss does not
                // close it.
                dismiss();
                break;
        }
    }

    /**
     * 所依赖的外部接口
     *
     */
    public static interface GenderSelectedListener {

        void onGenderSelected(String gender);
    }
}
