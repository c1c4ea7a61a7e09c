/*
 * Plays one YouTube video with the native player, falling back to YoutubeWebViewActivity with the
 * "url" extra when initialisation throws or reports failure. On success it forces landscape and
 * gives the "idurl" extra to the player unless the player was restored. When the fallback returns
 * result code 1002, this activity finishes as well.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.evrivex.manga.usedtion.R;

public class YoutubeVideoActivity extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {
	private String videoId;
	private String webUrl;
	private YouTubePlayerView playerView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		videoId = getIntent().getStringExtra("idurl");
		webUrl = getIntent().getStringExtra("url");
		playerView = (YouTubePlayerView) this.findViewById(R.id.player_view);
		try {
			playerView.initialize("YOUR_YOUTUBE_API_KEY", this);
		} catch (Exception e) {
			Intent intent = new Intent(this, YoutubeWebViewActivity.class);
			intent.putExtra("url", webUrl);
			// Request code 1001; on return, onActivityResult checks only the result code.
			startActivityForResult(intent, 1001);
		}
	}

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider arg0,
			YouTubeInitializationResult arg1) {
		Intent intent = new Intent(this, YoutubeWebViewActivity.class);
		intent.putExtra("url", webUrl);
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider arg0, YouTubePlayer arg1,
			boolean arg2) {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// arg2 is the player's was-restored flag, so the video is handed over only on a fresh
		// start.
		if (!arg2) {
			arg1.a(videoId);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		switch (arg1) {
		case 1002:
			finish();
			break;
		default:
			break;
		}

	}

}
