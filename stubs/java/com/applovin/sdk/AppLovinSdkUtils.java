// Stand-in for the AppLovin SDK's AppLovinSdkUtils (com.applovin.sdk): opening an ad's link shows
// it with whatever app views links.
package com.applovin.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AppLovinSdkUtils {

	private AppLovinSdkUtils() {
	}

	public static boolean openUrl(Context context, String url, AppLovinSdk sdk) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}
}
