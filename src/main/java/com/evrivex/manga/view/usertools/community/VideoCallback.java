package com.evrivex.manga.view.usertools.community;

import com.evrivex.manga.view.usertools.common.to.CommunityVideoJsonTo;

/**
 * Listener for a video request. It is told of start, success with the parsed result, and finish.
 */
public interface VideoCallback {

	void onStart();

	void onVideoSuccess(CommunityVideoJsonTo result);

	void onFinish();
}
