package com.evrivex.manga.view.business.countdowntimer;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * CountDownTimerService: one app-wide 60 second countdown (the wait before another reset code may
 * be sent), so it keeps running when its screen is closed and opened again.
 */
public class CountDownTimerService {

	public static final int STATUS_IDLE = 0;
	public static final int STATUS_RUNNING = 1;

	static final long COUNT_TIME = 60 * 1000L;
	private static final long TICK = 1000L;

	private static CountDownTimerService instance;

	private CountDownCallback callback;
	private Timer timer;
	/**
	 * Idle always reads 60000: the value is reset both at start and when the count runs out.
	 */
	private long countingTime = COUNT_TIME;
	private int timerStatus = STATUS_IDLE;

	/**
	 * The shared timer; the callback given replaces the earlier one.
	 */
	public static synchronized CountDownTimerService getInstance(CountDownCallback callback) {
		if (instance == null) {
			instance = new CountDownTimerService();
		}
		// Only the latest caller's callback hears ticks; an earlier screen stops hearing them.
		instance.callback = callback;
		return instance;
	}

	/**
	 * Starts the countdown unless it is running; the callback hears every second, and the status
	 * goes back to idle at the end.
	 */
	public synchronized void startCountDown() {
		if (timerStatus == STATUS_RUNNING) {
			return;
		}
		countingTime = COUNT_TIME;
		timerStatus = STATUS_RUNNING;
		// A new Timer on each start, because a cancelled Timer cannot be scheduled again.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, TICK, TICK);
	}

	private synchronized void tick() {
		countingTime -= TICK;
		if (countingTime <= 0) {
			timer.cancel();
			countingTime = COUNT_TIME;
			timerStatus = STATUS_IDLE;
		}
		// The last tick is still reported, but the status is already idle and the time back at
		// 60000.
		if (callback != null) {
			// This runs on the Timer thread, not the main thread.
			callback.onTick();
		}
	}

	public synchronized int getTimerStatus() {
		return timerStatus;
	}

	/**
	 * The time left in milliseconds.
	 */
	public synchronized long getCountingTime() {
		return countingTime;
	}
}
