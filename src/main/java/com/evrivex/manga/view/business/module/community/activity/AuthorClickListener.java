/*
 * Starts UserHomeActivity for the post author, passing parent.authorEmail as the "email" extra.
 * The tap is ignored unless getIsNeedOpenManga on the activity returns true. Its logic matches
 * AuthorAvatarClickListener line for line.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.userhome.activity.UserHomeActivity;

final class AuthorClickListener implements View.OnClickListener {
    
    final CommunityDetailActivity parent;
    
    AuthorClickListener (CommunityDetailActivity activity) {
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
