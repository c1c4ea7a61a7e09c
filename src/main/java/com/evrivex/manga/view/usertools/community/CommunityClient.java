/*
 * Acts as the app's client for a community forum service. It builds GET URLs for topic lists,
 * replies, likes and details and hands them to an async HTTP executor with a JSON handler, while
 * writes such as topics, replies and likes are serialized to JSON and posted on a new thread
 * through PostTask. Login state comes from UserManager credentials, whose email and token are
 * added to query strings or request bodies. Liked topic ids are cached in a serialized file under
 * the app's validated path, and group data merges five built-in groups with a downloaded list read
 * from internal storage. Image uploads run as tracked tasks keyed by caller ids so they can be
 * cancelled, and group counts and group lists refresh in the background at most about once an
 * hour, timed by static timestamps.
 */
package com.evrivex.manga.view.usertools.community;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.community.to.CommunityGroupItem;
import com.evrivex.manga.view.business.module.community.util.FileUtils;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.FileUtil;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.CommunityGroupJsonTO;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommunityClient {

	/**
	 * Shared instance, created lazily on the first getInstance call and returned on every later
	 * call.
	 */
	private static CommunityClient instance;
	/**
	 * Wall-clock millis of the last group-count fetch started by getGroupCounts. It starts at 0,
	 * so the first call in a process always passes the one-hour check.
	 */
	private static long lastGroupCountsTime = 0;
	/**
	 * Wall-clock millis of the last group-list fetch started by loadGroups. It starts at 0, so the
	 * first loadGroups call in a process always starts a fetch.
	 */
	private static long lastGroupsTime = 0;

	public static CommunityClient getInstance() {
		if (instance == null) {
			instance = new CommunityClient();
		}
		return instance;

	}

	/**
	 * Upload tasks keyed by the caller's taskId. uploadImage adds entries, and the cancel and
	 * remove methods drop them. Reusing a taskId replaces the earlier task in the map, which
	 * leaves that older task unreachable for cancellation.
	 */
	private Map<Integer, ImageUploadTask> uploadTasks = new HashMap<Integer, ImageUploadTask>();
	/**
	 * When true, the next getGroupMap call rebuilds the static groupCache and then clears this
	 * flag.
	 */
	boolean groupsStale = false;

	/**
	 * Posts a JSON body off the calling thread. The callback is therefore invoked on that
	 * background thread, not on the UI thread.
	 */
	final class PostTask implements Runnable {
		private final String url;
		private final String body;
		private final CommunityCallback callback;

		public PostTask(CommunityCallback callback, String url, String body) {
			this.callback = callback;
			this.url = url;
			this.body = body;
		}

		@Override
		public final void run() {
			String responseText = HttpUtil.postJson(url, body);
			// A null callback still sends the post; the response is simply ignored.
			if (callback != null) {
				CommunityJsonTO to = HttpUtil.parseJson(responseText,
						CommunityJsonTO.class);
				// A response that cannot be parsed into CommunityJsonTO is reported as a bare
				// Exception with no message.
				if (to != null) {
					callback.onSuccess(to);
				} else {
					callback.onFailure(new Exception());
				}
			}

		}

	}

	public final void fetchAllNew(Context context, String group,
			int currentPage, CommunityCallback callback) {
		String url = "http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getAllNew/"
				+ group + "/" + currentPage;
		// Logged-in users get a currentEmail query parameter, which is appended unencoded;
		// anonymous users get the plain URL. The same pattern repeats in the next three fetch
		// methods.
		UserCredential uc = UserManager.getUserCredentials(context);
		if (uc != null) {
			String email = uc.getEmail();
			url = url + "?currentEmail=" + email;
		}
		sendGetRequest(url, context, callback);
	}

	public final void fetchHotNew(Context context, String group,
			int currentPage, CommunityCallback callback) {
		String url = "http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getHotNew/"
				+ group + "/" + currentPage;
		UserCredential uc = UserManager.getUserCredentials(context);
		if (uc != null) {
			String email = uc.getEmail();
			url = url + "?currentEmail=" + email;
		}
		sendGetRequest(url, context, callback);
	}

	public final void fetchAllByGroup(Context context, String language,
			String group, int currentPage, CommunityCallback callback) {
		String url = "http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getAllByGroup/"
				+ language + "/" + group + "/" + currentPage;
		UserCredential uc = UserManager.getUserCredentials(context);
		if (uc != null) {
			String email = uc.getEmail();
			url = url + "?currentEmail=" + email;
		}
		sendGetRequest(url, context, callback);
	}

	public final void fetchHotByGroup(Context context, String language,
			String group, int currentPage, CommunityCallback callback) {
		String url = "http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getHotByGroup/"
				+ language + "/" + group + "/" + currentPage;
		UserCredential uc = UserManager.getUserCredentials(context);
		if (uc != null) {
			String email = uc.getEmail();
			url = url + "?currentEmail=" + email;
		}

		sendGetRequest(url, context, callback);
	}

	public final void fetchReplies(Context context, String topicId,
			int currentPage, CommunityCallback callback) {
		// Reply endpoints take no currentEmail parameter, so these URLs are identical for every
		// user.
		String url = "http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getReply/"
				+ topicId + "/" + currentPage;
		sendGetRequest(url, context, callback);
	}

	public final void fetchReplyUp(Context context, String topicId,
			int currentPage, CommunityCallback callback) {
		String url = "http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getReplyUp/"
				+ topicId + "/" + currentPage;
		sendGetRequest(url, context, callback);
	}

	public final void fetchCommentLikes(Context context, String uuid,
			CommunityCallback callback) {
		// Likes are read from the ccdn host, while the list endpoints above use ucdn.
		String url = "http://ccdn.mangaservice.example/usermanagerapi/usermanager/community/getCommentLike/"
				+ uuid;
		sendGetRequest(url, context, callback);
	}

	public final void fetchCommunityDetail(Context context, String topicId,
			CommunityCallback callback) {
		String url = "http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getCommunityDetailNew/"
				+ topicId;
		sendGetRequest(url, context, callback);
	}

	/**
	 * Shared GET path for the fetch methods. The response is routed to CommunityJsonHandler
	 * together with this client and the callback. When the device is offline nothing is sent and
	 * the callback is never invoked.
	 */
	public final void sendGetRequest(String url, Context context,
			CommunityCallback callback) {
		if (NetworkUtil.isConnected(context)) {

			LiteHttpClient httpClient = LiteHttpClient.a(context);
			HttpAsyncExcutor async = new HttpAsyncExcutor();

			Request item = new Request(url);
			item.a(HttpMethod.Get);
			async.a(httpClient, item, new CommunityJsonHandler(this, callback));
		}
	}

	/**
	 * Deletes the whole "community" directory under the validated path, including the liked-topics
	 * file. Any exception is swallowed.
	 */
	public static void clearCommunityCache() {
		try {
			BaseApplication app = BaseApplication.getInstance();
			String path = app.getValidatedPath();
			File file = new File(path, "community");
			FileUtil.deleteFile(file.getPath());
		} catch (Exception e) {
		}
	}

	/**
	 * fetch liked topic ids and store locally
	 * 
	 * @param context
	 */
	public final void fetchLikes(Context context) {
		fetchLikes(context, null);

	}

	/**
	 * fetch liked topic ids and store locally
	 * 
	 * @param context
	 */
	public final void fetchLikes(Context context, CommunityCallback callback) {
		UserCredential uc = UserManager.getUserCredentials(context);
		if (uc != null) {
			String email = uc.getEmail();
			CommunityJsonTO cached = loadCache("community",
					"communityLikeFile");

			if (cached != null) {
				if (callback != null) {
					// Exceptions thrown by the callback itself are swallowed here so that they do
					// not escape fetchLikes.
					try {
						callback.onSuccess(cached);
					} catch (Exception e) {
						// do nothing
					}
				}

			} else {
				String url = "http://ccdn.mangaservice.example/usermanagerapi/usermanager/community/getUserLikes?email="
						+ email;

				LiteHttpClient httpClient = LiteHttpClient.a(context);
				HttpAsyncExcutor async = new HttpAsyncExcutor();

				Request item = new Request(url);
				item.a(HttpMethod.Get);
				async.a(httpClient, item, new LikesFetchHandler(this, context,
						callback));
			}
		}
	}

	/**
	 * Gets a list of topic ids already liked by cached user.
	 * 
	 * @param context
	 * @return list of topic ids
	 */
	public static List<String> getLikedTopicIds(Context context) {
		// Returns an empty, never-null list when no user is logged in or the cache is empty.
		// Entries whose topicId is null are skipped. If the same topic was liked twice, its id
		// appears twice.
		List<String> list = new ArrayList<String>();
		CommunityJsonTO cached = getCachedLikes(context);
		if (cached != null && cached.getChild() != null
				&& cached.getChild().size() > 0) {
			List<CommunityJsonTO> likeList = cached.getChild();
			for (CommunityJsonTO to : likeList) {
				String topicId = to.getTopicId();
				if (topicId != null) {
					list.add(topicId);
				}
			}
		}
		return list;
	}

	/**
	 * Likes are only visible while credentials exist. The file is not keyed by email, so it holds
	 * whatever was last saved on the device.
	 */
	private static CommunityJsonTO getCachedLikes(Context context) {
		UserCredential uc = UserManager.getUserCredentials(context);
		if (uc == null) {
			return null;
		} else {
			return loadCache("community", "communityLikeFile");

		}

	}

	/**
	 * Synchronized so that concurrent saves through this instance do not interleave the delete,
	 * mkdirs and write steps.
	 */
	synchronized void saveCache(String directory, String fileName,
			CommunityJsonTO obj) {
		// Wipes the community directory before writing, so after a save the written file is the
		// only cached file there.
		clearCommunityCache();
		File target = null;
		BaseApplication app = BaseApplication.getInstance();
		String path = app.getValidatedPath();
		target = new File(path, directory);
		if (!(target.exists() && target.isDirectory())) {
			target.mkdirs();
		}

		LocalStore.writeObject(obj, new File(target, fileName));
	}

	/**
	 * Returns null when nothing is stored. The cast assumes the file was written by saveCache with
	 * a CommunityJsonTO.
	 */
	private static CommunityJsonTO loadCache(String directory, String fileName) {
		File target = null;
		BaseApplication app = BaseApplication.getInstance();
		String path = app.getValidatedPath();
		target = new File(path, directory);

		Object obj = LocalStore
				.readObject(new File(target.getPath(), fileName));
		return obj == null ? null : (CommunityJsonTO) obj;
	}

	public final void postTopic(Context context, String title, String content,
			String language, String group, String youtubeUrl,
			String youtubeThumbnailUrl, String youtubeTime,
			List<String> imageUrls, CommunityCallback callback) {
		CommunityJsonTO to = new CommunityJsonTO();
		to.setTitle(title);
		to.setContent(content);
		to.setLanguage(language);
		to.setImageUrls(imageUrls);
		to.setGroup(group);
		to.setYoutubeUrl(youtubeUrl);
		to.setYoutubeThumbnailUrl(youtubeThumbnailUrl);
		to.setYoutubeTime(youtubeTime);
		// Topics go to the u host over plain HTTP; sendRequest adds the email and token before
		// posting.
		sendRequest(context, to, callback,
				"http://u.mangaservice.example/usermanagerapi/usermanager/community/addTopic");
	}

	public final void postReply(Context context, String topicId,
			String content, String language, List<String> imageUrls,
			String aitUser, String aitReplyId, CommunityCallback callback) {
		CommunityJsonTO to = new CommunityJsonTO();
		to.setTopicId(topicId);
		to.setContent(content);
		to.setLanguage(language);
		to.setImageUrls(imageUrls);
		// aitUser and aitReplyId are passed through as given; toJson sends them under the same
		// names.
		to.setAitUser(aitUser);
		to.setAitReplyId(aitReplyId);
		sendRequest(context, to, callback,
				"http://u.mangaservice.example/usermanagerapi/usermanager/community/addReply");
	}

	public final void postLike(Context context, String topicId,
			String language, CommunityCallback callback) {
		CommunityJsonTO to = new CommunityJsonTO();
		to.setTopicId(topicId);
		to.setLanguage(language);
		// The post runs on its own thread, so the local cache below is updated without waiting for
		// the server's answer or its outcome.
		sendRequest(context, to, callback,
				"http://u.mangaservice.example/usermanagerapi/usermanager/community/addLike");

		// cache local likes
		CommunityJsonTO localCache = getCachedLikes(context);
		// First like with no cache file: a fresh container is created, so the saved file then
		// holds just this topic id.
		if (localCache == null) {
			localCache = new CommunityJsonTO();
		}
		List<CommunityJsonTO> likeTos = localCache.getChild();
		if (likeTos == null) {
			likeTos = new ArrayList<CommunityJsonTO>();
		}
		CommunityJsonTO newOne = new CommunityJsonTO();
		newOne.setTopicId(topicId);
		// Appended without checking for an existing entry, so liking the same topic twice stores
		// it twice.
		likeTos.add(newOne);
		localCache.setChild(likeTos);
		saveCache("community", "communityLikeFile", localCache);
	}

	/**
	 * Both the offline case and the logged-out case fail immediately with a bare Exception, and
	 * nothing is posted. Otherwise the given TO is mutated with credentials before serialization.
	 */
	private void sendRequest(Context context, CommunityJsonTO to,
			CommunityCallback callback, String url) {
		if (!NetworkUtil.isConnected(context)) {
			if (callback != null) {
				callback.onFailure(new Exception());
			}
		} else {
			UserCredential uc = UserManager.getUserCredentials(context);
			if (uc == null) {
				if (callback != null) {
					callback.onFailure(new Exception());
				}
			} else {
				to.setEmail(uc.getEmail());
				to.setToken(uc.getToken());
				String body = toJson(to);
				Thread th = new Thread(new PostTask(callback, url, body));
				th.start();

			}
		}
	}

	/**
	 * Each key is written once on a fresh object, so accumulate acts like put here. A
	 * JSONException is only logged, and whatever keys were added so far are still returned as JSON
	 * text.
	 */
	private static String toJson(CommunityJsonTO to) {
		JSONObject object = new JSONObject();
		try {
			object.accumulate("token", to.getToken());
			object.accumulate("email", to.getEmail());
			object.accumulate("title", to.getTitle());
			object.accumulate("language", to.getLanguage());
			object.accumulate("content", to.getContent());
			object.accumulate("topicId", to.getTopicId());
			object.accumulate("aitUser", to.getAitUser());
			object.accumulate("group", to.getGroup());
			object.accumulate("youtubeUrl", to.getYoutubeUrl());
			object.accumulate("youtubeThumbnailUrl",
					to.getYoutubeThumbnailUrl());
			object.accumulate("youtubeTime", to.getYoutubeTime());
			object.accumulate("aitReplyId", to.getAitReplyId());
			// imageUrls is sent only when the list is non-empty; null or empty lists omit the key
			// entirely.
			if (to.getImageUrls() != null && to.getImageUrls().size() > 0) {
				JSONArray array = new JSONArray();
				for (String url : to.getImageUrls()) {
					array.put(url);
				}
				object.accumulate("imageUrls", array);
			}
		} catch (JSONException e) {
			DebugLog.logError(e.getMessage(), e);
		}
		return object.toString();
	}

	/**
	 * Cancel a specified upload task. The method would automatically remove
	 * this task from the upload queue.
	 * 
	 * @param taskId
	 */
	public final void cancelUploadTask(Integer taskId) {
		// Unknown or null ids are ignored. Exceptions thrown by cancel are swallowed, and in that
		// case the entry is not removed, because removal comes after the cancel call.
		if (taskId != null && uploadTasks.get(taskId) != null) {
			try {
				uploadTasks.get(taskId).cancel();
				removeUploadTask(taskId);

			} catch (Exception e) {
				// do nothing
			}

		}
	}

	public final void cancelAllUploads() {
		try {
			if (uploadTasks != null && uploadTasks.size() != 0) {
				// The keys are copied first because removeUploadTask changes the map while the
				// loop is running. An exception stops the loop, leaving the remaining tasks in the
				// map.
				for (Integer taskId : new ArrayList<Integer>(uploadTasks.keySet())) {
					uploadTasks.get(taskId).cancel();
					removeUploadTask(taskId);
				}
			}
		} catch (Exception e) {
			// do nothing
		}

	}

	public final void removeUploadTask(Integer taskId) {
		try {
			uploadTasks.remove(taskId);
		} catch (Exception e) {
			// do nothing
		}
	}

	/**
	 * Fails fast for logged-out users and for a folder whose measured size is 0. Otherwise the
	 * whole folder is uploaded by an ImageUploadTask on a new thread.
	 */
	public final void uploadImage(Activity activity, String folderPath,
			TextView receiver, String tempId, ImageView iv, Integer taskId,
			CommunityCallback callback) {
		UserCredential uc = UserManager.getUserCredentials(activity);
		if (uc == null) {
			if (callback != null) {
				callback.onFailure(new Exception());
			}
		} else {
			double folderSize = FileUtils.getFolderSize(folderPath);
			if (folderSize == 0) {
				if (callback != null) {
					callback.onFailure(new Exception());
				}
			} else {
				String token = uc.getToken();
				String email = uc.getEmail();
				File dir = new File(folderPath);

				String url = "https://u.mangaservice.example/usermanagerapi/usermanager/community/uploadImage?token="
						+ token + "&email=" + email + "&tempId=" + tempId;
				ImageUploadTask task = new ImageUploadTask(activity, url, dir,
						callback, folderSize, receiver, iv, taskId);
				Thread th = new Thread(task);
				th.start();
				// The task is registered after its thread has started, so a very fast task could
				// run before it appears in the map.
				uploadTasks.put(taskId, task);
			}
		}
	}

	/**
	 * Call Google API to get video info
	 * 
	 * @param context
	 * @param videoId
	 * @param callback
	 */
	public final void fetchVideoInfo(Activity context, String videoId,
			VideoCallback callback) {

		UserCredential uc = UserManager.getUserCredentials(context);
		// A logged-out user gets onNotLoggedIn rather than onFailure. When the device is offline,
		// no callback fires.
		if (uc == null) {
			if (callback != null) {
				Exception e = new Exception();
				callback.onNotLoggedIn();
			}

		} else {
			String url = "https://www.googleapis.com/youtube/v3/videos?part=contentDetails,snippet&key=YOUR_API_KEY&id="
					+ videoId;
			if (NetworkUtil.isConnected(context)) {
				LiteHttpClient httpClient = LiteHttpClient.a(context);
				HttpAsyncExcutor async = new HttpAsyncExcutor();

				Request item = new Request(url);
				item.a(HttpMethod.Get);
				// The YouTube Data API response is handed to VideoInfoHandler along with this
				// client and the callback.
				async.a(httpClient, item, new VideoInfoHandler(this, callback));
			}

		}
	}

	/**
	 * cancel upload
	 * 
	 * @param context
	 * @param tempId
	 */
	public final void cancelUpload(Context context, String tempId) {
		// Sends the cancel request fire-and-forget on a new thread, with no callback. Nothing is
		// sent when the user is logged out.
		UserCredential uc = UserManager.getUserCredentials(context);
		if (uc != null) {
			String token = uc.getToken();
			String email = uc.getEmail();
			String url = "https://u.mangaservice.example/usermanagerapi/usermanager/community/cancelUpload?token="
					+ token + "&email=" + email + "&tempId=" + tempId;
			Thread th = new Thread(new HttpPostTask(this, url));
			th.start();
		}
	}

	/**
	 * Returns the counts cached in preferences for this language right away, or an empty map. A
	 * background GroupCountsTask is started when the cache is missing, cannot be parsed, or is
	 * older than an hour in process time.
	 */
	public final Map<String, String> getGroupCounts(Context context,
			String language) {
		Map<String, String> map = new HashMap<String, String>();
		try {
			String json = (String) PrefsUtils.getDefault(context,
					PreferenceKeys.spCommunityGroupCountKey + "_" + language, "");
			if (!TextUtils.isEmpty(json)) {
				map = HttpUtil.parseJson(json, Map.class);

			}
			// Example: the last fetch was at 1,000,000 ms and now is 4,700,000 ms, so 3,700,000
			// exceeds 3,600,000 and a new fetch starts. The timestamp is shared across all
			// languages, so a fetch for one language delays the timed refresh of the others.
			if (map == null
					|| TextUtils.isEmpty(json)
					|| (System.currentTimeMillis() - lastGroupCountsTime > 3600 * 1000)) {
				String url = "http://ucdn.mangaservice.example/usermanagerapi/usermanager/community/getGroupCounts/"
						+ language;
				GroupCountsTask task = new GroupCountsTask(this, url, context,
						language);
				new Thread(task).start();
				lastGroupCountsTime = System.currentTimeMillis();
			}
		} catch (Exception e) {
		}

		return map == null ? new HashMap<String, String>() : map;
	}

	/**
	 * Maps group id to display title. The five built-in ids come from string resources, and
	 * downloaded groups are then added, overriding a built-in title when their id matches.
	 */
	public final Map<String, String> getGroupTitles(Context context) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mangadis",
				context.getResources().getString(
						R.string.group_manga_discussion_title));
		map.put("originalf",
				context.getResources().getString(
						R.string.group_original_fanwork_title));
		map.put("mangarec",
				context.getResources().getString(
						R.string.group_mange_recommendation_title));
		map.put("offtopice",
				context.getResources().getString(
						R.string.group_offtopic_entertainment_title));
		map.put("bug",
				context.getResources()
						.getString(R.string.group_bug_advice_title));

		// loadGroups may start a background fetch, but this call uses only what is already on
		// disk.
		List<CommunityGroupJsonTO> groups = loadGroups(context);
		if (groups != null && groups.size() > 0) {
			for (CommunityGroupJsonTO group : groups) {
				map.put(group.getGroupId(), group.getGroupTitle());
			}
		}
		return map;
	}

	private static Map<String, CommunityGroupItem> groupCache = null;

	/**
	 * Gets groups list in Map<String, CommunityGroupItem> form.
	 * 
	 * @param context
	 */
	public final Map<String, CommunityGroupItem> getGroupMap(Context context) {
		// groupCache is static but groupsStale belongs to the instance, so the rebuild is driven
		// by whichever instance calls this method. When keys repeat, the later item in buildGroups
		// order wins.
		if (groupCache == null || groupsStale) {
			groupCache = new HashMap<String, CommunityGroupItem>();
			List<CommunityGroupItem> settingsTypes = buildGroups(context);
			for (CommunityGroupItem item : settingsTypes) {
				String key = item.getGroupKey();
				groupCache.put(key, item);
			}
			groupsStale = false;
		}
		return groupCache;
	}

	/**
	 * Returns null when groupTitles is null, and falls back to the raw id when no title is found.
	 * For example, {"bug" -> "Bugs"} with "xyz" gives "xyz".
	 */
	public static String resolveGroupTitle(Map<String, String> groupTitles,
			String group) {
		String result = null;
		if (groupTitles != null) {
			String temp = groupTitles.get(group);
			result = temp == null ? group : temp;
		}
		return result;
	}

	/**
	 * Lists four built-in ids and leaves out "bug", which getGroupTitles and buildGroups both
	 * include; downloaded group ids follow.
	 */
	public final List<String> getGroupIds(Context context) {
		List<String> list = new ArrayList<String>();
		list.add("mangadis");
		list.add("originalf");
		list.add("mangarec");
		list.add("offtopice");
		List<CommunityGroupJsonTO> groups = loadGroups(context);
		if (groups != null && groups.size() > 0) {
			for (CommunityGroupJsonTO group : groups) {
				list.add(group.getGroupId());
			}
		}
		return list;
	}

	/**
	 * The built-in items carry a drawable resource id through setCount. Downloaded groups instead
	 * carry getGroupIco's value through setUpdateTime, and their setCount is left unset.
	 */
	public final List<CommunityGroupItem> buildGroups(Context context) {
		List<CommunityGroupItem> settingsTypes = new ArrayList<CommunityGroupItem>();

		CommunityGroupItem item = new CommunityGroupItem();
		item.setGroupKey("mangadis");
		item.setCount(R.drawable.community_group_manga_discussion);
		item.setGroupName(context
				.getString(R.string.group_manga_discussion_title));
		item.setDescription(context
				.getString(R.string.group_manga_discussion_description));
		settingsTypes.add(item);

		item = new CommunityGroupItem();
		item.setGroupKey("originalf");
		item.setCount(R.drawable.community_group_original_fanwork);
		item.setGroupName(context
				.getString(R.string.group_original_fanwork_title));
		item.setDescription(context
				.getString(R.string.group_original_fanwork_description));
		settingsTypes.add(item);

		item = new CommunityGroupItem();
		item.setGroupKey("mangarec");
		item.setCount(R.drawable.community_group_mange_recommendation);
		item.setGroupName(context
				.getString(R.string.group_mange_recommendation_title));
		item.setDescription(context
				.getString(R.string.group_mange_recommendation_description));
		settingsTypes.add(item);

		item = new CommunityGroupItem();
		item.setGroupKey("offtopice");
		item.setCount(R.drawable.community_group_offtopic_entertainment);
		item.setGroupName(context
				.getString(R.string.group_offtopic_entertainment_title));
		item.setDescription(context
				.getString(R.string.group_offtopic_entertainment_description));
		settingsTypes.add(item);

		item = new CommunityGroupItem();
		item.setGroupKey("bug");
		item.setCount(R.drawable.community_group_bug_advice);
		item.setGroupName(context.getString(R.string.group_bug_advice_title));
		item.setDescription(context
				.getString(R.string.group_bug_advice_description));
		settingsTypes.add(item);
		List<CommunityGroupJsonTO> groups = loadGroups(context);
		if (groups != null && groups.size() > 0) {
			for (CommunityGroupJsonTO group : groups) {
				CommunityGroupItem newItem = new CommunityGroupItem();
				newItem.setGroupKey(group.getGroupId());
				newItem.setUpdateTime(group.getGroupIco());
				newItem.setGroupName(group.getGroupTitle());
				newItem.setDescription(group.getGroupDes());
				settingsTypes.add(newItem);
			}
		}
		return settingsTypes;
	}

	/**
	 * Reads the serialized group container from internal storage under files/communitygroup/group.
	 * A missing or unreadable file yields an empty list.
	 */
	public final List<CommunityGroupJsonTO> loadGroups(Context context) {
		List<CommunityGroupJsonTO> list = new ArrayList<CommunityGroupJsonTO>();

		try {
			File target = new File(context.getFilesDir() + "/communitygroup");
			Object obj = LocalStore.readObject(new File(target,
					"group"));
			CommunityGroupJsonTO to = obj == null ? null
					: (CommunityGroupJsonTO) obj;
			if (to != null) {
				List<CommunityGroupJsonTO> groups = to.getChild();
				if (groups != null) {
					list.addAll(groups);
				}
			}
		} catch (Exception e) {
		}

		// An empty result always triggers a fetch, and so does an hour passing since the last one.
		// The returned list reflects only what was on disk at call time; the fetch started here
		// does not change it.
		if (list.size() == 0
				|| (System.currentTimeMillis() - lastGroupsTime > 3600 * 1000)) {
			Thread thread = new Thread(new GroupFetchTask(this, context));
			thread.start();
			lastGroupsTime = System.currentTimeMillis();
		}
		return list;
	}

	/**
	 * Returns true once at least 180 seconds have passed since the stored post time. A missing
	 * value defaults to 0, which always gives true. For example, a post made 200,000 ms ago gives
	 * 200 s, so the result is true.
	 */
	public final static boolean shouldRefresh(Context context){
		Long thenInLong = (Long)PrefsUtils.getDefault(
				context, PreferenceKeys.spCommunityPostTimeKey, Long.valueOf(0));
			Long thenInLong1 = thenInLong == null ? Long.valueOf(0) : thenInLong;
		Long nowInLong = Long.valueOf(System.currentTimeMillis());

		long elapseInSeconds = (nowInLong.longValue() - thenInLong1.longValue()) / 1000;
		return elapseInSeconds >= 3 * 60;
	}
}
