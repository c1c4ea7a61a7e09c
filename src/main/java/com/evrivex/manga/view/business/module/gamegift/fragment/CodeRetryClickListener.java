/*
 * Retry handler for the code list's network prompt: it hides the prompt and the list, shows the
 * loading icon, calls LocalStore.isPublishPassed with true, and asks the fragment to fetch again.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment;

import android.view.View;

import com.evrivex.manga.view.business.util.LocalStore;

final class CodeRetryClickListener implements android.view.View.OnClickListener {
    final GameGiftCodeFragment codeFragment;

    CodeRetryClickListener(GameGiftCodeFragment paramGameGiftCodeFragment) {
        this.codeFragment = paramGameGiftCodeFragment;
    }

    public final void onClick(View paramView) {
        this.codeFragment.promptView.setVisibility(View.GONE);
        this.codeFragment.listView.setVisibility(View.GONE);
        this.codeFragment.activity.loadingIcon.setVisibility(View.VISIBLE);
        // Runs before retrieveData, which reads LocalStore.statusRequestFailed and shows the
        // prompt again if that flag is still set.
        LocalStore.isPublishPassed(this.codeFragment.activity, true);
        this.codeFragment.retrieveData();

    }
}
