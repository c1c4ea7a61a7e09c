/*
 * One listener is shared by the main screen's views and dispatches on the view id. The three manga
 * entries open MangaActivity, and the original entry opens OriginalActivity. The two alert buttons
 * close activity.updateDialog, and the refresh button retries loading.
 */
package com.evrivex.manga.view.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;

final class MainClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (view.getId()) {
            // Unlike the next two cases, no indexKey extra is added here.
            case R.id.manga_updates_Tx:
                // intent to more type manga view activity.
                Intent intent = new Intent(activity, MangaActivity.class);
                activity.startActivity(intent);
                break;

            case R.id.manga_popular_Tx:
                // intent to more type manga view activity.
                Intent manageIntent = new Intent(activity, MangaActivity.class);
                Bundle manageBundle = new Bundle();
                // MangaActivity receives index 2 here, index 4 for genres and no index for
                // updates.
                manageBundle.putInt(ExtraKeys.indexKey, 2);
                manageIntent.putExtras(manageBundle);
                activity.startActivity(manageIntent);
                break;

            case R.id.manga_genres_Tx:
                // intent to more type manga view activity.
                Intent manageIntent2 = new Intent(activity, MangaActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt(ExtraKeys.indexKey, 4);
                manageIntent2.putExtras(bundle3);
                activity.startActivity(manageIntent2);
                break;

            case R.id.originalTx:
                // intent to more type original view activity.
                Intent origIntent = new Intent(activity, OriginalActivity.class);
                activity.startActivity(origIntent);
                break;

            case R.id.alertDialogNo:
                activity.updateDialog.dismiss();
                // Declining calls replaceStatus with "0" and "1" instead of starting the queue as
                // the Yes case does.
                activity.downloadDao.replaceStatus("0", "1");
                break;
            case R.id.alertDialogYes:
                activity.updateDialog.dismiss();
                // Accepting starts the download queue with the tag first_check_in and the
                // activity's requestHelper, and passes null for the other two arguments.
                DownloadQueueHelper.startQueue(activity, null, "first_check_in", activity.requestHelper, null);
                break;
            case R.id.default_network_prompt_refresh_btn:
                // Both content views are hidden and the loading icon is shown before refresh is
                // called, so only the loading state is visible while MainActivity reloads.
                activity.networkPromptView.setVisibility(View.GONE);
                activity.mainScrollView.setVisibility(View.GONE);
                activity.loadingIcon.setVisibility(View.VISIBLE);
                activity.refresh(activity, MainActivity.class);
                break;
            default:
                break;
        }
    }
}
