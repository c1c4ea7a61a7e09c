// Stand-in for the AppLovin SDK's AppLovinSdk (com.applovin.sdk): one instance per application,
// serving no ads.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {

	private static AppLovinSdk instance;

	private AppLovinSdk() {
	}

	public static AppLovinSdk getInstance(Context context) {
		if (instance == null) {
			instance = new AppLovinSdk();
		}
		return instance;
	}
}
