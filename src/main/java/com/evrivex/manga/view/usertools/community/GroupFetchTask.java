/*
 * Runnable that downloads the community group list, parses it into a CommunityGroupJsonTO and,
 * when parsing yields an object, writes it to a file named group in a communitygroup folder under
 * the app's files directory, then sets the client's groupsStale flag.
 */
package com.evrivex.manga.view.usertools.community;

import android.content.Context;

import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.common.to.CommunityGroupJsonTO;

import java.io.File;

final class GroupFetchTask implements Runnable {
	private final CommunityClient client;
	private final Context context;
	GroupFetchTask(CommunityClient client, Context context) {
		this.client = client;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			String responseText = HttpUtil.getText("http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getGroups");
			CommunityGroupJsonTO to = HttpUtil
					.parseJson(responseText, CommunityGroupJsonTO.class);
			if (to != null) {
				File target = new File(context.getFilesDir()
						+ "/communitygroup");
				// Creates the folder only when no directory of that name exists yet, before the
				// object is written into it.
				if (!(target.exists() && target.isDirectory())) {
					target.mkdirs();
				}

				LocalStore.writeObject(to,
						new File(target, "group"));
				// Set only after the write call returns, so a null parse or an exception earlier
				// leaves the flag unchanged.
				client.groupsStale = true;
			}
		} catch (Exception e) {
		}
	}
}
