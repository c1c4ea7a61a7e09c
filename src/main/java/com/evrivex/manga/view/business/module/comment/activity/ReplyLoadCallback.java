/*
 * Delivers one page of replies to CommentDetailActivity, deferring it in pendingReplyComment until
 * the header details are loaded. It also keeps activity.page aligned with what was received: when
 * a page after the first fails or comes back empty, page is stepped back so the next load-more
 * asks for it again.
 */
package com.evrivex.manga.view.business.module.comment.activity;

import com.evrivex.manga.view.usertools.api.CommentCallback;
import com.evrivex.manga.view.usertools.common.to.CommentJsonTO;

final class ReplyLoadCallback implements CommentCallback {
	
	final CommentDetailActivity activity;

	private final boolean refresh;

	ReplyLoadCallback(CommentDetailActivity activity, boolean refresh) {
		this.activity = activity;
		this.refresh = refresh;
	}

	@Override
	public final void onError() {
		if(activity.page>1){
			activity.page--;
		}
		activity.commentList.showNoMoreData();
	}

	@Override
	public final void onSuccess(CommentJsonTO loadTO) {
		if((loadTO == null || loadTO.getChild() == null
				|| loadTO.getChild().size() == 0)&& activity.page>1){
			activity.page--;
		}
		if(!activity.detailsLoaded){
			activity.pendingReplyComment  = loadTO;
		}else{
			activity.replySet(loadTO, refresh);
		}
		
	}
}
