/*
 * Opens a chapter from the chapter list when a row is tapped. It sets the hasReadKey preference,
 * saves the list's scroll state on the fragment, and chooses the text reader or the picture reader
 * by the book type. For picture books, stored page contents returned by the fragment's
 * getChooseChapter and getContents are attached to the chapter and the book before launch. The
 * chapter's title, type, id and index, the whole book and the view count go into a Bundle. The
 * reader is started for result with request code 1.
 */
package com.evrivex.manga.view.business.module.manga.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.ExtraKeys;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.download.to.AddedToDownloadTO;
import com.evrivex.manga.view.business.module.manga.activity.CartoonPictureActivity;
import com.evrivex.manga.view.business.module.manga.activity.CartoonTextActivity;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.business.util.ToastUtils;
import com.evrivex.manga.view.dataanalyse.MessageAgent;

import java.util.List;

final class ChapterItemClickListener implements AdapterView.OnItemClickListener
{

    final DetailChaptersFragment fragment;

    ChapterItemClickListener(DetailChaptersFragment detailchaptersfragment)
    {
        fragment = detailchaptersfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id)
    {
    	PrefsUtils.putDefault(fragment.activity,PreferenceKeys.hasReadKey,true);
        // convertPosition maps the tapped row to an index into book.getChild(). That index selects
        // the chapter object and is sent as positionKey, while the title, type and id further down
        // are read from chapters at the raw row position.
        int chapterIndex = fragment.convertPosition(position);
        // The first visible row and the tapped view's top are stored on the fragment for its own
        // later use, before any early return.
        fragment.firstVisiblePosition = fragment.listView.getFirstVisiblePosition();
        view = fragment.listView.getChildAt(position);
        DetailChaptersFragment detailchaptersfragment = fragment;
        int top;
        // getChildAt returns null when no child view exists at that index, and topOffset then
        // falls back to 0.
        if (view == null)
            top = 0;
        else
            top = view.getTop();
        detailchaptersfragment.topOffset = top;
        
        
        // A null id on the book's last child stops the launch with a "try later" toast. By then
        // hasReadKey and the scroll state have already been written. An empty child list makes
        // get(-1) throw here.
        if (((JsonTO)fragment.book.getChild().get(fragment.book.getChild().size() - 1)).getId() == null) {
        	ToastUtils.showLongToastRes(fragment.getActivity(), R.string.prompt_try_later);
        	return;
        }
        
        Intent intent;
        Bundle bundle = new Bundle();

        // 文本
        if (ExtraKeys.fictionType.equals(fragment.book.getType())) {
			intent = new Intent(fragment.getActivity(), CartoonTextActivity.class);
		}
        // 漫画
        else{
        	intent = new Intent(fragment.getActivity(), CartoonPictureActivity.class);
        	JsonTO childJsonTO = fragment.book.getChild().get(chapterIndex);
        	// A null result means no stored record exists for this chapter id, so the reader gets
        	// the chapter as it is.
        	AddedToDownloadTO downloadedChapter = fragment.getChooseChapter(childJsonTO.getId());
        	if(downloadedChapter!=null){
        		List<String> contents = fragment.getContents(downloadedChapter);
        		// Contents are copied onto both the chapter and the book only when the list is
        		// non-null and non-empty, and only then is fromDownloadWithNet set to true.
        		if(contents!=null && !contents.isEmpty()){
 					childJsonTO.setMangaContent(contents);
 					fragment.book.setMangaContent(contents);
 					bundle.putBoolean("fromDownloadWithNet", true);
 				}
        	}
        }
        
        //数据分析
        MessageAgent.reportAction(fragment.getActivity(), fragment.book.getType(), fragment.book.getTitle(), 1, "read");
        
        bundle.putString(ExtraKeys.cartoonPictureTitleKey,fragment.chapters.get(position).getTitle());
		bundle.putString(ExtraKeys.titleKey, fragment.book.getTitle());
		bundle.putString(ExtraKeys.typeKey, fragment.chapters.get(position).getType());
		bundle.putLong(ExtraKeys.chapterIdKey, fragment.chapters.get(position).getId());
		bundle.putInt(ExtraKeys.positionKey, chapterIndex);
		bundle.putSerializable(ExtraKeys.jsonToKey, fragment.book);
		bundle.putString(ExtraKeys.viewCountKey, fragment.views);
		intent.putExtras(bundle);
        
        // Request code 1 is the value the fragment's result handling receives for a reader launch.
        fragment.startActivityForResult(intent, 1);

    }
}
