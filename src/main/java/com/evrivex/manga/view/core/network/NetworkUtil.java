/*
 * Reports whether the device has a network connection by scanning every network the
 * ConnectivityManager lists; isNetworkAvailable and isConnected simply delegate to
 * isNetworkConnected.
 */
package com.evrivex.manga.view.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state checks. The three names mean the same: some network interface reports CONNECTED.
 */
public final class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkConnected(context);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no network info the answer is false; the first interface
		// in CONNECTED state returns true at once, and CONNECTING or other states never count.
		if (connectivityManager != null) {
			NetworkInfo[] nwInfo = connectivityManager.getAllNetworkInfo();
			if (nwInfo != null) {
				for (int i = 0; i < nwInfo.length; i++) {
					if (nwInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
