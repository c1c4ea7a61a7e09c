/*
 * Community list whose type key "CommunityAll" makes retrieveData use the all-posts fetches.
 */
package com.evrivex.manga.view.business.module.community.fragment;

public class CommunityALLFragment extends CommunityFragment {

    @Override
    protected String getCommunityType() {
        return "CommunityAll";
    }

}
