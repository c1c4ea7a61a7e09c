// Stand-in for the Facebook SDK's Profile (com.facebook): the profile fetch the app asks for has
// nothing to do here, since "/me" answers from the configured person.
package com.facebook;

public final class Profile {

	private Profile() {
	}

	/** Fetches the current profile: nothing to fetch in the stand-in. */
	public static void b() {
	}
}
