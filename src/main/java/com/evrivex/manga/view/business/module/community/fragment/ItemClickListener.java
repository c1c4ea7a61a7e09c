/*
 * Handles taps on community rows. A sponsored entry opens its click URL through the AppLovin SDK.
 * Any other topic opens the detail screen with the topic, grouping and position, using request
 * code 1 so the fragment merges the returned counts.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final CommunityFragment fragment;

    ItemClickListener(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view, int position,
            long arg3) {
        // The reported position is shifted down by one to index the adapter items, e.g. 1 maps to
        // index 0; this assumes one row precedes the items in the list.
        position -= 1;
        final int mPosition = position;
        final CommunityJsonTO topicDetail = (CommunityJsonTO) fragment.adapter.getItems().get(mPosition);
        // The "Sponsored" marker in the created-date field is set by CommunityDataCallback for the
        // ad entry, whose youtube URL field holds the ad's click URL.
        if ("Sponsored".equalsIgnoreCase(
                topicDetail.getCreatedDt())) {
            AppLovinSdkUtils.openUrl(fragment.getActivity(),
                    topicDetail.getYoutubeUrl(),
                    AppLovinSdk.getInstance(fragment.getActivity()));
        } else {
            Intent intent = new Intent(fragment.getActivity(),
                    CommunityDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("community", topicDetail);
            bundle.putString("communityGroupBy", fragment.communityGroupBy);
            bundle.putInt("position", mPosition);
            intent.putExtras(bundle);
            fragment.startActivityForResult(intent, 1);
        }
    }
}
