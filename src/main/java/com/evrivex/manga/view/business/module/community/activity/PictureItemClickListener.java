/*
 * Opens the detail screen for the tapped album, passing its images and the count of pictures
 * already chosen, and waits for its result under request code 1001.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.view.business.module.community.to.ImageBucket;

import java.io.Serializable;

final class PictureItemClickListener implements AdapterView.OnItemClickListener {
    final PictrueListActivity activity;

    PictureItemClickListener(final PictrueListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        Intent intent = new Intent(activity, PictrueDetailShowActivity.class);
        // The bucket's image list goes in as a Serializable extra, so the list object must be
        // serializable at run time.
        intent.putExtra("imagelist", (Serializable) ((ImageBucket) activity.items.get(position)).images);
        intent.putExtra("number", activity.number);
        activity.startActivityForResult(intent, 1001);
    }
}
