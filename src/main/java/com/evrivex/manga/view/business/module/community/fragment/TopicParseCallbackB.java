/*
 * Does the same liked-state refresh as TopicParseCallbackA: after a successful call it reloads the
 * liked topic ids from CommunityClient, marks each adapter topic 1 when liked and 0 otherwise, and
 * notifies the adapter; a failure leaves the list unchanged.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import com.evrivex.manga.view.usertools.community.CommunityCallback;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.util.Iterator;
import java.util.List;

/**
 * 
 * <p>Description:刷新列表中话题的点赞状态</p>
 */
final class TopicParseCallbackB implements CommunityCallback {

	final private CommunityFragment fragment;

	TopicParseCallbackB(CommunityFragment communityFragment) {
		this.fragment = communityFragment;
	}

	@Override
	public void onSuccess(CommunityJsonTO data) {
		List<String> likedIds = CommunityClient.getInstance().getLikedTopicIds(
				this.fragment.getActivity());
		Iterator iterator = this.fragment.adapter
				.getData().iterator();
		while (iterator.hasNext()) {
			CommunityJsonTO topic = (CommunityJsonTO) iterator
					.next();
			// Every topic is reset before the check, so a topic missing from likedIds always ends
			// at 0.
			topic.setParseok(0);
			if (likedIds.contains(topic.getTopicId()))
				topic.setParseok(1);
		}
		this.fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Exception e) {
	}
}
