/*
 * Builds the danmaku shown on one manga page from the cached entries DanmuManager returns for the
 * stored manga, chapter, page and token. The override `a()` returns an empty `c` when parsing is
 * switched off through setEnabled or when the cache or its child list is null. Otherwise it skips
 * entries whose detail text repeats an earlier one and builds one item per remaining entry, with a
 * font color, a font dimension and a time value that is pushed back after every five entries.
 */
package com.evrivex.manga.view.usertools.danmaku;

import android.content.Context;
import android.graphics.Color;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.DanmuJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.danmu.manager.DanmuManager;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.a.b;
import master.flame.danmaku.danmaku.model.android.c;
import master.flame.danmaku.danmaku.model.i;

/**
 * 弹幕解析器类。
 */
public final class DanmakuParser extends master.flame.danmaku.danmaku.a.a {

	private Context context;
	private boolean enabled = true;

	private String mangaId;
	private String chapterId;
	private String pageId;
	private String token;

	public DanmakuParser(Context context, String mangaId, String chapterId, String pageId, String token) {
		super();
		this.context = context;
		this.mangaId = mangaId;
		this.chapterId = chapterId;
		this.pageId = pageId;
		this.token = token;
	}

	public final void setEnabled(boolean switcher) {
		this.enabled = switcher;
	}

	@Override
	protected final i a() {
		c mDispDanmu = new c();
		if (!enabled) {
			return mDispDanmu;
		}
		DanmuJsonTO danmuCache = DanmuManager.getInstance().loadCache(mangaId, chapterId, pageId, token);
		if (danmuCache == null || danmuCache.getChild() == null) {
			return mDispDanmu;
		}

		UserCredential credential = UserManager.getUserCredentials(context);
		// Null when nobody is logged in, so no entry matches the own-post check below.
		String localUserEmail = (credential != null ? credential.getEmail() : null);

		int lane = 1;
		List<DanmuJsonTO> allDanmu = danmuCache.getChild();
		List<String> existedDanmuList = new ArrayList<String>();
		int caculatePack = 0;
		for (DanmuJsonTO danmuTO : allDanmu) {
			String strDanmu = danmuTO.getDetail();
			// Only the first entry with a given detail text is kept, and repeats don't advance the
			// five-entry counter.
			if (!existedDanmuList.contains(strDanmu)) {
				existedDanmuList.add(strDanmu);
				master.flame.danmaku.danmaku.model.c item = b.b(g);
				// With lane 1 this is 200 + (1 + r) * 1000 for a random r in [0, 1), so 1200 up to
				// just under 2200. After five kept entries lane is 5, giving 5200 up to just under
				// 6200.
				long pTimeShow = 200 + (long) ((lane + Math.random()) * 1000);
				int fontColor = Color.WHITE;
				try {
					// A missing or non-numeric color string makes the parse throw, leaving white.
					fontColor = Integer.parseInt(danmuTO.getFontColor());
				} catch (Exception e) {
				}

				if (item != null) {
					item.a = pTimeShow;
					item.j = context.getResources().getDimension(R.dimen.font_danmu);
					item.e = fontColor;
					item.b_3 = danmuTO.getDetail();
					item.h = Color.BLACK;
					// 当前登录用户自己发的弹幕加上边框颜色
					if (localUserEmail != null && localUserEmail.equals(danmuTO.getEmail())) {
						item.k = Color.MAGENTA;
					}
					item.m = 1;
					item.a(b_3);
					mDispDanmu.a(item);
				}
				// 每5条弹幕错开一段显示时间
				caculatePack++;
				// The counter also advances when b.b(g) returns null, so every five distinct texts
				// move lane forward by 4.
				if (caculatePack >= 5) {
					caculatePack = 0;
					lane += 4;
				}
			}
		}
		return mDispDanmu;
	}

}
