/*
 * Swaps the download queue content area whenever a tab is checked. It asks DownLoadQueueActivity
 * for the fragment matching the checked id and commits a replace transaction, so every switch
 * creates a fresh fragment.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evrivex.manga.usedtion.R;

final class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
	final DownLoadQueueActivity activity;
	
	RadioGroupCheckListener(DownLoadQueueActivity downLoadQueueActivity) {
		activity = downLoadQueueActivity;
	}
	
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment renewFragment = activity.getInstanceByIndex(checkedId);
		activity.fragmentManager.beginTransaction().replace(R.id.downloadQueueContent, renewFragment).commit();
	}
}
