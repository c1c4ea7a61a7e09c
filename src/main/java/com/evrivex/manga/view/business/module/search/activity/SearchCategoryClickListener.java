/*
 * Opens the category detail screen for a category tapped in the search grid.
 */
package com.evrivex.manga.view.business.module.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.CategoriesDetailActivity;

final class SearchCategoryClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchCategoryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * when item clicked, go to category detail activity
     * @param adapterView adapter view
     * @param view view
     * @param position position
     * @param l l
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent intent = new Intent(activity, CategoriesDetailActivity.class);
        Bundle data = new Bundle();
        // The position indexes the activity's category list, which also backs the grid adapter.
        // The title goes under both the title and name keys, and the category key is set to the
        // default mode.
        data.putString(ExtraKeys.titleKey, activity.categories.get(position).getTitle());
        data.putString(ExtraKeys.nameKey, activity.categories.get(position).getTitle());
        data.putInt(ExtraKeys.categoryKey, ExtraKeys.defaultMode);
        intent.putExtras(data);
        activity.startActivity(intent);
    }
}
