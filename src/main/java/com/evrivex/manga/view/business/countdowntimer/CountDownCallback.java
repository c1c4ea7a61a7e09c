package com.evrivex.manga.view.business.countdowntimer;

/**
 * 
 * CountDownCallback: notified by a countdown timer
 */

public interface CountDownCallback {
	/**
	 * Called with no arguments, so any state about the countdown must be read from the timer
	 * itself.
	 */
	public void onTick();
}
