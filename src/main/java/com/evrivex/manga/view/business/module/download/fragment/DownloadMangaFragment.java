/*
 * Downloaded-books fragment for the manga category, supplying ExtraKeys.mangaType as its book
 * type.
 */
package com.evrivex.manga.view.business.module.download.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

public class DownloadMangaFragment extends DownloadFragmentView{

	@Override
	protected String getBookType() {
		return ExtraKeys.mangaType;
	}
	
}
