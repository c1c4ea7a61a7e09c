/*
 * Supplies the fiction type, so the shared recent list loads fiction entries and shows the fiction
 * empty message.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

public class RecentFictionFragment extends RecentFragmentView {

    /**
     * return recent type
     * @return recent type
     */
    @Override
    protected String getBookType() {
        return ExtraKeys.fictionType;
    }

}
