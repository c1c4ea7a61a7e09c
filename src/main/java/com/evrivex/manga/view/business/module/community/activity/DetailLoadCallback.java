/*
 * Receives a response body and either holds it in cachedLikeResponse or hands it straight to
 * likeSet, depending on detailsLoaded. A failure is ignored, so the screen is left unchanged.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

final class DetailLoadCallback implements CommunityCallback {
    
    final CommunityDetailActivity activity;
    
    DetailLoadCallback (CommunityDetailActivity absActivity) {
        this.activity = absActivity;
    }
    
    @Override
    public final void onFailure(Exception result) {                
    }
    
    @Override
    public final void onSuccess(CommunityJsonTO likeBody) {
        // Keep the response until the details are loaded, then apply it directly
        if (!activity.detailsLoaded) {
            // A later response overwrites any earlier one still held here.
            activity.cachedLikeResponse = likeBody;
        } else {
            activity.likeSet(likeBody);
        }
    }
}
