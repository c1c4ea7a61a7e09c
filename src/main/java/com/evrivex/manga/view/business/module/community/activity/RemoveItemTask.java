/*
 * Runs on the main thread after a picture's file is deleted. It removes the item at position from
 * the list and from the photo adapter, gives the adapter the list, and redraws it.
 */
package com.evrivex.manga.view.business.module.community.activity;

import java.util.List;

final class RemoveItemTask implements Runnable {
    private final List list;
    private final int position;
    final UploadTask uploadTask;

    RemoveItemTask(final UploadTask uploadTask, final List list, final int position) {
        this.uploadTask = uploadTask;
        this.list = list;
        this.position = position;
    }

    @Override
    public final void run() {
        // position must still be in range here, or remove throws.
        list.remove(position);
        uploadTask.handler.activity.photoAdapter.removeAt(position);
        uploadTask.handler.activity.photoAdapter.setItems(list);
        uploadTask.handler.activity.photoAdapter.notifyDataSetChanged();
    }
}
