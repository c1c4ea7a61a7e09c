/*
 * Saves each brightness bar change to the text reader's prefs under brightnessKey and applies it
 * to the screen. Both places use progress plus 10, so 0 becomes 10.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

final class CartoonTextBrightnessListener implements OnSeekBarChangeListener {
	final CartoonTextActivity activity;

	CartoonTextBrightnessListener(CartoonTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// commit writes synchronously, and this runs on every progress tick during a drag.
		activity.prefs.edit().putInt(activity.brightnessKey, progress + 10).commit();
		activity.setScreenBrightness(progress + 10);
	}
}
