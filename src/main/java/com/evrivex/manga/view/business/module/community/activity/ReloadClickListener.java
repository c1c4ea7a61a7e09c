/*
 * On a retry click, shows emptyStateLayout in place of networkPromptLayout and calls the
 * activity's initViewPageLayout again; every click repeats all three steps.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    
    final CommunityDetailActivity parent;
    
    ReloadClickListener (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void onClick(View v) {
        parent.emptyStateLayout.setVisibility(View.VISIBLE);
        parent.networkPromptLayout.setVisibility(View.GONE);
        parent.initViewPageLayout();                
    }

}
