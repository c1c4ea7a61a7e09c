/*
 * Runnable that downloads text from the given URL and, when it parses as a JSON map, stores the
 * raw response text in default preferences under a language-specific key.
 */
package com.evrivex.manga.view.usertools.community;

import android.content.Context;

import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.account.HttpUtil;

import java.util.Map;

final class GroupCountsTask implements Runnable {
	private final String url;
	private final Context context;
	private final String language;
	GroupCountsTask(CommunityClient client, String url, Context context,
			String language) {
		this.url = url;
		this.context = context;
		this.language = language;
	}

	@Override
	public final void run() {
		try {
			String responseText = HttpUtil.getText(url);
			@SuppressWarnings("unchecked")
			Map<String, String> result = HttpUtil.parseJson(
					responseText, Map.class);
			// Only a non-null parse result leads to a write, and the raw text is saved rather than
			// the map, so an exception before this point stores nothing.
			if (result != null) {
				// For language "en" the key is spCommunityGroupCountKey followed by "_en".
				PrefsUtils.putDefault(context, PreferenceKeys.spCommunityGroupCountKey
						+ "_" + language, responseText);
			}
		} catch (Exception e) {
		}
	}
}
