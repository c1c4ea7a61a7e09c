/*
 * Community list whose type key "CommunityHot" makes retrieveData use the hot fetches.
 */
package com.evrivex.manga.view.business.module.community.fragment;

public class CommunityHOTFragment extends CommunityFragment {

    @Override
    protected String getCommunityType() {
        return "CommunityHot";
    }

}
