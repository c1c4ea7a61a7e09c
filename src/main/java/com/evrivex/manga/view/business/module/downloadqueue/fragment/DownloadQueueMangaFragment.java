/*
 * Supplies ExtraKeys.mangaType so the shared queue screen lists only books of that type.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

/**
 * directory Manga
 */
public class DownloadQueueMangaFragment extends DownloadQueueFragmentView {
	@Override
	protected String getBookType() {
		return ExtraKeys.mangaType;
	}
	
}
