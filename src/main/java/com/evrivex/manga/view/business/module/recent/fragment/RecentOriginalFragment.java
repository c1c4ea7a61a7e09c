/*
 * Supplies the original type, so the shared recent list loads original entries and shows their
 * empty message.
 */
package com.evrivex.manga.view.business.module.recent.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

public class RecentOriginalFragment extends RecentFragmentView {

    /**
     * return recent type
     * @return recent type
     */
    @Override
    protected String getBookType() {
        return ExtraKeys.originalType;
    }

}
