/*
 * Opens PictrueSelectShowActivity for a tapped comment image, passing the comment's image URL list
 * as "List" and the tapped ImageView's id as "ID". That is the same extra key ReplyActionHandler
 * event 1006 fills with a list position.
 */
package com.evrivex.manga.view.business.module.message;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.evrivex.manga.view.business.module.community.activity.PictrueSelectShowActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.io.Serializable;

final class ImageClickListener implements View.OnClickListener {
	final NewReplyActivity activity;
	private final CommunityJsonTO commentTO;
	private final ImageView imageView;
	
	ImageClickListener(final NewReplyActivity activity, final CommunityJsonTO commentTO, final ImageView imageView) {
		this.activity = activity;
		this.commentTO = commentTO;
		this.imageView = imageView;
	}
	
	@Override
	public void onClick(final View v) {
		Intent intent = new Intent(activity, PictrueSelectShowActivity.class);
		intent.putExtra("List", (Serializable)commentTO.getImageUrls());
		intent.putExtra("ID", imageView.getId());
		activity.startActivity(intent);
	}
}
