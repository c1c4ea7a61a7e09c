/*
 * Refreshes the liked state of the topics shown in a CommunityFragment once a community call
 * succeeds. It reads the liked topic ids from the CommunityClient singleton, sets each topic in
 * the fragment's adapter to 1 if its id is in that list and to 0 otherwise, then asks the adapter
 * to redraw. A failure changes nothing.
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
final class TopicParseCallbackA implements CommunityCallback {
	final private com.evrivex.manga.view.business.module.community.fragment.CommunityFragment fragment;

	TopicParseCallbackA(
			com.evrivex.manga.view.business.module.community.fragment.CommunityFragment communityFragment) {
		this.fragment = communityFragment;
	}

	@Override
	public void onSuccess(CommunityJsonTO data) {
		// The data passed in is not read; the liked ids come from the client for the fragment's
		// activity.
		List<String> parseTopicIdsStr = CommunityClient.getInstance()
				.getLikedTopicIds(this.fragment.getActivity());
		List<CommunityJsonTO> topics = this.fragment.adapter.getData();
		Iterator iterator = topics.iterator();
		while (iterator.hasNext()) {
			CommunityJsonTO topic = (CommunityJsonTO) iterator.next();
			// Resetting to 0 first means a topic no longer in the liked list ends at 0.
			topic.setParseok(0);
			if (parseTopicIdsStr.contains(topic.getTopicId()))
				topic.setParseok(1);
		}
		this.fragment.adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Exception e) {
	}
}
