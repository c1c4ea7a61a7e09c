/*
 * Opens CommunityDetailActivity for a tapped reply. The bundle carries the item, its adapter index
 * and a flag marking entry from a reply.
 */
package com.evrivex.manga.view.business.module.userhome.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class UserHomeCommunityReplyItemClickListener implements AdapterView.OnItemClickListener {
    final UserHomeCommunityReplyFragment fragment;

    UserHomeCommunityReplyItemClickListener(final UserHomeCommunityReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // list position is offset by the pull-to-refresh header
        final int n3 = n - 1;
        final CommunityJsonTO communityJsonTO = (CommunityJsonTO) this.fragment.adapter.getItems().get(n3);
        final Intent intent = new Intent(this.fragment.getActivity(), CommunityDetailActivity.class);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("community", communityJsonTO);
        bundle.putInt("position", n3);
        // This flag is the only difference from the community-post listener's bundle, and it tells
        // the detail screen that it was opened from a reply.
        bundle.putBoolean("isReplyEnter", true);
        intent.putExtras(bundle);
        // With request code 1, the result comes back to this fragment.
        this.fragment.startActivityForResult(intent, 1);
    }
}
