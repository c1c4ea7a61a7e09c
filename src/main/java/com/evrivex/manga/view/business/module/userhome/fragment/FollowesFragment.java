package com.evrivex.manga.view.business.module.userhome.fragment;

/**
 * The fragment to hold the followers list
 */
public class FollowesFragment extends FollowFragment {
	
	@Override
	protected String getFollowType() {
		// Selects the followers request in retrieveData.
		return "follower";
	}
}
