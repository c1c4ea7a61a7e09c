/*
 * Dispatches clicks on a DownloadAlertDialog's option rows by view id, either opening another
 * screen for its book or removing stored records, then closing the dialog. The navigation cases
 * build a Bundle from the book's id and type, using 0 or an empty string when the book is null,
 * and dismiss through the static DownloadAlertDialog.dialog before starting the activity. The
 * delete cases use the dialog's repositories, notify the optional ActionListener so the owner can
 * refresh, then dismiss. Because the Dialog lives in a static field, the one dismissed is the one
 * from the most recently built DownloadAlertDialog.
 */
package com.evrivex.manga.view.business.common.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.download.activity.AddToDownloadActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.usertools.sync.FavoriteSyncer;

final class DownloadAlertClickListener implements View.OnClickListener {
  final DownloadAlertDialog dialog;

  DownloadAlertClickListener(DownloadAlertDialog dialog) {
    this.dialog = dialog;
  }

      @Override
      public final void onClick(View v) {
        switch (v.getId()) {
          case R.id.downloadAlertDialogChapters:
            Intent detailIntent = new Intent(dialog.activity, DetailActivity.class);
            Bundle detailBundle = new Bundle();
            // DetailActivity takes the id as a long, so the string from getBookID goes through
            // Long.valueOf and must be numeric, or NumberFormatException is thrown.
            detailBundle.putLong(ExtraKeys.bookIdKey, dialog.book != null ? Long.valueOf(dialog.book.getBookID()) : 0);
            detailBundle.putString(ExtraKeys.typeKey, dialog.book == null ? "" : dialog.book.getType());
            // Tab 1 opens the detail screen on the chapter tab; the summary case leaves this key
            // out.
            detailBundle.putInt(ExtraKeys.indexKey, 1);
            detailIntent.putExtras(detailBundle);
            DownloadAlertDialog.dialog.dismiss();
            dialog.activity.startActivity(detailIntent);
            break;
          case R.id.downloadAlertDialogSummary:
            Intent summaryIntent = new Intent(dialog.activity, DetailActivity.class);
            Bundle metaInfoBundle = new Bundle();
            metaInfoBundle.putLong(ExtraKeys.bookIdKey, dialog.book != null ? Long.valueOf(dialog.book.getBookID()) : 0);
            metaInfoBundle.putString(ExtraKeys.typeKey, dialog.book == null ? "" : dialog.book.getType());
            summaryIntent.putExtras(metaInfoBundle);
            DownloadAlertDialog.dialog.dismiss();
            dialog.activity.startActivity(summaryIntent);
            break;
          case R.id.downloadAlertDialogDownload:
            Intent downIntent = new Intent(dialog.activity, AddToDownloadActivity.class);
            Bundle downBundle = new Bundle();
            // Unlike the detail cases, AddToDownloadActivity receives the id as a string, and an
            // empty string when there is no book.
            downBundle.putString(ExtraKeys.bookIdKey, dialog.book == null ? "" : dialog.book.getBookID());
            downBundle.putString(ExtraKeys.typeKey, dialog.book == null ? "" : dialog.book.getType());
            downIntent.putExtras(downBundle);
            DownloadAlertDialog.dialog.dismiss();
            dialog.activity.startActivity(downIntent);
            break;
          case R.id.downloadAlertDialogDelete:
            // Books whose type is not community are removed by row id; for community books, any
            // favorites entry with this book id is removed under both the image and the community
            // type.
            if (!AppConstants.communityType.equalsIgnoreCase(dialog.book.getType())) {
              dialog.favoritesManager.deleteById(dialog.book.getId());
            } else {
              dialog.favoritesManager.deleteByKey(BookTO.ShelfKind.favorites, AppConstants.imageType, dialog.book.getBookID());
              dialog.favoritesManager.deleteByKey(BookTO.ShelfKind.favorites, AppConstants.communityType, dialog.book.getBookID());
            }
            ToastUtils.showLongToastRes(dialog.activity, R.string.prompt_unfavorited);
            if(dialog.actionListener != null){
              dialog.actionListener.onAction();
            }
            DownloadAlertDialog.dialog.dismiss();

            // After the local delete, books whose type is not image are queued for an unfavorite
            // sync through FavoriteSyncer with a fresh database helper; image-type books get no
            // sync call here.
            MangaDatabaseHelper mDBHelper = new MangaDatabaseHelper(dialog.activity);
            if (!AppConstants.imageType.equalsIgnoreCase(dialog.book.getType())) {
              FavoriteSyncer.queueUnfavorite(dialog.activity, mDBHelper, dialog.book.getBookID(), dialog.book.getType());
            }
            break;

          case R.id.downloadAlertDialogRecentDelete:
            dialog.historyManager.delete(dialog.book.getId());
            if(dialog.actionListener != null){
              dialog.actionListener.onAction();
            }
            DownloadAlertDialog.dialog.dismiss();
            break;

          case R.id.downloadAlertDialogClearAllHistory:
            // Removes every history entry sharing this book's type, not just this book.
            dialog.historyManager.deleteByType(dialog.book.getType());
            if(dialog.actionListener != null){
              dialog.actionListener.onAction();
            }
            DownloadAlertDialog.dialog.dismiss();
            break;
          case R.id.canclelBtn:
            DownloadAlertDialog.dialog.dismiss();
            break;
          default:
            break;
        }
      }


  }
