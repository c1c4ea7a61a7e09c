/*
 * Handles every click on the queue detail screen by view id, working directly on
 * DownLoadQueueDetialActivity's shared fields. Back finishes with result 101. The trash icon
 * toggles edit mode; when leaving edit mode, it deletes each checked chapter from the database,
 * the queue, storage and the saved download info. The select-all box marks or clears every chapter
 * in the adapter's checked-state map. Read-now opens DownloadActivity at the tab for the current
 * type.
 */
package com.evrivex.manga.view.business.module.downloadqueue.activity;

import android.content.Intent;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.download.activity.DownloadActivity;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.downloadqueue.activity.tasks.DownloadQueueManager;
import com.evrivex.manga.view.business.module.downloadqueue.store.DownloadQueueHelper;

final class DownloadQueueDetailClickListener implements View.OnClickListener {
	
	final  DownLoadQueueDetialActivity activity;
	
	DownloadQueueDetailClickListener(DownLoadQueueDetialActivity downLoadQueueDetialActivity) {
		activity = downLoadQueueDetialActivity;
	}

	public final void onClick(View v){
    	switch(v.getId()){
    		case R.id.showBack:
    			activity.setResult(101);
    			activity.finish();
    			break;
    		case R.id.showDownloadTrash:
    			if(activity.editMode){
    				// Walks from the end so that remove(i) cannot shift a chapter not yet visited.
    				// Each chapter id needs an entry in the checked-state map, because its Boolean
    				// is unboxed.
    				for(int i=activity.chapters.size()-1;i>=0;i--){
    					if(activity.adapter.getCheckedStates().get(activity.chapters.get(i).getId())){
    						// The database row goes first, then the running download is cancelled,
    						// and then the chapter's files and saved info are deleted.
    						activity.downloadManager.deleteById(activity.chapters.get(i).getId().intValue());
    						AddedToDownloadTO curentTo = activity.chapters.get(i);
    						curentTo.setIschecked(false);
    						DownloadQueueManager.getInstance().cancel(curentTo);
    						activity.delPath(curentTo);
    						DownloadQueueHelper.deleteDownloadInfo(curentTo.getResource(), curentTo.getBookName(), curentTo.getChapterID(), curentTo.getRootDir());
    						activity.chapters.remove(i);
    					}
    				}
    				activity.selectAllCheckBox.setVisibility(View.INVISIBLE);
    				activity.downloadTrashIcon
							.setImageResource(R.drawable.action_bar_trash);
    				activity.editMode = false;
    				activity.checkedCount = 0;
    			}
    			else {
    				activity.downloadTrashIcon
						.setImageResource(R.drawable.action_bar_trash_open);
    				activity.selectAllCheckBox.setVisibility(View.VISIBLE);
    				activity.editMode = true;
    			} 
    			// Both branches reload from the database and rebind, so deleted rows disappear and
    			// entering edit mode also rebuilds the list.
    			activity.initChapters();
    			activity.initViews();
    			break;
    		case R.id.deleteDownloadTitleCB:
    			if (activity.selectAllCheckBox.isChecked()){
    				for(int i=0;i<activity.chapters.size();i++){
    					activity.adapter.getCheckedStates().put(activity.chapters.get(i).getId(), true);
					}
    				// The count becomes the chapter count, so 5 chapters gives 5 however many were
    				// already checked.
    				activity.checkedCount = activity.chapters.size();
    				activity.adapter.notifyDataSetChanged();
    			}
    			else{
    				for(int i=0;i<activity.chapters.size();i++){
    					// Decrements only for entries that were true, so with 3 of 5 checked the
    					// count drops by 3.
    					if(activity.adapter.getCheckedStates().get(activity.chapters.get(i).getId())){
    						activity.adapter.getCheckedStates().put(activity.chapters.get(i).getId(), false);
        					activity.checkedCount--;
    					}
					}
    				activity.adapter.notifyDataSetChanged();
    			}
    			break;
    		case R.id.readnowBT:
    			Intent rightNowIntent = new Intent(activity, DownloadActivity.class);
    			// A type other than manga or original starts DownloadActivity with no
    			// gotoDownloadedWhereKey extra.
    			if(activity.type.equals(ExtraKeys.mangaType)){
    				rightNowIntent.putExtra(ExtraKeys.gotoDownloadedWhereKey, ExtraKeys.mangaType);
    			}else if(activity.type.equals(ExtraKeys.originalType)){
    				rightNowIntent.putExtra(ExtraKeys.gotoDownloadedWhereKey, ExtraKeys.originalType);
    			}
    			activity.startActivity(rightNowIntent);
    			activity.finish();
    			break;
    	}
    }
	
}
