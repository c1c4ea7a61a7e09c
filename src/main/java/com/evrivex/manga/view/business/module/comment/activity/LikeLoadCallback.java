/*
 * Receives the liker list for the comment and applies it through likeSet, or parks it in
 * pendingLikeComment until the header details are loaded. A failure leaves the liker row
 * unchanged.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class LikeLoadCallback implements CommentCallback {
	
	final CommentDetailActivity activity;


	LikeLoadCallback(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onError() {
	}

	@Override
	public final void onSuccess(CommentJsonTO loadTO) {
		if(!activity.detailsLoaded){
			activity.pendingLikeComment = loadTO;
		}else{
			activity.likeSet(loadTO);
		}
	}
}
