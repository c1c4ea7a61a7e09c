/*
 * Supplies the manga type, so the shared recent list loads manga entries and shows the manga empty
 * message.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

public class RecentMangaFragment extends RecentFragmentView {

    /**
     * return recent type
     * @return recent type
     */
    @Override
    protected String getBookType() {
        return ExtraKeys.mangaType;
    }

}
