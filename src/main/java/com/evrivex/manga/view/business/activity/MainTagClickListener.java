/*
 * Chooses a destination from an Integer stored in the clicked view's tag. Tag 0 opens
 * MangaActivity at index 2, tag 1 opens it at index 0 and tag 2 opens OriginalActivity. Any other
 * number does nothing.
 */
package com.evrivex.manga.view.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.MangaActivity;
import com.evrivex.manga.view.business.module.original.OriginalActivity;

final class MainTagClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainTagClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent;
        // Unboxing needs an Integer tag: a missing tag throws NullPointerException, and a tag of
        // another type throws ClassCastException.
        switch ((Integer) v.getTag()) {
            case 0:
                intent = new Intent(activity, MangaActivity.class);
                Bundle bundle = new Bundle();
                // Index 2 matches the extra that the popular entry in MainClickListener sends, so
                // tag 0 opens the same screen.
                bundle.putInt(ExtraKeys.indexKey, 2);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case 1:
                // intent to more type manga view activity.
                intent = new Intent(activity, MangaActivity.class);
                Bundle bundleRight1 = new Bundle();
                bundleRight1.putInt(ExtraKeys.indexKey, 0);
                intent.putExtras(bundleRight1);
                activity.startActivity(intent);
                break;
            case 2:
                // intent to more type original view activity.
                intent = new Intent(activity, OriginalActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

}
