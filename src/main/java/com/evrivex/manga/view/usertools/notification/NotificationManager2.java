/*
 * Loads the user's notifications and replies and tracks an unread flag kept in default
 * preferences. loadNotifications and loadReplies post a JSON body built from the stored token and
 * email on a new thread. When offline or logged out they report an error without sending.
 * refreshUnreadState asks the server for the notification count and stores whether it is above
 * zero, while loading page 1 of the list clears the flag. startPolling runs PollingTask, which
 * repeats that refresh and messages the public handler while the flag is set.
 */
package com.evrivex.manga.view.usertools.notification;

import android.content.Context;
import android.os.Handler;

import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.NotificationJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.community.CommunityCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理用户通知信息的管理器。
 */
public final class NotificationManager2 {

	private static NotificationManager2 instance;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static NotificationManager2 getInstance() {
		if (instance == null) {
			instance = new NotificationManager2();
		}
		return instance;
	}

	/**
	 * 获取和加载用户的通知消息列表。
	 * 
	 * @param context 用户的上下文，不能为null。
	 * @param pageNumber 分页参数，从1开始。
	 * @param listener 请求的回调接口，不能为null。
	 */
	public final void loadNotifications(Context context, int pageNumber, NotificationListener listener) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (listener != null) {
				listener.onError();
			}
			return;
		}

		UserCredential credential = UserManager.getUserCredentials(context);
		if (credential == null) {
			if (listener != null) {
				listener.onError();
			}
			return;
		}

		String emailCrypt = credential.getEmail();
		String jsonPost = buildRequestBody(credential.getToken(), emailCrypt, null, null);
		String url = "http://u.appserver.example/usermanagerapi/usermanager/notification/getNotificationList/" + pageNumber;
		// Opening the first page counts as reading, so the flag is cleared before the request is
		// even sent; a later poll can set it again.
		if (pageNumber == 1) {
			PrefsUtils.putDefault(context, PreferenceKeys.spHasNewNotificationKey, false);
		}
		new Thread(new NotificationListTask(this, url, jsonPost, listener)).start();
	}

	/**
	 * 获取用户的某条通知的评论信息。
	 * 
	 * @param context 用户的上下文，不能为null。
	 * @param pageNumber 分页参数，从1开始。
	 * @param topicId 主评论的Id。
	 * @param replayId 被回复的评论的Id。
	 * @param callback 请求的回调接口，不能为null。
	 */
	public final void loadReplies(Context context, int pageNumber, String topicId, String replayId,
			CommunityCallback callback) {
		// Failures here carry a bare Exception with no message.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onFailure(new Exception());
			}
			return;
		}

		UserCredential credential = UserManager.getUserCredentials(context);
		if (credential == null) {
			if (callback != null) {
				callback.onFailure(new Exception());
			}
			return;
		}

		String emailCrypt = credential.getEmail();
		// Unlike the list request, this body also carries topicId and replyId.
		String jsonPost = buildRequestBody(credential.getToken(), emailCrypt, topicId, replayId);
		String url = "http://u.appserver.example/usermanagerapi/usermanager/notification/getReply/" + pageNumber;
		new Thread(new CommunityReplyTask(this, url, jsonPost, callback)).start();
	}

	/**
	 * The stored value defaults to false when the key was never written.
	 */
	public static boolean hasUnreadNotification(Context context) {
		Object result = PrefsUtils.getDefault(context, PreferenceKeys.spHasNewNotificationKey, false);
		if ((boolean) result) {
			return true;
		}
		return false;
	}

	public static void refreshUnreadState(Context context) {
		// 已有标志是真，就不抓网络数据了
		if (hasUnreadNotification(context)) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(context)) {
			return;
		}
		UserCredential credential = UserManager.getUserCredentials(context);
		if (credential == null) {
			return;
		}
		String emailCrypt = credential.getEmail();
		String jsonPost = buildRequestBody(credential.getToken(), emailCrypt, null, null);
		// Blocks the calling thread until postJson returns; PollingTask calls this from its own
		// thread.
		String jsonRes = HttpUtil.postJson("http://u.appserver.example/usermanagerapi/usermanager/notification/getNotificationCount", jsonPost);
		NotificationJsonTO result = HttpUtil.parseJson(jsonRes, NotificationJsonTO.class);
		// An unparsable response clears the flag just like a zero count.
		if (result != null && result.getNotificationCount() > 0) {
			PrefsUtils.putDefault(context, PreferenceKeys.spHasNewNotificationKey, true);
		} else {
			PrefsUtils.putDefault(context, PreferenceKeys.spHasNewNotificationKey, false);
		}
	}

	// 拼接post请求的json
	private static String buildRequestBody(String token, String userEmail, String topicId, String replyId) {
		// Shared by all three requests; the list and count calls pass null for topicId and
		// replyId. A JSONException is only logged, and the partly built body is still returned.
		JSONObject jsonPost = new JSONObject();
		try {
			jsonPost.accumulate("token", token);
			jsonPost.accumulate("email", userEmail);
			jsonPost.accumulate("topicId", topicId);
			jsonPost.accumulate("replyId", replyId);
		} catch (JSONException e) {
			DebugLog.logError(e.getMessage(), e);
		}

		String result = jsonPost.toString();
		return result;
	}

	/**
	 * 开始轮询，监测用户是否有新的通知。
	 * 
	 * @param context App的上下文，不能为null。
	 */
	public final void startPolling(Context context) {
		// Each call starts another polling thread, which loops until an exception or interrupt
		// ends it.
		new Thread(new PollingTask(this, context)).start();
	}

	/**
	 * 指定的handler用于感应到有新的通知时候进行调用。
	 */
	public Handler handler;
}
