/*
 * Routes clicks on the text reader's controls by view id. Back and title finish the activity with
 * result code 101, and the page buttons move to the previous or next chapter. The font button
 * toggles fontPopup below fontButton. Other ids are ignored.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.evrivex.manga.usedtion.R;

final class CartoonTextClickListener implements OnClickListener {
	final CartoonTextActivity activity;

	CartoonTextClickListener(CartoonTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.read_back:
			case R.id.cartoon_title:
				activity.setResult(101);
				activity.finish();
				break;
			case R.id.cartoonPrePage:
				activity.showPreviousChapter();
				break;
			case R.id.cartoonForwrdPage:
				activity.showNextChapter();
				break;
			case R.id.readFont:
				if (activity.fontPopup.isShowing()) {
					activity.fontPopup.dismiss();
				} else {
					activity.fontPopup.showAsDropDown(activity.fontButton);
				}
				break;
		}
	}
}
