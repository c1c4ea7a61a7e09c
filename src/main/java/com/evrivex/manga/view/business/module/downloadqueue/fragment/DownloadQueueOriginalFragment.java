/*
 * Supplies ExtraKeys.originalType so the shared queue screen lists only books of that type.
 */
package com.evrivex.manga.view.business.module.downloadqueue.fragment;

import com.evrivex.manga.view.business.module.common.ExtraKeys;

/**
 * download comic original
 *
 */
public class DownloadQueueOriginalFragment extends DownloadQueueFragmentView {
	@Override
	protected String getBookType() {
		return ExtraKeys.originalType;
	}
	
}
