/*
 * Opens the item tapped in the popular list. An item whose type is "applovin", in any letter case,
 * opens its keyword as a URL through AppLovin. Any other item opens DetailActivity with the item's
 * id and type. Any exception thrown while doing this is caught and dropped, so a failed tap leaves
 * the screen as it was.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class MangaPopularItemClickListener implements AdapterView.OnItemClickListener {

    final MangaPopularFragment fragment;

    MangaPopularItemClickListener(MangaPopularFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // pasing correct parameter
            // call detail activity
            Bundle bundle = new Bundle();
            // The adapter index is the list position minus 1, so tapping position 3 opens adapter
            // item 2. Position 0 would give index -1, and any exception that causes is caught
            // below.
            JsonTO entity = (JsonTO) fragment.popularAdapter.getItem(position - 1);
            // A null item is skipped without opening anything.
            if (entity != null) {
                if ("applovin".equalsIgnoreCase(entity.getType())) {
                    AppLovinSdkUtils.openUrl(fragment.context, entity.getKeyword(), AppLovinSdk.getInstance(fragment.context));
                } else {
                    // The bundle is filled only on this branch; the URL branch leaves it empty.
                    bundle.putLong(ExtraKeys.bookIdKey, entity.getId());
                    bundle.putString(ExtraKeys.typeKey, entity.getType());

                    Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
                    intent.putExtras(bundle);
                    fragment.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // IGNORE
        }
    }
}
