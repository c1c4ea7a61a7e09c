package com.evrivex.manga.view.business.module.userhome.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

/**
 * The fragment to hold the original favorites list
 */
public class OtherFavoritesOriginalFragment extends OtherFavoritesFragment {
	
	@Override
	protected String getBookType() {
		// Makes this fragment show the host's original favorites list.
		return ExtraKeys.originalType;
	};
}
