/*
 * Runs an endless background loop that refreshes the unread-notification flag through
 * NotificationManager2. When the flag is set and the manager's handler field is non-null, it sends
 * that handler a message with arg1 set to 1. Any exception, including an interrupt during the
 * wait, ends the loop.
 */
package com.evrivex.manga.view.usertools.notification;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 轮询检测用户通知的任务。
 */
final class PollingTask implements Runnable {

	private final NotificationManager2 manager;
	private final Context context;
	
	PollingTask(final NotificationManager2 manager, final Context context) {
		super();
		this.manager = manager;
		this.context = context;
	}
	
	@Override
	public final void run() {
		try {
			while (true) {
				NotificationManager2.getInstance();
				NotificationManager2.refreshUnreadState(context);
				// The field is read anew each round, so a handler assigned or cleared later takes
				// effect on the next check.
				Handler myHandler = manager.handler;
				if (myHandler != null) {
					boolean hasUnread = NotificationManager2.hasUnreadNotification(context);
					// While the flag stays set, refreshUnreadState skips the network and a message
					// is sent every round.
					if (hasUnread) {
						Message m = myHandler.obtainMessage();
						m.arg1 = 1;
						m.sendToTarget();
					}
				}
				// 120000 ms gives two minutes between checks.
				Thread.sleep(120000);
			}
		} catch (Exception ex) {
			// 出现异常或线程被中断时结束轮询
		}
	}

}
