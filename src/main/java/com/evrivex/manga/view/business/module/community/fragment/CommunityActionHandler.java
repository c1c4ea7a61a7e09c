/*
 * Dispatches community list actions for a CommunityFragment, keyed by an integer code, with
 * arguments passed positionally. Codes 0, 1 and 2 open the login, topic detail and group screens.
 * Code 1002 likes a topic optimistically and posts the like to the server. Code 1003 opens a
 * report dialog, 1102 reloads from page one and 1101 removes a row on the UI thread. Results of
 * the login (203) and detail (1) screens come back through the fragment's onActivityResult.
 */
package com.evrivex.manga.view.business.module.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.business.module.common.EventHandler;
import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.setting.activity.LoginActivity;
import com.evrivex.manga.view.business.util.ActionDialog;
import com.evrivex.manga.view.business.util.LikeCountDisplay;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityClient;

final class CommunityActionHandler extends EventHandler {
    final CommunityFragment fragment;

    CommunityActionHandler(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleEvent(int actionType, final Object... agruments) {
        final CommunityJsonTO topicDetail;
        final int position;
        switch (actionType) {
            case 0:
                // Clears the client's community cache, then starts login with request code 203;
                // the fragment refetches on return when a credential is present.
                CommunityClient.getInstance().clearCommunityCache();
                Intent intent = new Intent(fragment.getActivity(),
                        LoginActivity.class);
                fragment.startActivityForResult(intent, 203);
                break;
            case 1:
                // agruments[0] must be an Integer adapter position for codes 1, 1002, 1003 and
                // 1101.
                position = (Integer) agruments[0];
                topicDetail = (CommunityJsonTO) fragment.adapter.getItems().get(position);
                Intent detailIntent = new Intent(fragment.getActivity(),
                        CommunityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("community", topicDetail);
                bundle.putInt("position", position);
                bundle.putString("communityGroupBy", fragment.communityGroupBy);
                detailIntent.putExtras(bundle);
                // Request code 1 makes the fragment read back reply and like counts and block
                // flags for this position when the detail screen closes.
                fragment.startActivityForResult(detailIntent, 1);
                break;
            case 2:
                String groupKey = (String) agruments[0];
                Intent groupDetailIntent = new Intent(fragment.getActivity(),
                        CommunityActivity.class);
                // The group screen is opened with grouping "group", so its fragments use the group
                // fetches with this key.
                groupDetailIntent.putExtra("communityGroupBy", "group");
                groupDetailIntent.putExtra("groupKey", groupKey);
                fragment.startActivity(groupDetailIntent);
                break;
            case 1002:
                position = (Integer) agruments[0];
                ImageView heartSrc = (ImageView) agruments[1];
                TextView likeCountSrc = (TextView) agruments[2];
                topicDetail = (CommunityJsonTO) fragment.adapter.getItems().get(position);
                // Parseok 0 marks a topic not yet liked; once it is 1, repeated taps do nothing.
                if (topicDetail.getParseok() == 0) {
                    topicDetail.setParseok(1);
                    // The count is raised locally before the request, e.g. 41 becomes 42 and is
                    // shown at once; LikeResponseCallback lowers it again if the server answers
                    // status "0" or the call fails.
                    int likeCount = Integer.valueOf(topicDetail.getLikeCount()).intValue() + 1;
                    topicDetail.setLikeCount(likeCount);
                    LikeCountDisplay.showLikeCount(heartSrc, likeCountSrc, likeCount, 99999);
                    CommunityClient.getInstance().postLike(
                            fragment.getActivity(),
                            topicDetail.getTopicId(),
                            fragment.language,
                            new LikeResponseCallback(this, topicDetail));
                }
                break;
            case 1003:
                position = (Integer) agruments[0];
                // The dialog is kept on the fragment so ReportActionHandler can dismiss it and
                // pass it on.
                fragment.actionDialog = new ActionDialog(fragment.getActivity(),
                        "2", new ReportActionHandler(this, position));
                fragment.actionDialog.show();
                break;
            case 1102:
                // Resetting page to 1 makes the data callback replace the adapter items instead of
                // appending.
                fragment.page = 1;
                fragment.retrieveData();
                break;
            case 1101:
                position = (Integer) agruments[0];
                // Removal goes through runOnUiThread so the adapter changes on the main thread,
                // whatever thread raised the event.
                fragment.getActivity().runOnUiThread(new ItemRemoveRunnable(this, position));
                break;
        }

    }

}
