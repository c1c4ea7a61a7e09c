/*
 * Retry handler for the redeem list's network prompt: it swaps the prompt and the list for the
 * loading icon, calls LocalStore.isPublishPassed with true, then calls retrieveData on the
 * fragment.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment;

import android.view.View;

import com.evrivex.manga.view.business.util.LocalStore;

final class RedeemRetryClickListener implements android.view.View.OnClickListener {
    final GameGiftRedeemFragment redeemFragment;

    RedeemRetryClickListener(GameGiftRedeemFragment paramGameGiftRedeemFragment) {
        this.redeemFragment = paramGameGiftRedeemFragment;
    }

    public final void onClick(View paramView) {
        this.redeemFragment.promptView.setVisibility(View.GONE);
        this.redeemFragment.listView.setVisibility(View.GONE);
        this.redeemFragment.activity.loadingIcon.setVisibility(View.VISIBLE);
        // Runs before retrieveData, which checks LocalStore.statusRequestFailed and shows the
        // prompt again if it is still set.
        LocalStore.isPublishPassed(this.redeemFragment.activity, true);
        this.redeemFragment.retrieveData();

    }
}
