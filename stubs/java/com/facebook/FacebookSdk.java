// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): only the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static Context applicationContext;

	private FacebookSdk() {
	}

	private static void setContext(Context context) {
		if (applicationContext == null && context != null) {
			applicationContext = context.getApplicationContext();
		}
	}

	/** The application context. The real SDK is set up by its provider at start; here it is taken from the running application. */
	public static Context f() {
		if (applicationContext == null) {
			try {
				setContext((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
			} catch (Exception e) {
				throw new IllegalStateException("no application", e);
			}
		}
		return applicationContext;
	}
}
