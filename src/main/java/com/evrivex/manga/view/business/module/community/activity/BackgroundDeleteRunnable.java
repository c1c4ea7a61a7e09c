/*
 * Deletes a picked photo's file off the main thread, then posts a RemoveListItemRunnable to the
 * main looper so the list and grid change on the UI thread. DetailEventHandler starts it for event
 * 1003 with the file path, the photo list and the position.
 */
package com.evrivex.manga.view.business.module.community.activity;

import android.os.Handler;

import com.evrivex.manga.view.business.module.community.to.TopicState;
import com.evrivex.manga.view.business.module.community.util.FileUtils;

import java.util.List;

final class BackgroundDeleteRunnable implements Runnable {
    
    final DetailEventHandler parentHandler;
    private final String fileUri;
    private final List<TopicState> list;
    private final int id;
    
    BackgroundDeleteRunnable (DetailEventHandler parent, String uri, List<TopicState> topicList, int pid) {
        this.parentHandler = parent;
        this.fileUri = uri;
        this.list = topicList;
        this.id = pid;
    }
    
    @Override
    public final void run() {
        FileUtils.deleteFile(fileUri);
        new Handler(parentHandler.parent.getMainLooper()).post(new RemoveListItemRunnable(this, list, id));
    }

}
