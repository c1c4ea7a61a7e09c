/*
 * Opens CategoriesDetailActivity for a tapped genre, reading the genre from the fragment's genres
 * list at the tapped position.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.CategoriesDetailActivity;

final class MangaGenresItemClickListener implements AdapterView.OnItemClickListener {

    final MangaGenresFragment fragment;

    MangaGenresItemClickListener(MangaGenresFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(fragment.getActivity(), CategoriesDetailActivity.class);
        Bundle bundle = new Bundle();
        // The position indexes genres directly, with no offset, whereas the popular and updates
        // listeners subtract 1 and 2. The genre's title fills both the title and name extras.
        bundle.putString(ExtraKeys.titleKey, ((JsonTO) fragment.genres.get(position)).getTitle());
        bundle.putString(ExtraKeys.nameKey, ((JsonTO) fragment.genres.get(position)).getTitle());
        // The category extra is always set to ExtraKeys.defaultMode for genre taps.
        bundle.putInt(ExtraKeys.categoryKey, ExtraKeys.defaultMode);
        intent.putExtras(bundle);
        fragment.startActivity(intent);
    }
}
