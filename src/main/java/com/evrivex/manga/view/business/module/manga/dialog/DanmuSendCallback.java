/*
 * Holds the edit dialog that issued a danmu send through DanmuManager.
 */
package com.evrivex.manga.view.business.module.manga.dialog;

import com.evrivex.manga.view.usertools.danmu.manager.DanmuCallback;

final class DanmuSendCallback implements DanmuCallback {
	
	final DanmuEditDialog dialog;

	DanmuSendCallback(DanmuEditDialog dialog) {
		this.dialog = dialog;
	}
}
