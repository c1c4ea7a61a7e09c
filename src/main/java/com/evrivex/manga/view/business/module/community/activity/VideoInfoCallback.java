/*
 * Handles the reply to a video info lookup started from the link dialog. When there is at least
 * one item with a thumbnail, it closes both dialogs and switches the screen to its video state. It
 * then stores the video's URL, cover and duration on the activity and loads the cover. Otherwise
 * it shows the wrong-link message. Network failure and not-logged-in both close the loading dialog
 * and show the same network toast.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.community.VideoCallback;
import com.evrivex.manga.view.usertools.common.to.CommunityVideoJsonTo;
import com.evrivex.manga.view.usertools.common.to.items;

final class VideoInfoCallback implements VideoCallback {
    final CommunityWriteActivity activity;

    VideoInfoCallback(final CommunityWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final CommunityVideoJsonTo vidoeJson) {
        // Only the first item of the reply is used.
        if (vidoeJson.getItems().size() > 0) {
            activity.linkDialog.dismiss();
            activity.videoDialog.dismiss();
            activity.setVisible(5);
            // Thumbnails are tried from largest to smallest, maxres, standard, high, then medium,
            // and the first one present wins.
            String coverUrl = null;
            if (((items) vidoeJson.getItems().get(0)).getSnippet().getThumbnails().getMaxres() != null) {
                coverUrl = ((items) vidoeJson.getItems().get(0)).getSnippet().getThumbnails().getMaxres().getUrl();
            } else if (((items) vidoeJson.getItems().get(0)).getSnippet().getThumbnails().getStandard() != null) {
                coverUrl = ((items) vidoeJson.getItems().get(0)).getSnippet().getThumbnails().getStandard().getUrl();
            } else if (((items) vidoeJson.getItems().get(0)).getSnippet().getThumbnails().getHigh() != null) {
                coverUrl = ((items) vidoeJson.getItems().get(0)).getSnippet().getThumbnails().getHigh().getUrl();
            } else if (((items) vidoeJson.getItems().get(0)).getSnippet().getThumbnails().getMedium() != null) {
                coverUrl = ((items) vidoeJson.getItems().get(0)).getSnippet().getThumbnails().getMedium().getUrl();
            }
            if (coverUrl != null) {
                // The duration drops its first two characters, turns H and M into colons, and
                // removes S; e.g. "PT1H2M30S" becomes "1:2:30" and "PT4M5S" becomes "4:5".
                String duration = ((items) vidoeJson.getItems().get(0)).getContentDetails().
                        getDuration().substring(2).replace("H", ":").replace("M", ":").
                        replace("S", "");
                activity.videoTimeText.setText(duration);
                // mediaType 1 marks the post as carrying a video.
                activity.mediaType = 1;
                // The watch URL is built from the id kept on the activity, not from the reply.
                activity.videoUrl = "https://www.youtube.com/watch?v=" + activity.videoLinkId;
                activity.videoCover = coverUrl;
                activity.videoDuration = duration;
                ImageHelper.getInstance().displayImageAsIs(coverUrl, activity.videoPicture,
                        R.drawable.ic_img_loading_small, R.drawable.ic_img_loading_small_failed);
            } else {
                // Here the video dialog stays open, so the user can correct the link.
                activity.wrongLinkText.setText(R.string.wronglink);
                activity.linkDialog.dismiss();
            }
        } else {
            activity.wrongLinkText.setText(R.string.wronglink);
            activity.linkDialog.dismiss();
        }
    }

    @Override
    public final void onFailure() {
        activity.linkDialog.dismiss();
        ToastUtils.showLongToastRes(activity.getActivity(), R.string.network_unavailabe);
    }

    @Override
    public final void onNotLoggedIn() {
        activity.linkDialog.dismiss();
        ToastUtils.showLongToastRes(activity.getActivity(), R.string.network_unavailabe);
    }
}
