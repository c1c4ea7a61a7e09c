/*
 * Handles taps on the detail screen by view id, working on the activity's manga and its stores.
 * Refresh hides the content, shows the loading bar and requests the book's detail data again. Read
 * opens the text reader for the fiction type and the picture reader for other types, resuming at
 * the chapter found in recent history or falling back to the last chapter in the list. Favourite
 * and unfavourite update the local store, swap the two buttons and queue a sync; the first
 * favourite also offers a share prompt once. Download opens the download screen only when chapter
 * data exists.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.common.task.RetrieveDataService;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.download.activity.AddToDownloadActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.recent.to.RecentTO;
import com.evrivex.manga.view.business.util.AgeUtil;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.dataanalyse.MessageAgent;
import com.evrivex.manga.view.usertools.sync.FavoriteSyncer;

import java.util.Date;
import java.util.List;

/**
 * Click listener for DetailActivity.
 *
 */
final class DetailActivityClickListener implements View.OnClickListener {

    /**
     * Owning detail screen; its package-visible fields and methods are used directly.
     */
    private final DetailActivity activity;

    /**
     * Constructor
     *
     * @param activity the owner activity
     */
    DetailActivityClickListener(final DetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles clicks on the controls of the detail screen.
     *
     * @param view the clicked view
     */
    @Override
    public final void onClick(final View view) {

        switch (view.getId()) {
            case R.id.showRefreshIcon :
            case R.id.default_network_prompt_refresh_btn :
                ToastUtils.showShortToast(
                        activity,
                        activity.getString(R.string.updating_manga_info)
                );
                // Tabs, content, bottom bar and network prompt are hidden and the loading bar
                // shown before the request starts.
                activity.tabGroup.setVisibility(View.GONE);
                activity.contentFrame.setVisibility(View.GONE);
                activity.bottomBar.setVisibility(View.GONE);
                activity.networkPromptView.setVisibility(View.GONE);
                activity.loadingBar.setVisibility(View.VISIBLE);
                activity.retrieveData();

                // The URL joins the fixed base, the manga path, the type extra and the book id
                // extra with slashes; with type comic and id 42 it ends in /comic/42.
                final RetrieveDataService service =
                        new RetrieveDataService(activity);
                // Get manga detail information
                String url =
                        "http://b.mangaservice.example/mangaapi/android/common/book" +
                                BaseApplication.getInstance().getMangaPath() + "/" +
                                activity.extras.getString(ExtraKeys.typeKey) + "/"
                                + activity.extras.getLong(ExtraKeys.bookIdKey);
                service.request(url);
                // Set only after the request has been issued.
                activity.tabRestored = true;
                break;

            // Click showShareIcon
            case R.id.showShareIcon :
                activity.share();
                break;

            case R.id.detailBottomPlay :
            case R.id.detailSumImg :
                // Read flag is stored before the reader is chosen.
                PrefsUtils.putDefault(
                        activity,
                        PreferenceKeys.hasReadKey,
                        true
                );
                final Bundle bundle = new Bundle();
                final Intent intent;
                // Only the fiction type opens the text reader; every other type opens the picture
                // reader.
                if (ExtraKeys.fictionType.equals(
                        activity.manga.getType())) {
                    intent = new Intent(activity, CartoonTextActivity.class);
                } else {
                    intent = new Intent(activity, CartoonPictureActivity.class);
                }

                /**
                 * Disable the play controls before opening the reader
                 */
                activity.playLayout.setClickable(false);
                // Both launch controls are made unclickable before the reader starts; they are not
                // re-enabled in this method.
                if (activity.summaryFragment != null && activity.summaryFragment.getDetailSumImg() != null) {
                    activity.summaryFragment.getDetailSumImg().setClickable(false);
                }
                /** report the read action */

                MessageAgent.reportAction(activity, activity.manga.getType(), activity.manga.getTitle(), 1, "read");

                RecentTO current = null;
                // Recent history is keyed by type and the book id as a string; null means the book
                // has no recent record.
                current = activity.recentStore.findByTypeAndBookId(activity.manga.getType(),
                        activity.manga.getId() + "");
                // Requires at least one chapter and an id on the last one; otherwise the
                // no-chapters toast is shown.
                if (activity.manga.getChild().size() > 0
                        && activity.manga.getChild()
                        .get(activity.manga.getChild().size() - 1).getId() != null) {
                    if (activity.manga.getChild() != null && activity.manga.getChild().size() > 0) {

                        JsonTO chapterJsonTO = null;
                        // The stored chapter id is a string and is parsed to a long before the
                        // chapter is looked up in the manga.
                        if (current != null && !TextUtils.isEmpty(current.getChapterID())) {
                            chapterJsonTO = activity.getChapterJsonTO(Long.parseLong(current.getChapterID()),
                                    activity.manga);
                        }

                        // Resuming keeps the activity's current chapterIndex as the position.
                        if (chapterJsonTO != null) {
                            bundle.putString(ExtraKeys.cartoonPictureTitleKey, chapterJsonTO.getTitle());
                            bundle.putString(ExtraKeys.typeKey, chapterJsonTO.getType());
                            bundle.putLong(ExtraKeys.chapterIdKey, chapterJsonTO.getId());
                            bundle.putInt(ExtraKeys.positionKey, activity.chapterIndex);
                        } else {
                            // Fallback is the last element of the child list, and chapterIndex is
                            // set to match: with 12 chapters, index 11.
                            bundle.putString(ExtraKeys.cartoonPictureTitleKey,
                                    activity.manga.getChild().get(activity.manga.getChild().size() - 1)
                                            .getTitle());
                            bundle.putString(ExtraKeys.typeKey,
                                    activity.manga.getChild().get(activity.manga.getChild().size() - 1)
                                            .getType());
                            bundle.putLong(ExtraKeys.chapterIdKey,
                                    activity.manga.getChild().get(activity.manga.getChild().size() - 1)
                                            .getId());
                            activity.chapterIndex = activity.manga.getChild().size() - 1;
                            bundle.putInt(ExtraKeys.positionKey, activity.chapterIndex);
                        }
                        bundle.putString(ExtraKeys.titleKey, activity.manga.getTitle());
                        bundle.putSerializable(ExtraKeys.jsonToKey, activity.manga);
                        intent.putExtras(bundle);
                        // Request code 1 identifies this launch in the result callback.
                        activity.startActivityForResult(intent, 1);
                    }
                    // Breaks inside the branch so the no-chapters toast is skipped.
                    break;
                } else {
                    ToastUtils.showLongToastRes(
                            activity,
                            R.string.prompt_no_chapters
                    );
                }
                break;

            case R.id.detailBottomAddFavorites : // Click detailBottomAddFavorites
                // The favourite record is built from the manga's fields with both timestamps set
                // to now.
                final BookTO book = new BookTO();
                book.setAuthor(activity.manga.getAuthor());
                book.setBookID(String.valueOf(
                        activity.manga.getId()
                ));
                book.setImageUrl(activity.manga.getImageUrl());
                book.setTitle(activity.manga.getTitle());
                book.setType(activity.manga.getType());
                book.setSummary(activity.manga.getSummary());
                if (activity.manga.getChild() != null
                        && activity.manga.getChild().size() > 0
                        && activity.manga.getChild().get(0) != null) {
                    // Latest updated chapter is taken from the first child's position.
                    book.setLatestUpdatedChapter(activity.manga.getChild().get(0).getPosition());
                }
                book.setModuleType(BookTO.ShelfKind.favorites);
                book.setWhen_created(AgeUtil.formatDate(new Date(), ""));
                book.setWhen_updated(AgeUtil.formatDate(new Date(), ""));
                book.setKeyword(activity.manga.getKeyword());
                // A row id above 0 counts as a successful save; only then are the buttons swapped
                // and a sync queued.
                if (activity.favoritesStore.getRowId(book) > 0) {
                    ToastUtils.showLongToastRes(
                            activity,
                            R.string.prompt_favorited
                    );
                    activity.addFavoritesButton.setVisibility(View.GONE);
                    activity.unfavoriteButton.setVisibility(View.VISIBLE);

                    FavoriteSyncer.queueFavorite(activity, activity.requestHelper, book.getBookID(), book.getType());
                } else {
                    ToastUtils.showLongToastRes(
                            activity,
                            R.string.prompt_favorited_failed
                    );
                }

                // The share prompt shows only while the flag is true (default true) and the flag
                // is then cleared, so it appears once.
                boolean flag = (Boolean) PrefsUtils.getDefault(activity,
                        PreferenceKeys.popupShareShowKey, true);
                if (flag) {
                    activity.showIsShareDialog();
                    PrefsUtils.putDefault(activity, PreferenceKeys.popupShareShowKey, false);
                }
                break;

            case R.id.detailBottomUnavorites : // Click detailBottomUnavorites
                // Looks up the stored favourite rows for this type and id; the first one is
                // deleted by its row id.
                final List<BookTO> favorites =
                        activity.favoritesStore.queryByKey(
                                activity.manga.getType(),
                                String.valueOf(activity.manga.getId()),
                                BookTO.ShelfKind.favorites
                        );
                final BookTO book1 = favorites.get(0);
                activity.favoritesStore.deleteById(book1.getId().intValue());
                ToastUtils.showLongToastRes(
                        activity,
                        R.string.prompt_unfavorited
                );

                activity.addFavoritesButton.setVisibility(View.VISIBLE);
                activity.unfavoriteButton.setVisibility(View.GONE);

                // The sync is queued after the local delete and button swap.
                FavoriteSyncer.queueUnfavorite(activity, activity.requestHelper, book1.getBookID(), book1.getType());
                break;
            case R.id.detailBottomDownload : // Click the detailBottomDownload
                /**
                 * Don't allow user to download the chapter any more when there is no chapter information.
                 */
                if (activity.manga.getChild().size() > 0
                        && activity.manga.getChild()
                        .get(activity.manga.getChild().size() - 1).getId() != null) {
                    Bundle bundle_ = new Bundle();
                    Intent intent_ = new Intent(activity, AddToDownloadActivity.class);
                    bundle_.putSerializable(ExtraKeys.jsonToKey, activity.manga);
                    // Book id is passed as a string, or empty when manga is null.
                    bundle_.putString(ExtraKeys.bookIdKey, activity.manga == null ? "" : activity.manga.getId() + "");
                    bundle_.putString(ExtraKeys.typeKey, activity.manga == null ? "" : activity.manga.getType());
                    intent_.putExtras(bundle_);
                    activity.startActivity(intent_);
                } else {
                    ToastUtils.showLongToastRes(
                            activity,
                            R.string.prompt_no_chapters
                    );
                }

                break;

            case R.id.alertDialogNo: // Click alertDialogNo
                // Declining only closes the share dialog.
                activity.shareDialog.dismiss();
                break;

            case R.id.alertDialogYes : // Click alertDialogYes
                // Accepting closes the dialog before starting the share.
                activity.shareDialog.dismiss();
                activity.share();
                break;
            default:
                break;
        }

    }
}
