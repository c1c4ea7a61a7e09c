/*
 * Opens the tapped entry of the category list. An item whose type is applovin, in any case, hands
 * its keyword to AppLovin's URL opener. Any other item starts DetailActivity with its id and type.
 * An empty adapter or a null item does nothing, and any exception is swallowed.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;

final class CategoriesItemClickListener implements OnItemClickListener {

  final CategoriesDetailActivity activity;

  CategoriesItemClickListener(CategoriesDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    try {
      if (activity.mangaAdapter.getCount() > 0) {
        // The list position is one ahead of the adapter index, so tapping position 1 reads item 0.
        JsonTO to = (JsonTO) activity.mangaAdapter.getItem(position - 1);
        if (to != null) {
          if ("applovin".equalsIgnoreCase(to.getType())) {
            AppLovinSdkUtils.openUrl(activity, to.getKeyword(), AppLovinSdk.getInstance(activity));
          } else {
            Intent intent = new Intent(activity, DetailActivity.class);
            Bundle bundle = new Bundle();
            // A null id is sent to DetailActivity as 0.
            bundle.putLong(ExtraKeys.bookIdKey, to.getId() == null ? 0 : to.getId());
            bundle.putString(ExtraKeys.typeKey, to.getType());
            intent.putExtras(bundle);
            activity.startActivity(intent);
          }
        }
      }
    } catch (Exception ignored) {
    }
  }
}
