/*
 * Handles events from the ActionDialog that DetailEventHandler shows for event 1008. 1001 opens
 * PictrueListActivity with the number of photos already picked as the "number" extra, and 1002
 * calls the activity's photo method. Other codes are ignored.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.content.Intent;

import com.evrivex.manga.view.business.module.common.EventHandler;

final class PictureListEventHandler extends EventHandler {
    
    final DetailEventHandler activity;
    
    PictureListEventHandler (DetailEventHandler absActivity) {
        this.activity = absActivity;
    }

    @Override
    public final void handleEvent(int eventType, Object... objects) {
        switch (eventType) {
        case 1001:
            Intent intent = new Intent(activity.parent, PictrueListActivity.class);
            intent.putExtra("number", activity.parent.photoGridAdapter.getPhotoList().size());
            activity.parent.startActivity(intent);
            break;
                     
        case 1002:
            activity.parent.photo();
            break;            
        }

    }
}
