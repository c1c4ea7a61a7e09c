/*
 * Fetches JSON data for one BaseActivity or one BaseFragment and delivers it through their
 * notifyDataSetChanged and onRequestFailed callbacks. request() may first serve a cached copy from
 * the app's cache directory and refresh it in the background once it is over an hour old.
 * Otherwise it checks connectivity and starts an asynchronous request whose handler updates the
 * screen and the cache. The handlers read the package-private fields directly, and HTTP failures
 * feed the throttled error report.
 */
package com.evrivex.manga.view.business.common.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.base.fragment.BaseFragment;
import com.evrivex.manga.view.business.cache.keys.CacheKeys;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;

import java.io.File;

public class RetrieveDataService {
	/**
	 * After hideProgress runs for a fragment, both activity and fragment are set, so each owner
	 * check also tests fragment == null.
	 */
	BaseActivity activity;

	BaseFragment fragment;

	private LiteHttpClient httpClient = null;
	/**
	 * These two fields persist between calls and change only when request() gets enough arguments,
	 * so a later call with fewer arguments reuses the earlier values.
	 */
	String cacheFileName = "";
	String cacheType = "";

	private ProgressDialog progressDialog;

	private HttpAsyncExcutor asyncExecutor;

	public static boolean debugMode = false;

	public RetrieveDataService(BaseActivity activity) {
		this.activity = activity;
		this.progressDialog = new ProgressDialog(activity);
		initClients();
	}

	public RetrieveDataService(BaseFragment fragment) {
		this.fragment = fragment;
		this.progressDialog = new ProgressDialog(fragment.getActivity());
		initClients();
	}

	private void initClients() {
		httpClient = LiteHttpClient.a(getContext());
		asyncExecutor = new HttpAsyncExcutor();
	}

	/**
	 * The arguments are url, page (default "0"), cache name and cache type, and the site name is
	 * appended to the cache name, so "list" becomes "list_" plus the site name. Any exception,
	 * including one from an empty argument list, is swallowed.
	 */
	public final void request(String... strings) {
		try {
			String url = strings[0];
			String page = "0";
			if (strings.length >= 2) {
				page = strings[1];
			}
			if (strings.length >= 3) {
				cacheFileName = strings[2] + "_" + BaseApplication.getInstance().getSiteName();
			}
			if (strings.length >= 4) {
				cacheType = strings[3];
			}

			if (CacheKeys.TRUE_VALUE.equals(cacheType)) {
				boolean loaded = loadFromCache(page);
				try {
					// A missing timestamp reads as 0, so cached data without one is always
					// refreshed.
					long lastCacheRetrieveTime = (Long) PrefsUtils.getDefault(getContext(), PreferenceKeys.spCacheSystemTimeKey + "_" + cacheFileName, 0L);
					// 离上次更新时间超过一小时则重新拉取.
					if (loaded) {
						if ((System.currentTimeMillis() - lastCacheRetrieveTime) > 60 * 60 * 1000L) {
							Request request = new Request(url);
							asyncExecutor.a(httpClient, request, new CacheSaveHandler(this));
						}
						// Once cached data is shown, the method returns whether or not a refresh
						// was started; the refresh result only updates the cache.
						return;
					}
				} catch (Exception e) {
				}
			}

			if (!NetworkUtil.isNetworkAvailable(getContext())) {
				com.evrivex.manga.view.business.util.ToastUtils.showLongToast(getContext(),
						getContext().getString(R.string.network_unavailabe));
				hideProgress();
				if (fragment != null) fragment.onRequestFailed(getContext().getResources().getString(R.string.default_network_connection_failed_txt)); else
				activity.onRequestFailed(getContext().getResources().getString(
						R.string.default_network_connection_failed_txt));
				return;
			}

			Request request = new Request(url);

			if (activity != null && fragment == null) {
				asyncExecutor.a(httpClient, request, new ActivityResultHandler(this, page, url));
			} else {
				asyncExecutor.a(httpClient, request, new FragmentResultHandler(this, page, url));
			}

		} catch (Exception e) {
		}
	}

	final Context getContext() {
		return (activity != null && fragment == null) ? activity : fragment.getActivity();
	}

	private boolean loadFromCache(String page) {
		boolean result = false;
		JsonTO innerJsonTO = null;
		try {
			String dirPath = null;
			dirPath = getContext().getFilesDir() + "/cache/" + cacheFileName;
			File articleCacheFile = new File(dirPath);
			// A missing or unreadable file leaves innerJsonTO null, so the method returns false
			// and request() goes to the network.
			if (articleCacheFile.exists())
				innerJsonTO = (JsonTO) LocalStore.readObject(articleCacheFile);
		} catch (Throwable e) {
		}

		if (innerJsonTO != null) {
			if (activity != null && fragment == null) {
				activity.notifyDataSetChanged(innerJsonTO, Integer.parseInt(page));
			} else {
				fragment.notifyDataSetChanged(innerJsonTO, Integer.parseInt(page));
			}
			result = true;
		}
		return result;
	}

	public final void hideProgress() {
		progressDialog.dismiss();
		if (activity != null && fragment == null) {
			activity.loadingIcon.setVisibility(View.GONE);
		} else {
			activity = (BaseActivity) fragment.getActivity();
			if (null != activity)
				activity.loadingIcon.setVisibility(View.GONE);
		}
	}

	private static long lastReportTime = 0L;

	synchronized void reportError(String url, HttpException e) {
		// 300 minutes is 18,000,000 ms. lastReportTime is static and starts at 0, so the first
		// failure is reported, and the window is shared by all instances.
		try {
			// 5小时上报一次
			if (System.currentTimeMillis() - lastReportTime > 300 * 60 * 1000L) {
				lastReportTime = System.currentTimeMillis();
				new Thread(new ErrorReportTask(this, url, e)).start();
			}
		} catch (Throwable e1) {
		}
	}
}
