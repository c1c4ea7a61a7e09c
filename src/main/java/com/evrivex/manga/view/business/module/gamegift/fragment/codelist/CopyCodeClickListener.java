/*
 * Copies one gift entry's keyword to the system clipboard when its copy view is tapped, then shows
 * a long "copied" toast. The ClipboardManager is fetched on the first click and cached in the
 * owning GameGiftCodeAdapter, so every listener of that adapter reuses one instance. The entry is
 * fixed when the row is bound.
 */
package com.evrivex.manga.view.business.module.gamegift.fragment.codelist;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.util.ToastUtils;

/**
 * copy keyword to clipboard
 */
final class CopyCodeClickListener implements View.OnClickListener {

	private final JsonTO item;
	final GameGiftCodeAdapter adapter;
	
	/**
	 * 点击复制礼包兑换码
	 * 
	 * @param codeAdapter
	 *            兑换码列表adapter
	 * @param item
	 *            游戏礼包信息
	 */
	CopyCodeClickListener(GameGiftCodeAdapter codeAdapter,JsonTO item) {
		this.adapter = codeAdapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		
		if(adapter.clipboardManager == null){
			adapter.clipboardManager = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
		}
		// "simple text" is only the clip's label; the pasted content is the keyword.
		ClipData clip = ClipData.newPlainText("simple text", item.getKeyword());
		adapter.clipboardManager.setPrimaryClip(clip);
		
		ToastUtils.showLongToastRes(adapter.context, R.string.prompt_copied);
	}

}
