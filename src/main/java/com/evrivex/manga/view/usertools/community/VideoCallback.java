package com.evrivex.manga.view.usertools.community;

import com.evrivex.manga.view.usertools.common.to.CommunityVideoJsonTo;

/**
 * Listener for a video request. It is told of success with the parsed result, failure, or that no user is logged in.
 */
public interface VideoCallback {

	void onSuccess(CommunityVideoJsonTo result);

	void onFailure();

	void onNotLoggedIn();
}
