/*
 * Opens the item tapped in the updates grid. An "applovin" item, in any letter case, opens its
 * keyword as a URL through AppLovin. Other items open DetailActivity with their id and type, plus
 * the position of the first child when one exists.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evrivex.manga.view.business.common.pla.internal.PLA_AdapterView;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class MangaUpdatesItemClickListener implements PLA_AdapterView.OnItemClickListener {

    final MangaUpdatesFragment fragment;

    MangaUpdatesItemClickListener(MangaUpdatesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        // The data index is the tap position minus 2, so position 5 reads data item 3.
        JsonTO entity = (JsonTO) fragment.updatesAdapter.getData().get(position - 2);
        if ("applovin".equalsIgnoreCase(entity.getType())) {
            AppLovinSdkUtils.openUrl(fragment.context, entity.getKeyword(), AppLovinSdk.getInstance(fragment.context));
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong(ExtraKeys.bookIdKey, entity.getId());
            bundle.putString(ExtraKeys.typeKey, entity.getType());
            // The position extra is added only when the item has at least one child, and it is
            // taken from the first child. A missing extra therefore means the child list was null
            // or empty.
            if (entity.getChild() != null && entity.getChild().size() > 0) {
                bundle.putString(ExtraKeys.positionKey, ((JsonTO) entity.getChild().get(0)).getPosition());
            }
            Intent intent = new Intent(fragment.activity, DetailActivity.class);
            intent.putExtras(bundle);
            fragment.startActivity(intent);
        }
    }
}
