/*
 * Client for relations between users. Follow, unfollow, block user and block topic each send a
 * JSON body with the logged-in user's email and token on a new thread. The follower and following
 * lists are fetched with an asynchronous GET whose result goes through FollowListHandler. Write
 * operations answer "0" and send nothing when offline or when no credential is stored. List
 * fetches need no login and report an HttpNetException when offline. The class has no instance
 * fields, so the lazily created singleton can be shared by every caller.
 */
package com.evrivex.manga.view.usertools.follow;

import android.content.Context;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供用户之间关系的接口类。
 * <p>
 * 包括关注、解除关注、关注列表和粉丝列表等。
 */
public final class UserRelationManager {

	private static UserRelationManager instance;

	/**
	 * Creates the shared instance on the first call and returns that same one afterwards.
	 */
	public static UserRelationManager getInstance() {
		if (instance == null) {
			instance = new UserRelationManager();
		}

		return instance;
	}

	/**
	 * 关注一个用户。
	 * 
	 * @param context 执行关注操作的当前用户的上下文，不能为null，该用户必须已登录。
	 * @param userEmail 被关注的用户的email，不能为null。
	 * @param callback 用户网络请求的回调，不能为null。
	 */
	public final void followUser(Context context, String userEmail, StringCallback callback) {
		String url = "http://u.appserver.example/usermanagerapi/usermanager/follow/addFollowing";
		this.sendRelationRequest(context, url, userEmail, callback);
	}

	/**
	 * 取消一个用户的关注。
	 * 
	 * @param context 执行取消关注操作的当前用户的上下文，不能为null，该用户必须已登录。
	 * @param userEmail 被取消关注的用户的email，不能为null。
	 * @param callback 用户网络请求的回调，不能为null。
	 */
	public final void unfollowUser(Context context, String userEmail, StringCallback callback) {
		String url = "http://u.appserver.example/usermanagerapi/usermanager/follow/removeFollowing";
		this.sendRelationRequest(context, url, userEmail, callback);
	}

