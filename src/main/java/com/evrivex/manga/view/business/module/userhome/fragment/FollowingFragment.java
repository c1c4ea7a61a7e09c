package com.evrivex.manga.view.business.module.userhome.fragment;

/**
 * The fragment to hold the following list
 */
public class FollowingFragment extends FollowFragment {
	@Override
	protected String getFollowType() {
		// Selects the following request and its empty message.
		return "following";
	}
}
