/*
 * Handles the two buttons of the popular screen's alert dialog. Both buttons dismiss it, and only
 * the yes button then calls the fragment's share method. A click from a view with any other id
 * does nothing.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.view.View;

import com.evrivex.manga.usedtion.R;

final class MangaPopularDialogClickListener implements View.OnClickListener {

    final MangaPopularFragment fragment;

    MangaPopularDialogClickListener(MangaPopularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alertDialogNo:
                fragment.alertDialog.dismiss();
                break;
            case R.id.alertDialogYes:
                // The dialog is dismissed before share runs.
                fragment.alertDialog.dismiss();
                fragment.share();
                break;
        }
    }
}
