/*
 * Opens DetailActivity for the item a view represents. It reads the book id and the type from the
 * JsonTO stored as the view's tag.
 */
package com.evrivex.manga.view.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.manga.activity.DetailActivity;

final class MainJsonClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainJsonClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be a JsonTO: any other tag throws ClassCastException, and a null tag fails
        // at getId.
        JsonTO jsonTO = (JsonTO) view.getTag();
        Bundle dataBundle = new Bundle();
        dataBundle.putLong(ExtraKeys.bookIdKey, jsonTO.getId());
        dataBundle.putString(ExtraKeys.typeKey, jsonTO.getType());
        Intent detailIntent = new Intent(activity, DetailActivity.class);
        detailIntent.putExtras(dataBundle);
        activity.startActivity(detailIntent);
    }

}
