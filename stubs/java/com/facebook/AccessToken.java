// Stand-in for the Facebook SDK's AccessToken (com.facebook): the token of the signed-in person,
// and the current one, whose changes are told to the AccessTokenTrackers.
package com.facebook;

public final class AccessToken {

	private static AccessToken current;

	private final String token;
	private final String userId;

	public AccessToken(String token, String userId) {
		this.token = token;
		this.userId = userId;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		AccessToken old = current;
		// Kept in memory only; the Facebook SDK also stores the current token across restarts.
		current = accessToken;
		if (old != accessToken) {
			AccessTokenTracker.notifyChanged(old, accessToken);
		}
	}

	/** The current token. */
	public static AccessToken a() {
		return getCurrentAccessToken();
	}

	/** Sets the current token; null signs out. */
	public static void a(AccessToken accessToken) {
		setCurrentAccessToken(accessToken);
	}

	/** The token string. */
	public String b() {
		return token;
	}

	/** The Facebook user id. */
	public String i() {
		return userId;
	}
}