	/**
	 * Shared by followUser and unfollowUser, which differ only in url. followingEmail names the
	 * target user, and the body also carries the caller's email and token.
	 */
	private void sendRelationRequest(Context context, String url, String followingEmail, StringCallback callback) {
		// Checked before the credential, so an offline call never reads it. Both early exits
		// answer "0" synchronously on the calling thread.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onResult("0");
			}
			return;
		}

		UserCredential credential = UserManager.getUserCredentials(context);
		if (credential == null) {
			if (callback != null) {
				callback.onResult("0");
			}
			return;
		}

		String email = credential.getEmail();
		String token = credential.getToken();
		// 拼接post请求的json
		JSONObject jsonPost = new JSONObject();
		try {
			// Each key is added once to a fresh object, so accumulate acts like put here. If it
			// throws, the keys already added are still sent.
			jsonPost.accumulate("email", email);
			jsonPost.accumulate("token", token);
			jsonPost.accumulate("followingEmail", followingEmail);
		} catch (JSONException e) {
		}

		String json = jsonPost.toString();
		// The request and the callback both run on this new thread, so callers that touch views
		// must switch back to the main thread themselves.
		new Thread(new FollowPostTask(this, url, json, callback)).start();
	}

	/**
	 * 获取一个用户的关注列表。
	 * 
	 * @param context 用户的上下文。不能为null。该用户不要求已登陆。
	 * @param userEmail 用户的email，不能为null。
	 * @param pageNumber 分页页数，从1开始。
	 * @param callback 数据请求的回调，不能为null。
	 */
	public final void fetchFollowing(Context context, String userEmail, int pageNumber, DataCallback callback) {
		// pageNumber becomes the last path segment, counting from 1.
		String url = "http://ucdn.appserver.example/usermanagerapi/usermanager/follow/getFollowing/" + pageNumber;

		UserCredential credential = UserManager.getUserCredentials(context);
		// An empty currentEmail is sent when nobody is logged in, which lets the list load without
		// a login.
		String email = "";
		if (credential != null) {
			email = credential.getEmail();
		}

		// For userEmail u1, page 2 and no login, the tail becomes
		// getFollowing/2?email=u1&currentEmail= with the values concatenated as given.
		url += "?email=" + userEmail + "&currentEmail=" + email;

		this.requestUserList(url, context, callback);
	}

	/**
	 * 获取一个用户的粉丝列表。
	 * 
	 * @param context 用户的上下文。不能为null。该用户不要求已登陆。
	 * @param userEmail 用户的email，不能为null。
	 * @param pageNumber 分页页数，从1开始。
	 * @param callback 数据请求的回调，不能为null。
	 */
	public final void fetchFollowers(Context context, String userEmail, int pageNumber, DataCallback callback) {
		String url = "http://ucdn.appserver.example/usermanagerapi/usermanager/follow/getFollower/" + pageNumber;

		UserCredential credential = UserManager.getUserCredentials(context);
		String email = "";
		if (credential != null) {
			email = credential.getEmail();
		}

		url += "?email=" + userEmail + "&currentEmail=" + email;

		this.requestUserList(url, context, callback);
	}

	/**
	 * Shared GET path for both lists. The response is parsed into UserJsonTO by the HTTP library's
	 * model handler and forwarded by FollowListHandler.
	 */
	private void requestUserList(String url, Context context, DataCallback callback) {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				try {
					// Offline is reported as an HttpNetException wrapping a bare Exception. Any
					// exception from the callback is swallowed, just as FollowListHandler does.
					callback.onRequestFailed(new HttpNetException(new Exception()));
				} catch (Exception ex) {
				}
			}
			return;
		}

		LiteHttpClient liteHttpClient = LiteHttpClient.a(context);
		HttpAsyncExcutor excutor = new HttpAsyncExcutor();

		Request request = new Request(url);
		request.a(HttpMethod.Get);
		HttpModelHandler handler = new FollowListHandler(this, callback);
		excutor.a(liteHttpClient, request, handler);
	}

	/**
	 * 屏蔽指定的用户。
	 * 
	 * @param context 执行屏蔽操作的当前用户的上下文，不能为null，该用户必须已登录。
	 * @param userEmail 被屏蔽的用户的email，不能为null。
	 * @param callback 用户网络请求的回调，不能为null。
	 */
	public final void blockUser(Context context, String userEmail, StringCallback callback) {
		// Same guards and "0" answers as sendRelationRequest, but the target goes under blockEmail
		// and BlockUserTask does the post.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onResult("0");
			}
			return;
		}

		UserCredential credential = UserManager.getUserCredentials(context);
		if (credential == null) {
			if (callback != null) {
				callback.onResult("0");
			}
			return;
		}

		String email = credential.getEmail();
		String token = credential.getToken();
		// 拼接post请求的json
		JSONObject jsonPost = new JSONObject();
		try {
			jsonPost.accumulate("email", email);
			jsonPost.accumulate("token", token);
			jsonPost.accumulate("blockEmail", userEmail);
		} catch (JSONException e) {
		}

		String json = jsonPost.toString();
		new Thread(new BlockUserTask(this, json, callback)).start();
	}

	/**
	 * 隐藏指定的话题。
	 * 
	 * @param context 执行屏蔽操作的当前用户的上下文，不能为null，该用户必须已登录。
	 * @param topicId 被屏蔽的话题的id，不能为null。
	 * @param callback 用户网络请求的回调，不能为null。
	 */
	public final void blockTopic(Context context, String topicId, StringCallback callback) {
		// Same pattern again with topicId in place of a user email, posted by BlockTopicTask.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			if (callback != null) {
				callback.onResult("0");
			}
			return;
		}

		UserCredential credential = UserManager.getUserCredentials(context);
		if (credential == null) {
			if (callback != null) {
				callback.onResult("0");
			}
			return;
		}

		String email = credential.getEmail();
		String token = credential.getToken();
		// 拼接post请求的json
		JSONObject jsonPost = new JSONObject();
		try {
			jsonPost.accumulate("email", email);
			jsonPost.accumulate("token", token);
			jsonPost.accumulate("topicId", topicId);
		} catch (JSONException e) {
		}
		
		String json = jsonPost.toString();
		new Thread(new BlockTopicTask(this, json, callback)).start();
	}
}
