/*
 * Retry button on the network prompt: hides the list, shows the loading view, calls
 * LocalStore.isPublishPassed with true, then reruns the fragment's data request.
 */
package com.evrivex.manga.view.business.module.original.fragment;

import android.view.View;

import com.evrivex.manga.view.business.util.LocalStore;

final class RetryClickListener implements View.OnClickListener {
	final OriginalFragment fragment;

	RetryClickListener(OriginalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.listView.setVisibility(View.GONE);
		this.fragment.loadingView.setVisibility(View.VISIBLE);
		LocalStore.isPublishPassed(fragment.activity, true);
		this.fragment.retrieveData();
	}
}
