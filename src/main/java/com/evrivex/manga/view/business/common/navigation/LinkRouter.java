/*
 * Turns a link string into navigation. openLink tests the link against a fixed series of markers
 * in order and starts the activity for the first match, adding extras taken from the link where a
 * screen needs them. Ad links that carry "?adurl=" go to the system as a view intent instead. Most
 * markers are API URLs that normalizeUrl reduces to host-free paths, so a match does not depend on
 * the host. A null or empty link, a chapter link, or a link that matches no marker starts nothing.
 */
package com.evrivex.manga.view.business.common.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.community.activity.CommunityActivity;
import com.evrivex.manga.view.business.module.community.activity.CommunityDetailActivity;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkActivity;
import com.evrivex.manga.view.business.module.fanwork.activity.FanworkDetailActivity;
import com.evrivex.manga.view.business.module.fiction.activity.FictionActivity;
import com.evrivex.manga.view.business.module.gamegift.activity.GameGiftActivity;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;
import com.evrivex.manga.view.business.module.special.activity.SpecialActivity;
import com.evrivex.manga.view.business.module.special.activity.SpecialListActivity;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

public final class LinkRouter {
    public static void openLink(String link, Context context) {
        if (!TextUtils.isEmpty(link)) {
            // Checked first, so an ad link wins even if its target also contains an API path.
            int index = link.indexOf("?adurl=");
            if (index >= 0) {
                // Everything after the marker is the target, e.g. "x?adurl=TARGET" gives "TARGET".
                String url = link.substring(index + "?adurl=".length());
                try {
                    // A failure here, such as no app being able to open the URL, is caught and
                    // ignored, so openLink still returns normally.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
            } else if (link
                    .indexOf(normalizeUrl("http://b.api.example/mangaapi/android/manga/lastUpdate")) != -1
                    || link.indexOf(normalizeUrl("http://b.api.example/mangaapi/android/manga/hotManga")) != -1
                    || link.indexOf(normalizeUrl("http://b.api.example/mangaapi/android/manga/categories")) != -1) {
                // Three list endpoints all open the same manga screen, and no extra is passed.
                context.startActivity(new Intent(context, MangaActivity.class));
            } else if (link.indexOf(normalizeUrl("http://b.api.example/mangaapi/android/fiction/allFiction")) != -1) {
                context.startActivity(new Intent(context, FictionActivity.class));
            } else if (link.indexOf(normalizeUrl("http://b.api.example/mangaapi/android/original/allOriginal/")) != -1) {
                context.startActivity(new Intent(context, OriginalActivity.class));
            } else if (link
                    .indexOf(normalizeUrl("http://b.api.example/mangaapi/android/fanwork/allFanwork/")) != -1) {
                context.startActivity(new Intent(context, FanworkActivity.class));
            } else if (link
                    .indexOf(normalizeUrl("http://b.api.example/mangaapi/android/common/book")) != -1) {
                // The detail screen gets the whole link under AppConstants.bigEyeForwardUrlKey,
                // not a parsed id.
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.bigEyeForwardUrlKey, link);
                Intent intent = new Intent(context, DetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (link
                    .indexOf(normalizeUrl("http://b.api.example/mangaapi/android/common/chapter")) != -1) {
                // chapter links open nothing
            } else if (link
                    .indexOf(normalizeUrl("http://b.api.example/mangaapi/android/special/allContents/")) != -1) {
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.allContentsKey, link);
                Intent intent = new Intent(context, SpecialActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (link
                    .indexOf(normalizeUrl("http://b.api.example/mangaapi/android/special/allEvents")) != -1) {
                context.startActivity(new Intent(context, SpecialListActivity.class));
            } else if (link.indexOf(normalizeUrl("http://b.api.example/mangaapi/android/fanwork/fanwork/")) != -1) {
                Bundle bundle = new Bundle();
                // isMain set to true and the full link as fanworkUrl are the two extras the detail
                // screen receives.
                bundle.putBoolean("isMain", true);
                bundle.putString("fanworkUrl", link);
                Intent intent = new Intent(context, FanworkDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (link.indexOf("http://c.api.example/mangaapi/android/gift"
                    .replace("http://c.api.example", "")
                    .replace("/mangaapi", "")) != -1) {
                context.startActivity(new Intent(context, GameGiftActivity.class));
            } else if (link.indexOf("getCommunityDetail") != -1) {
                CommunityJsonTO communityJsonTO = new CommunityJsonTO();
                // The topic id is the text after the marker and one separator character, e.g.
                // "…/getCommunityDetail/42" gives "42"; at least one character must follow the
                // marker or substring throws.
                communityJsonTO.setTopicId(link
                        .substring(link
                                .indexOf("getCommunityDetail")
                                + "getCommunityDetail"
                                .length() + 1));
                Intent intent = new Intent(context, CommunityDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("community", communityJsonTO);
                // The CommunityJsonTO carries only the topic id, and isReplyEnter is set to true
                // beside it.
                bundle.putBoolean("isReplyEnter", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            } else if (link.indexOf("getCommunityList") != -1) {
                Intent intent = new Intent(context, CommunityActivity.class);
                // CLEAR_TOP closes any activities above an existing CommunityActivity in the task
                // so that it comes to the top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("communityGroupBy", "community");
                context.startActivity(intent);
            }
        }
    }

    /**
     * Removes the b.api.example host and the /mangaapi segment, e.g.
     * ".../mangaapi/android/manga/hotManga" becomes "/android/manga/hotManga".
     */
    private static String normalizeUrl(String url) {
        return url.replace("http://b.api.example", "").replace("/mangaapi", "");
    }
}
