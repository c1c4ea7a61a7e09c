/*
 * Starts a new post from CommunityActivity. A guest is sent to LoginActivity with request code 0.
 * A logged-in user opens CommunityWriteActivity with request code 1001, passing the current
 * language and groupBy, and groupKey only when groupBy is "group".
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.util.LanguageHelper;
import com.evrivex.manga.view.usertools.account.UserManager;

final class WriteButtonClickListener implements View.OnClickListener {
    
    final CommunityActivity parent;
    
    WriteButtonClickListener (CommunityActivity activity) {
        this.parent = activity;
    }

    @Override
    public final void onClick(View v) {
        if (UserManager.getUserCredentials(parent.getActivity())==null) {
            Intent intent = new Intent(parent,LoginActivity.class);
            parent.startActivityForResult(intent,0);
        } else {
            Intent intent = new Intent(parent.getActivity(),CommunityWriteActivity.class);
            intent.putExtra("language", LanguageHelper.getLanguage(parent.getActivity()));
            intent.putExtra("communityGroupBy", parent.groupBy);
            // groupBy must not be null, since equals is called on it; any value other than "group"
            // sends no groupKey.
            if (parent.groupBy.equals("group")) {
                intent.putExtra("groupKey", parent.groupKey);
            }
            parent.startActivityForResult(intent,1001);
        }
    }

}
