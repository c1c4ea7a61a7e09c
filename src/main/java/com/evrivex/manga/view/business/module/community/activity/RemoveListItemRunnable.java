/*
 * Runs on the main thread after BackgroundDeleteRunnable has deleted a photo file. It removes the
 * item from the shared list and the grid adapter, writes the new count into both labels, then
 * gives the list back to the adapter and redraws the grid.
 */
package com.evrivex.manga.view.business.module.community.activity;

import com.evrivex.manga.view.business.module.community.to.TopicState;

import java.util.List;

final class RemoveListItemRunnable implements Runnable {
    
    final BackgroundDeleteRunnable parentTask;
    private final List<TopicState> list;
    private final int id;
    
    RemoveListItemRunnable (BackgroundDeleteRunnable parent, List<TopicState> topicList, int pid) {
        this.parentTask = parent;
        this.list = topicList;
        this.id = pid;
    }
    
    @Override
    public final void run() {
        // id is an int, so remove drops the element at that position, not an equal object. A
        // position out of range throws IndexOutOfBoundsException.
        list.remove(id);                
        parentTask.parentHandler.parent.photoGridAdapter.removeItem(id);
        parentTask.parentHandler.parent.choosePhotoText.setText(list.size()+"");
        parentTask.parentHandler.parent.selectedImageCount.setText(list.size()+"");
        parentTask.parentHandler.parent.photoGridAdapter.setPhotoList(list);
        parentTask.parentHandler.parent.photoGridAdapter.notifyDataSetChanged();
    }
}
