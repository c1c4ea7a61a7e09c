/*
 * Handles the retry button on the network prompt: it hides the prompt and list, shows the loading
 * icon, then asks the activity to load data again.
 */
package com.evrivex.manga.view.business.module.special.activity;

import android.view.View;

import com.evrivex.manga.view.business.util.LocalStore;

final class RetryClickListener implements View.OnClickListener{
	final SpecialListActivity activity;

	RetryClickListener(SpecialListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// page is not reset, so the retry requests whichever page was last attempted.
		this.activity.networkPromptView.setVisibility(View.GONE);
		this.activity.listView.setVisibility(View.GONE);	
		this.activity.loadingIcon.setVisibility(View.VISIBLE);
		
		// This call goes before retrieveData, which checks LocalStore.statusRequestFailed.
		LocalStore.isPublishPassed(this.activity, true);
		this.activity.retrieveData();
	}
}
