/*
 * Shows an editor where the user types danmu text and picks one of eight colors, then sends it for
 * the image whose URL was given at creation. newInstance puts the URL in the arguments bundle,
 * onCreate reads it back, and onCreateDialog inflates the layout, wires the listeners and
 * preselects the first color. onCheckedChanged keeps selectedColor matched to the checked button,
 * and confirm hands the trimmed text and color to DanmuManager. The cancel button, the back key
 * and a successful confirm each resume the danmu display.
 */
package com.evrivex.manga.view.business.module.manga.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.custom.ColorChooseRadioButton;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

public class DanmuEditDialog extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	/**
	 * Read from the arguments in onCreate and passed to sendDanmu as the image the danmu belongs
	 * to.
	 */
	private String imageUrl;

	private EditText contentInput;

	private RadioGroup colorGroup;

	private ColorChooseRadioButton colorButton1;

	private ColorChooseRadioButton colorButton2;

	private ColorChooseRadioButton colorButton3;

	private ColorChooseRadioButton colorButton4;

	private ColorChooseRadioButton colorButton5;

	private ColorChooseRadioButton colorButton6;

	private ColorChooseRadioButton colorButton7;

	private ColorChooseRadioButton colorButton8;

	private TextView confirmView;

	/**
	 * Color int of the checked button; set from button 1 in onCreateDialog and replaced on each
	 * check change.
	 */
	private int selectedColor;

	/**
	 * Keeping the URL in the arguments bundle rather than only a field lets onCreate read it again
	 * when the system recreates the fragment.
	 */
	public static DanmuEditDialog newInstance(String imageUrl) {
		DanmuEditDialog fragment = new DanmuEditDialog();

		Bundle args = new Bundle();
		args.putString("imageUrl", imageUrl);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Requires creation through newInstance; a fragment built without arguments gets null from
		// getArguments here.
		this.imageUrl = getArguments().getString("imageUrl");

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_danmu_edit, null);

		contentInput = (EditText) layout.findViewById(R.id.et_danmu_edit_content);
		colorGroup = (RadioGroup) layout.findViewById(R.id.rg_danmu_edit_color_choose);
		colorButton1 = (ColorChooseRadioButton) layout.findViewById(R.id.ccrb_danmu_edit_color_choose_1);
		colorButton2 = (ColorChooseRadioButton) layout.findViewById(R.id.ccrb_danmu_edit_color_choose_2);
		colorButton3 = (ColorChooseRadioButton) layout.findViewById(R.id.ccrb_danmu_edit_color_choose_3);
		colorButton4 = (ColorChooseRadioButton) layout.findViewById(R.id.ccrb_danmu_edit_color_choose_4);
		colorButton5 = (ColorChooseRadioButton) layout.findViewById(R.id.ccrb_danmu_edit_color_choose_5);
		colorButton6 = (ColorChooseRadioButton) layout.findViewById(R.id.ccrb_danmu_edit_color_choose_6);
		colorButton7 = (ColorChooseRadioButton) layout.findViewById(R.id.ccrb_danmu_edit_color_choose_7);
		colorButton8 = (ColorChooseRadioButton) layout.findViewById(R.id.ccrb_danmu_edit_color_choose_8);

		TextView cancelView = (TextView) layout.findViewById(R.id.tv_danmu_edit_cancle);
		this.confirmView = (TextView) layout.findViewById(R.id.tv_danmu_edit_confirm);

		cancelView.setOnClickListener(this);
		this.confirmView.setOnClickListener(this);
		this.colorGroup.setOnCheckedChangeListener(this);

		// Preselecting the first color gives selectedColor a value even if the user never touches
		// the group.
		this.colorButton1.setChecked(true);
		this.selectedColor = this.colorButton1.getColor();

		Dialog dialog = new Dialog(getActivity(), R.style.dialog);
		dialog.setContentView(layout);
		// Touching outside the dialog does not close it, so it only closes through the cancel or
		// confirm buttons or the back key, and all of those resume the danmu display.
		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	/**
	 * Runs for the back key, since outside touches are disabled; dismiss() from the buttons does
	 * not reach onCancel, so those paths call resumeDanmu themselves.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);

		DanmuManager.getInstance().resumeDanmu(getActivity());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_danmu_edit_cancle:

			DanmuManager.getInstance().resumeDanmu(getActivity());

			dismiss();

			break;
		case R.id.tv_danmu_edit_confirm:
			String content = this.contentInput.getText().toString();

			// Empty or whitespace-only input, such as "   ", trims to "" and leaves the dialog
			// open with nothing sent.
			if (!TextUtils.isEmpty(content.trim())) {

				// The dialog is resumed and dismissed before sending; the color is sent as its
				// decimal string, so opaque white 0xFFFFFFFF goes as "-1".
				DanmuManager.getInstance().resumeDanmu(getActivity());

				dismiss();

				DanmuManager.getInstance().sendDanmu(getActivity(), this.imageUrl,
						new DanmuSendCallback(DanmuEditDialog.this), content.trim(), selectedColor + "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The default branch falls back to button 1's color, which covers an id of -1 when the
		// group has no checked button.
		switch (checkedId) {
		case R.id.ccrb_danmu_edit_color_choose_1:

			this.selectedColor = this.colorButton1.getColor();

			break;
		case R.id.ccrb_danmu_edit_color_choose_2:

			this.selectedColor = this.colorButton2.getColor();

			break;
		case R.id.ccrb_danmu_edit_color_choose_3:

			this.selectedColor = this.colorButton3.getColor();

			break;
		case R.id.ccrb_danmu_edit_color_choose_4:

			this.selectedColor = this.colorButton4.getColor();

			break;
		case R.id.ccrb_danmu_edit_color_choose_5:

			this.selectedColor = this.colorButton5.getColor();

			break;
		case R.id.ccrb_danmu_edit_color_choose_6:

			this.selectedColor = this.colorButton6.getColor();

			break;
		case R.id.ccrb_danmu_edit_color_choose_7:

			this.selectedColor = this.colorButton7.getColor();

			break;
		case R.id.ccrb_danmu_edit_color_choose_8:

			this.selectedColor = this.colorButton8.getColor();

			break;
		default:
			this.selectedColor = this.colorButton1.getColor();
			break;
		}
	}
}
