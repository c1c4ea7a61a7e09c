/*
 * Handles clicks on the detail screen's back icon, its refresh icon and the two save-image dialog
 * buttons, choosing the action by view id. Any exception thrown by an action is caught here and
 * goes no further.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;

final class DetailClickListener implements View.OnClickListener {
    final FanworkDetailActivity activity;
	
	DetailClickListener (FanworkDetailActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.showBack:
				// 101 is the same result code the activity sets on the Back key, so the caller
				// sees both exits alike.
				activity.setResult(101);
				activity.finish();
				break;
			case R.id.showRefreshIcon:
				ToastUtils.showLongToast(activity, activity.getString(R.string.updating_manga_info));
				activity.retrieveData();
				break;
			case R.id.alertDialogYes:
				// ImageSaveTask is an inner class, so it is created through the activity instance;
				// it downloads the URL that ImageLongClickListener stored in activity.imageUrl.
				activity.new ImageSaveTask().execute();
				activity.dialog.dismiss();
				break;
			case R.id.alertDialogNo:
				activity.dialog.dismiss();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
