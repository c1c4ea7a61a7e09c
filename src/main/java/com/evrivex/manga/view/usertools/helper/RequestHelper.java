package com.evrivex.manga.view.usertools.helper;

import android.os.StrictMode;

/**
 * Lets the calling thread do network work, as UserManager does before its blocking requests.
 */
public final class RequestHelper {

	public static void prepare() {
		// permitAll drops every thread check, disk reads and writes included, not only the network
		// check.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}
}
