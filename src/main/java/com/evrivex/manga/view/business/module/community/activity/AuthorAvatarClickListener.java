/*
 * Opens UserHomeActivity for the post author when the avatar is tapped, passing parent.authorEmail
 * as the "email" extra. This happens only when the activity's getIsNeedOpenManga returns true;
 * otherwise the tap does nothing.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;

final class AuthorAvatarClickListener implements View.OnClickListener {
    
    final CommunityDetailActivity parent;
    
    AuthorAvatarClickListener (CommunityDetailActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void onClick(View v) {
        if (parent.getIsNeedOpenManga()){
            Intent authorIntent = new Intent(parent, UserHomeActivity.class);
            authorIntent.putExtra("email", parent.authorEmail);
            parent.startActivity(authorIntent);
        }                
    }

}
