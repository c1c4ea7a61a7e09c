/*
 * Downloaded-books fragment for the original category, supplying ExtraKeys.originalType as its
 * book type.
 */
package com.evrivex.manga.view.business.module.download.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

public class DownloadOriginalFragment extends DownloadFragmentView{

	@Override
	protected String getBookType() {
		return ExtraKeys.originalType;
	}
	
}
