/*
 * Opens the detail screen for a tapped row. The extras carry the entry, a wrapper holding the
 * whole loaded list, the entry's index and its update time.
 */
package com.evrivex.manga.view.business.module.fanwork.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final FanworkActivity activity;
    
    ItemClickListener (FanworkActivity activity) {
        this.activity=activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are offset by one against items, so position 1 maps to items[0]; the same
        // shifted index is sent as the position extra.
        final JsonTO item = activity.items.get(position - 1);
        Intent detailIntent = new Intent(activity, FanworkDetailActivity.class);
        Bundle bundle = new Bundle();
        // Each tap builds a fresh wrapper whose child is the activity's items list, carried under
        // allFanworkJsonToKey.
        activity.parentItem = new JsonTO();
        activity.parentItem.setChild(activity.items);
        // "isMain" is never set here, so FanworkDetailActivity builds its request URL from this
        // item's id.
        bundle.putBoolean("isFavorites", false);
        bundle.putSerializable(ExtraKeys.jsonToKey, item);
        bundle.putSerializable(ExtraKeys.allFanworkJsonToKey, activity.parentItem);
        bundle.putInt(ExtraKeys.positionKey, position - 1);
        bundle.putString("updateTime", item.getUpdateTime());
        detailIntent.putExtras(bundle);
        activity.startActivity(detailIntent);
    }
}
