/*
 * Applies the result of a community feed request to a CommunityFragment. An empty or failed later
 * page steps the page counter back. Otherwise each topic's parseok flag is set from the locally
 * known liked topic ids. Page 1 replaces the adapter items, with a sponsored entry added at the
 * end when one is available, while later pages append. Either path ends the pull-to-refresh state
 * one second later and shows the list in place of the loading view.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.view.View;

import com.evrivex.manga.view.business.base.to.ApplovinTO;
import com.evrivex.manga.view.business.util.AdManager;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;
import com.evrivex.manga.view.usertools.community.CommunityClient;

import java.util.List;

final class CommunityDataCallback implements CommunityCallback {
    final CommunityFragment fragment;

    CommunityDataCallback(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(CommunityJsonTO response) {
        // Example: an empty reply for page 3 sets page to 2, so the next pull-up asks for page 3
        // again; page 1 is never lowered.
        if ((response == null || response.getChild() == null || response.getChild().size() == 0)
                && fragment.page > 1) {
            fragment.page--;
        }
        // Runs on success and failure alike, so the refresh indicator ends even when nothing was
        // added.
        fragment.listView.postDelayed(new DelayedRefreshCompleteRunnable(this), 1000L);
        fragment.listView.setVisibility(View.VISIBLE);
        fragment.loadingView.setVisibility(View.GONE);
        List<CommunityJsonTO> communityResultTOs = response == null ? null : response.getChild();

        if (communityResultTOs != null && communityResultTOs.size() > 0) {
            if (fragment.page == 1) {
                // a sponsored entry is appended to the first page
                ApplovinTO applovinTO = AdManager.getApplovinListAd(
                        fragment.context);
                if (applovinTO != null) {
                    // The ad is packed into an ordinary topic; the created-date "Sponsored" is
                    // what ItemClickListener checks to open the click URL stored in the youtube
                    // URL field.
                    CommunityJsonTO model = new CommunityJsonTO();
                    model.setUserName(applovinTO.title);
                    model.setContent(applovinTO.ctaText);
                    model.setCreatedDt("Sponsored");
                    model.setUserPhotoUrl(applovinTO.iconUrl);
                    model.setYoutubeThumbnailUrl(applovinTO.imageUrl);
                    model.setYoutubeUrl(applovinTO.clickUrl);
                    communityResultTOs.add(model);
                }
            }
            List<String> likedTopicIds = CommunityClient.getInstance().getLikedTopicIds(
                    fragment.getActivity());
            // Every topic, the ad entry included, is reset to 0 and becomes 1 only if its id is in
            // the liked list.
            for (CommunityJsonTO topic : communityResultTOs) {
                topic.setParseok(0);
                if (likedTopicIds.contains(topic.getTopicId())) {
                    topic.setParseok(1);
                }
            }
            if (fragment.page == 1) {
                fragment.adapter.replaceItems(communityResultTOs);
                fragment.listView.a(0);
            } else {
                fragment.adapter.appendItems(communityResultTOs);
            }
        } else if (fragment.adapter.getItems().size() == 0) {
            fragment.noDataView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public final void onFailure(Exception e) {
        // Example: a failed request for page 4 sets page to 3, so the next pull-up requests page 4
        // again.
        if (fragment.page > 1) {
            fragment.page--;
        }
        fragment.listView.postDelayed(new DelayedRefreshCompleteRunnable(this), 1000L);
        fragment.loadingView.setVisibility(View.GONE);
        fragment.listView.setVisibility(View.VISIBLE);
    }
}
