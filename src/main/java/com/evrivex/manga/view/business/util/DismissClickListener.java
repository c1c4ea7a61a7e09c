/*
 * Closes both the dialog AlertDialogHelper showed last and the dialog given here, skipping
 * whichever one is null.
 */
package com.evrivex.manga.view.business.util;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (AlertDialogHelper.dialog != null)
			AlertDialogHelper.dialog.dismiss();
		if (dialog != null)
			dialog.dismiss();
	}

}
