package com.evrivex.manga.view.business.module.userhome.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

/**
 * The fragment to hold the manga favorites list
 */
public class OtherFavoritesMangaFragment extends OtherFavoritesFragment {
	
	@Override
	protected String getBookType() {
		// Makes this fragment show the host's manga favorites.
		return ExtraKeys.mangaType;
	};
}
