// Stand-in for the YouTube Android Player API's YouTubePlayer (com.google.android.youtube.player).
package com.google.android.youtube.player;

public interface YouTubePlayer {

	/** Loads and plays the video. */
	void a(String videoId);

	interface Provider {
		void initialize(String developerKey, OnInitializedListener listener);
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
