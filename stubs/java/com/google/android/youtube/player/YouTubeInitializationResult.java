// Stand-in for the YouTube Android Player API's YouTubeInitializationResult
// (com.google.android.youtube.player).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SERVICE_MISSING
}
