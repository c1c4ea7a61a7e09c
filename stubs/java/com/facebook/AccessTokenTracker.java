// Stand-in for the Facebook SDK's AccessTokenTracker (com.facebook): told of each change of the
// current access token from its creation until a() stops it.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class AccessTokenTracker {

	private static final List<AccessTokenTracker> TRACKERS = new ArrayList<AccessTokenTracker>();

	public AccessTokenTracker() {
		TRACKERS.add(this);
	}

	protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

	/** Stops tracking. */
	public void a() {
		TRACKERS.remove(this);
	}

	static void notifyChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
		// Trackers run at once, inside the setter; the SDK tells them through a local broadcast,
		// later.
		for (AccessTokenTracker tracker : new ArrayList<AccessTokenTracker>(TRACKERS)) {
			tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
		}
	}
}
