/*
 * Opens the user-home screen for one entry of the detail activity's like-user list, passing that
 * user's email as the "email" extra.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;

final class OpenUserHomeListener implements View.OnClickListener {
    private final int position;
    final CommunityDetailActivity activity;

    OpenUserHomeListener(CommunityDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Does nothing unless getIsNeedOpenManga() is true; the position is fixed at construction,
        // and the cast assumes likeUsers holds a LikeUser at that index.
        if (activity.getIsNeedOpenManga()) {
            CommunityDetailActivity.LikeUser toUser = (CommunityDetailActivity.LikeUser) activity.likeUsers.get(position);
            Intent intent = new Intent(activity, UserHomeActivity.class);
            intent.putExtra("email", toUser.email);
            activity.startActivity(intent);
        }
    }
}
