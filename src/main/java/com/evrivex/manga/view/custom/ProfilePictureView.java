package com.evrivex.manga.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.evrivex.manga.view.business.util.ImageHelper;

/**
 * Round picture of a Facebook profile, loaded from the Graph API by the profile id.
 */
public class ProfilePictureView extends RoundImageView {

    public ProfilePictureView(Context context) {
        super(context);
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProfileId(String profileId) {
        // The id goes into the URL as given. type=large asks the Graph API for its large size.
        ImageHelper.getInstance().displayAvatar(
                "https://graph.facebook.com/" + profileId + "/picture?type=large", this);
    }
}
