/*
 * Receives the favorites of another user and shows them on the activity. The response's child
 * entries become BookTO objects, sorted into a manga list and an original list that live on the
 * activity. The radio group is then set up to show them. A failed request shows the network prompt
 * instead.
 */
package com.evrivex.manga.view.business.module.userhome.activity;

import android.view.View;

import com.litesuits.http.exception.HttpException;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.common.to.ResultTO;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class OtherFavoritesDataCallback implements DataCallback {
	final OtherFavoritesActivity activity;

	OtherFavoritesDataCallback(OtherFavoritesActivity otherfavoritesactivity) {
		activity = otherfavoritesactivity;
	}

	/**
	 * The ResultTO overload is part of DataCallback but has nothing to do here, so it is left
	 * empty.
	 */
	@Override
	public final void notifyData(ResultTO paramResultTO) {
	}

	@Override
	public final void notifyData(UserJsonTO userjsonto) {
		// Loading ends whatever the payload, so the spinner and the network prompt are hidden
		// before the data is checked.
		activity.mainContent.setVisibility(View.VISIBLE);
		activity.networkPromptView.setVisibility(View.GONE);
		activity.loadingIcon.setVisibility(View.GONE);
		// On a null or empty payload the two activity lists are not replaced, so they keep
		// whatever they held before, which may be null.
		if ((userjsonto != null) && (userjsonto.getChild() != null) && (userjsonto.getChild().size() > 0)) {
			// New lists are made for each response, so a repeated load replaces the earlier books
			// instead of adding to them.
			activity.favoritesMangaList = new ArrayList();
			activity.favoritesOriginalList = new ArrayList();
			List list = userjsonto.getChild();
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				UserJsonTO userjsonto2 = (UserJsonTO) iterator.next();
				BookTO bookto = new BookTO();
				bookto.setBookID(userjsonto2.getBookId());
				bookto.setTitle(userjsonto2.getBookName());
				bookto.setType(userjsonto2.getBookType());
				bookto.setImageUrl(userjsonto2.getImageUrl());
				bookto.setLatestUpdatedChapter(userjsonto2.getLastCharpter());
				// Types are compared without regard to case. An entry whose type matches neither
				// constant is dropped from both lists.
				if (ExtraKeys.mangaType.equalsIgnoreCase(userjsonto2.getBookType()))
					activity.favoritesMangaList.add(bookto);
				else if (ExtraKeys.originalType.equalsIgnoreCase(userjsonto2.getBookType())) {
					activity.favoritesOriginalList.add(bookto);
				}
			}
		}
		// This runs on both the empty and the filled path, so the tabs are always set up once data
		// has arrived.
		activity.initRadioGroup();
	}

	@Override
	public final void onRequestFailed(HttpException httpexception) {
		// The main content stays visible behind the prompt, so its retry control can be reached.
		activity.mainContent.setVisibility(View.VISIBLE);
		activity.networkPromptView.setVisibility(View.VISIBLE);
		activity.loadingIcon.setVisibility(View.GONE);
	}
}
