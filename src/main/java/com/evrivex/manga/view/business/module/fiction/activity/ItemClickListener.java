/*
 * Opens the detail page for a tapped fiction row. It reads the row's id and type from the
 * activity's items list, adds the fiction module name, and starts DetailActivity with all three as
 * extras.
 */
package com.evrivex.manga.view.business.module.fiction.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final FictionActivity activity;

    ItemClickListener(FictionActivity act) {
        activity = act;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // the list has a header view, so list positions are shifted by one
        Bundle bundle = new Bundle();
        // For example, the first row under the header arrives as position 1 and reads items index
        // 0.
        bundle.putLong(ExtraKeys.bookIdKey, ((JsonTO) activity.items.get((position - 1))).getId());
        bundle.putString(ExtraKeys.typeKey, ((JsonTO) activity.items.get((position - 1))).getType());
        bundle.putString(ExtraKeys.fromModuleKey, ExtraKeys.fictionModuleName);
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

}
