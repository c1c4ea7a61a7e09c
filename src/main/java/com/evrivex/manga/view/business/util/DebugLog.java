/*
 * Holds static logging switches, all of which are off after class init, and writes error logs to
 * Android's Log with a tag naming the calling class, method and line. logError writes only when
 * errorLogEnabled is true and no listener has been set.
 */
package com.evrivex.manga.view.business.util;

import android.text.TextUtils;
import android.util.Log;

public final class DebugLog {
	public static String tag = "";
	public static boolean logEnabled;
	public static boolean errorLogEnabled;
	public static boolean warnEnabled;
	public static boolean infoEnabled;
	public static boolean debugEnabled;
	public static boolean verboseEnabled;
	public static LogListener listener;

	static {
		logEnabled = false;
		errorLogEnabled = false;
		warnEnabled = false;
		infoEnabled = false;
		debugEnabled = false;
		verboseEnabled = false;
	}

	private static String formatElement(StackTraceElement e) {
		final String fileName = e.getClassName();
		final int dotIndex = fileName.lastIndexOf(".");
		final String className = fileName.substring(dotIndex + 1);
		String tag = String.format("%s.%s(L:%d)", className, e.getMethodName(), e.getLineNumber());
		if (!TextUtils.isEmpty(DebugLog.tag)) {
			tag = DebugLog.tag + ":" + tag;
		}
		return tag;
	}

	public static void logTrace() {
		if (logEnabled) {
			formatElement(getCallerElement());
		}
	}

	private static StackTraceElement getCallerElement() {
		return Thread.currentThread().getStackTrace()[4];
	}

	public static void logDebug() {
		if (logEnabled) {
			formatElement(getCallerElement());
		}
	}

	public static void logError(final String msg, final Throwable th) {
		if (errorLogEnabled) {
			final String tag = formatElement(getCallerElement());
			if (listener == null) {
				Log.e(tag, msg, th);
			}
		}
	}

	public interface LogListener {
	}
}
