/*
 * Handles the result of a replies request for UserHomeCommunityReplyFragment. It updates the
 * fragment's page counter, its adapter and the list, loading, network-prompt and no-data views. A
 * first-page result replaces the items and can scroll once to a reply id held by the host
 * activity. Later pages are appended. A failed later page rolls page back, undoing the increment
 * made by the pull-up listener.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.text.TextUtils;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

import java.util.ArrayList;
import java.util.List;

final class UserHomeCommunityReplyLoadCallback implements CommunityCallback {
    final UserHomeCommunityReplyFragment fragment;

    UserHomeCommunityReplyLoadCallback(final UserHomeCommunityReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(final Exception ex) {
        ToastUtils.showLongToastRes(this.fragment.context, R.string.default_txt);
        if (this.fragment.listView.isRefreshing()) {
            this.fragment.listView.onRefreshComplete();
        }
        // Only a failed first load switches to the no-data view. A failed later page keeps the
        // rows already shown and decrements page, so page 2 failing returns page to 1.
        if (this.fragment.page == 1) {
            this.fragment.networkPromptView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.noDataView.setVisibility(View.VISIBLE);
            this.fragment.loadingView.setVisibility(View.GONE);
        } else {
            this.fragment.page--;
        }
    }

    @Override
    public final void onSuccess(final CommunityJsonTO communityJsonTO) {
        this.fragment.loadingView.setVisibility(View.GONE);
        if (this.fragment.listView.isRefreshing()) {
            this.fragment.listView.onRefreshComplete();
        }
        // This parses as (non-empty child) || page != 1. An empty first page shows the no-data
        // view. An empty or null later page still comes here and appends an empty list.
        if (communityJsonTO.getChild() != null && communityJsonTO.getChild().size() > 0
                || this.fragment.page != 1) {
            final List<CommunityJsonTO> child = communityJsonTO.getChild() != null
                    ? communityJsonTO.getChild() : new ArrayList<CommunityJsonTO>();
            for (final CommunityJsonTO communityJsonTO2 : child) {
                // Each reply's parse flag is reset to 0 before it reaches the adapter.
                communityJsonTO2.setParseok(0);
            }
            if (this.fragment.page == 1) {
                this.fragment.adapter.replaceItems(child);
                this.fragment.adapter.notifyDataSetChanged();
                // The host activity's id is matched here against getReplyId, not the topic id, and
                // the comparison ignores case. The scan stops at the first hit and sets the id to
                // null, so the jump happens once.
                if (!TextUtils.isEmpty(this.fragment.hostActivity.getBundleCommunityDetailId())) {
                    int n = 0;
                    for (final CommunityJsonTO communityJsonTO3 : child) {
                        if (this.fragment.hostActivity.getBundleCommunityDetailId().equalsIgnoreCase(communityJsonTO3.getReplyId())) {
                            // list position is offset by the pull-to-refresh header
                            this.fragment.listView.a(n + 1);
                            this.fragment.hostActivity.setBundleCommunityDetailId(null);
                            break;
                        }
                        ++n;
                    }
                }
            } else {
                // Later pages are appended, keeping earlier rows at their positions.
                this.fragment.adapter.addItems(child);
            }
            this.fragment.listView.setVisibility(View.VISIBLE);
            this.fragment.loadingView.setVisibility(View.GONE);
            this.fragment.networkPromptView.setVisibility(View.GONE);
            this.fragment.noDataView.setVisibility(View.GONE);
        } else {
            this.fragment.networkPromptView.setVisibility(View.GONE);
            this.fragment.listView.setVisibility(View.GONE);
            this.fragment.noDataView.setVisibility(View.VISIBLE);
        }
    }
}
