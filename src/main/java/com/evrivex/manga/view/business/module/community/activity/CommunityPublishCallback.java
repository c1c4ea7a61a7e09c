/*
 * Handles the reply to a publish request sent from the write screen. On success it records the
 * post time, resets the shared picture picker state and the photo grid, then finishes with result
 * code 1003 carrying the group-by mode. On failure it only closes the loading dialog.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;

import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.community.util.FileUtils;
import com.evrivex.manga.view.business.module.community.util.ImageCompressor;
import com.evrivex.manga.view.usertools.community.CommunityCallback;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

final class CommunityPublishCallback implements CommunityCallback {
    final CommunityWriteActivity activity;

    CommunityPublishCallback(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final CommunityJsonTO result) {
        // Saved in milliseconds since the epoch under the post-time preference key.
        PrefsUtils.putDefault(activity.activity, PreferenceKeys.spCommunityPostTimeKey, System.currentTimeMillis());
        // ImageCompressor's lists and rotation are static, so they must be reset here or the next
        // write screen would open with this post's pictures.
        ImageCompressor.selectedUris.clear();
        ImageCompressor.selectedPaths.clear();
        ImageCompressor.rotation = 0;
        activity.photoAdapter.clear();
        FileUtils.clearFormatDir();
        Intent intent = new Intent(activity, CommunityActivity.class);
        intent.putExtra("communityGroupBy", activity.communityGroupBy);
        if (activity.communityGroupBy.equals("group")) {
            // groupKey is added only when the mode is "group", so the receiver must not expect it
            // in other modes.
            intent.putExtra("groupKey", activity.groupKey);
        }
        activity.setResult(1003, intent);
        activity.loadingDialog.dismiss();
        activity.finish();
    }

    @Override
    public final void onFailure(final Exception exception) {
        // The activity stays open with its text and pictures, so the user can send again.
        activity.loadingDialog.dismiss();
    }
}
