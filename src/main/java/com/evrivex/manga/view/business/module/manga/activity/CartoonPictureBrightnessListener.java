/*
 * Relays brightness bar moves in the picture reader: each change is stored under the shared
 * brightness preference and applied to the screen right away.
 */
package com.evrivex.manga.view.business.module.manga.activity;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.PrefsUtils;

final class CartoonPictureBrightnessListener implements OnSeekBarChangeListener {
	final CartoonPictureActivity activity;

	CartoonPictureBrightnessListener(CartoonPictureActivity activity) {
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
		// Both the saved and the applied value are progress plus 10, so a bar at 0 gives 10 and a
		// bar at 50 gives 60.
		PrefsUtils.putDefault(activity, PreferenceKeys.brightnessKey, progress + 10);
		activity.setScreenBrightness(progress + 10);
	}
}
