/*
 * Started service that polls for updated favorite books on a HandlerThread and posts a
 * notification. Each start command queues a message, and NotificationPollHandler then loops. Every
 * 2 minutes, within hours 9 to 21 and at most once per hour, it fetches updates through BadgeUtil,
 * retrying for up to 30 minutes. When the app is not in front, it shows one notification listing
 * books not yet recorded in the stored chapter map. The running flag is shared between onDestroy
 * on the main thread and the worker loop, and it is what stops the loop.
 */
package com.evrivex.manga.view.business.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.RemoteViews;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.config.AppConstants;
import com.evrivex.manga.view.business.module.favorites.activity.FavoritesActivity;
import com.evrivex.manga.view.business.module.favorites.to.BookTO;
import com.evrivex.manga.view.business.util.BadgeUtil;
import com.evrivex.manga.view.business.util.LanguageHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationService extends Service {

	private HandlerThread workerThread;
	private Looper workerLooper;
	private NotificationPollHandler pollHandler;
	private NotificationManager notificationManager;
	/**
	 * This flag is cleared by onDestroy and read by the worker after each sleep. Clearing it is
	 * the only way the poll loop returns without an exception.
	 */
	private boolean running = true;
	/**
	 * These are the hours 9 through 21 inclusive, since the loop stops before 22. At 21:59 the
	 * hour is 21 and qualifies, but at 22:00 it does not.
	 */
	private static List<Integer> activeHours = new ArrayList<Integer>();

	static {
		for (int i = 9; i < 22; i++) {
			activeHours.add(i);
		}
	}

	/**
	 * Returns true when the top task's top activity belongs to this package. Any exception, such
	 * as an empty task list, yields false, so the app is then treated as being in the background.
	 */
	private boolean isRunningForeground(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			String runningActivity = am.getRunningTasks(1).get(0).topActivity
					.getPackageName();
			if (!TextUtils.isEmpty(runningActivity)
					&& runningActivity.equals(getPackageName())) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Notifies only about books whose ids are missing from BadgeUtil's per-type chapter map. Each
	 * such book's latest chapter is stored and saved, and each already-recorded book lowers count.
	 * For example, 3 books with 1 already recorded give count 2, and the text lists the other two
	 * titles.
	 */
	@SuppressLint("NewApi")
	private void showNotification(List<BookTO> books, int count) {
		Context ctx = this;
		// The language is applied before any string resources are read below.
		LanguageHelper.applyLanguage(ctx);

		String titles = "";
		for (int i = 0; i < books.size(); i++) {
			BookTO book = books.get(i);
			if (book != null) {
				String bookId = book.getBookID();
				String bookType = book.getType();
				String cachedLatestUpdatedChapter = null;
				Map<String, String> bookIdChapterTitleMap = BadgeUtil.getChapterMap(this,
						bookType);
				if (bookIdChapterTitleMap == null) {
					bookIdChapterTitleMap = new HashMap<String, String>();
				}

				cachedLatestUpdatedChapter = bookIdChapterTitleMap.get(bookId);
				if (cachedLatestUpdatedChapter == null) {
					titles += book.getTitle();
					titles += ", ";

					bookIdChapterTitleMap.put(bookId, book
							.getLatestUpdatedChapter());
					BadgeUtil
							.saveChapterMap(this, bookType, bookIdChapterTitleMap);
				} else {
					count--;
				}
			}
		}

		// Titles are joined with ", ", so trim drops the final space and the check drops the final
		// comma. For example, "A, B, " becomes "A, B," and then "A, B".
		titles  = titles.trim();
		if(titles.endsWith(",")){
			titles =titles.substring(0, titles.length()-1);
		}
		// With no new titles, no notification is posted, although the chapter maps may already
		// have been updated.
		if (TextUtils.isEmpty(titles)) {
			return;
		}
		// The count is drawn in the drawerSelected color, followed by a space and the
		// content-title string.
		String contenttitle = String.valueOf(count);
		SpannableString spanString = new SpannableString(contenttitle);
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		ForegroundColorSpan fsspan = new ForegroundColorSpan(getResources()
				.getColor(R.color.drawerSelected));
		spanString.setSpan(fsspan, 0, contenttitle.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.append(spanString);
		ssb.append(" "
				+ this.getString(R.string.notification_content_title));

		Intent intent = new Intent(getApplicationContext(),
				FavoritesActivity.class);
		RemoteViews contentView = new RemoteViews(getPackageName(),
				R.layout.notification);
		contentView.setTextViewText(R.id.notification_content_title, ssb);
		contentView.setTextViewText(R.id.notification_content_text, titles);
		contentView.setTextViewText(R.id.notification_time, currentTime());
		Notification notification = new NotificationCompat.Builder(
				getApplicationContext())
				.setContent(contentView)
				.setSmallIcon(R.drawable.ic_launcher)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true)
				.setContentIntent(
						PendingIntent.getActivity(getApplicationContext(), 0,
								intent, 0)).build();
		// Below API 11, the custom view is also assigned directly to the notification.
		if (Build.VERSION.SDK_INT < 11) {
			notification.contentView = contentView;
		}

		// Id 1 is shared with onDestroy and cancleNotification, so a newer notification replaces
		// the older one and both paths remove it.
		notificationManager.notify(1, notification);
	}

	/**
	 * Returns the current time as 24-hour HH:mm in the default locale and time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private String currentTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String time = sdf.format(new Date());
		return time;
	}

	/**
	 * Returning null refuses binding, so the service can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		running = true;
		// Polling runs on this worker looper, so the sleeps in NotificationPollHandler block the
		// worker thread, not the main thread.
		workerThread = new HandlerThread("ServiceStartArguments");
		workerThread.start();
		workerLooper = workerThread.getLooper();
		pollHandler = new NotificationPollHandler(workerLooper);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start command queues one message. While the service runs, handleMessage keeps
		// looping, so later messages wait behind the first instead of starting parallel loops.
		// START_STICKY asks the system to recreate the service after it is killed.
		Message msg = pollHandler.obtainMessage();
		msg.arg1 = startId;
		pollHandler.sendMessage(msg);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The worker notices this change only after its current sleep, which lasts up to 2 minutes
		// or 30 seconds in the retry loop. Quitting the looper then drops any queued messages.
		running = false;
		if (null != workerLooper) {
			workerLooper.quit();
		}
		if (null != notificationManager) {
			notificationManager.cancel(1);
		}
	}

	/**
	 * Static, so callers without a service instance can remove notification id 1.
	 */
	public static void cancleNotification(Context context) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(1);
		}
	}

	private final class NotificationPollHandler extends Handler {
		public NotificationPollHandler(Looper looper) {
			super(looper);
		}

		@Override
		public final void handleMessage(Message msg) {
			try {
				Integer dataLockHour = BadgeUtil
						.getLastNotifyHour(NotificationService.this);
				// dataLock holds the hour already handled. It is seeded from the stored last
				// notify hour so a restart in the same hour does not notify again, and it is -1
				// when nothing is stored.
				int dataLock = -1;
				if (dataLockHour != null) {
					dataLock = dataLockHour;
				}

				while (true) {
					try {
						// The loop checks every 2 minutes. An interrupted sleep is ignored and the
						// loop goes on.
						Thread.sleep(2 * 60 * 1000);
					} catch (Exception ex) {
					}
					if (!running) {
						return;
					}

					if (!NetworkUtil.isConnected(NotificationService.this)) {
						continue;
					}
					Date date = new Date();
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					int hour = calendar.get(Calendar.HOUR_OF_DAY);
					// Hours outside 9–21, and the hour already handled, are skipped. Otherwise the
					// hour is saved before any fetch, so it stays marked as used even if the fetch
					// fails.
					if (!activeHours.contains(hour) || dataLock == hour) {
						continue;
					} else {
						BadgeUtil.saveLastNotifyHour(NotificationService.this,
								hour);
					}

					BadgeUtil.markChecked(NotificationService.this);
					// If the app is in front, the hour is marked as handled without fetching, so
					// that hour gets no notification.
					if (isRunningForeground(NotificationService.this)) {
						dataLock = hour;
						continue;
					}
					String[] types = { AppConstants.mangaType,
							AppConstants.originalType };
					List<BookTO> books = new ArrayList<BookTO>();
					boolean downloaded = false;
					long startTime = System.currentTimeMillis();
					downloaded = BadgeUtil
							.fetchUpdatedBooks(NotificationService.this,
									books, types);
					// Retries every 30 seconds until a fetch succeeds, the service stops, or more
					// than 30 minutes have passed since the first try. For example, a first try at
					// 10:00 gives a last retry around 10:30.
					while (!downloaded) {
						try {
							Thread.sleep(30000);
						} catch (Exception ex) {
						}
						if (!running) {
							break;
						}
						downloaded = BadgeUtil
								.fetchUpdatedBooks(NotificationService.this,
										books, types);
						if (System.currentTimeMillis() - startTime > 30 * 60 * 1000) {
							break;
						}
					}
					if (!running) {
						return;
					}
					// Foreground and network are checked again because the retries can take up to
					// 30 minutes. books.size() becomes the starting count that showNotification
					// lowers for recorded books.
					if (!isRunningForeground(NotificationService.this)
							&& NetworkUtil.isConnected(NotificationService.this)) {
						if (downloaded) {
							if (books.size() > 0) {
								showNotification(books, books.size());
							}
						}
					}
					// dataLock is set whatever the outcome, so at most one fetch cycle runs per
					// hour.
					dataLock = hour;
				}
			} catch (Exception ex) {
				// Any exception ends the loop for this message. Polling resumes only if another
				// queued start command reaches the handler.
				return;
			}
		}
	}
}
