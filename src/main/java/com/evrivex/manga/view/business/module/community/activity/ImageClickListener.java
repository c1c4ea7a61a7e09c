/*
 * Opens PictrueSelectShowActivity when a post image is clicked. It passes the topic's image URL
 * list as "List" and an id as "ID". The clicked view argument is unused; the id comes from the
 * CustomImageView given at construction.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.view.business.module.community.util.CustomImageView;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.io.Serializable;

final class ImageClickListener implements View.OnClickListener {
    
    final CommunityDetailActivity parent;
    private final CommunityJsonTO topic;
    private final CustomImageView imageView;
    
    ImageClickListener (CommunityDetailActivity activity, CommunityJsonTO topicBody, CustomImageView image) {
        this.parent = activity;
        this.topic = topicBody;
        this.imageView = image;
    }

    @Override
    public final void onClick(View v) {
        Intent intents = new Intent(parent, PictrueSelectShowActivity.class);
        Bundle bundleb = new Bundle();
        // getImageUrls must return a Serializable list, or this cast throws ClassCastException.
        bundleb.putSerializable("List", (Serializable) topic.getImageUrls());
        bundleb.putInt("ID", imageView.getId());
        intents.putExtras(bundleb);
        parent.startActivity(intents);        
    }
}
