/*
 * Static entry points for the account features: they build JSON request bodies from UserJsonTO and
 * hand them, with a service address, to task classes or the LiteHttp async executor. The session
 * lives in default preferences as a chain of keys. "userToken" holds the token, the token is
 * itself the key of the email, and the email is the key of a local avatar file path. A second
 * avatar path sits under userProfileAvatarKey. The user row is then found in the local database by
 * that email, and several methods return early when no token is stored.
 */
package com.evrivex.manga.view.usertools.account;

import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.ImageView;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.exception.HttpNetException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.business.common.database.MangaDatabaseHelper;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.DeviceUtils;
import com.evrivex.manga.view.business.util.ImageHelper;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.DataCallback;
import com.evrivex.manga.view.usertools.api.CommentService;
import com.evrivex.manga.view.usertools.common.dao.UserDataCleaner;
import com.evrivex.manga.view.usertools.common.dao.UserInfoDao;
import com.evrivex.manga.view.usertools.common.entity.UserInfoEntity;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.common.to.UserJsonTO;
import com.evrivex.manga.view.usertools.community.CommunityClient;
import com.evrivex.manga.view.usertools.sync.FavoriteSyncer;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account requests and locally stored session data of the current user.
 */
public final class UserManager {

	public static void displayAvatar(Context context, String imageUrl,
			ImageView imageView) {
		UserCredential tmps = UserManager.getUserCredentials(context);
		String email = null;
		if (tmps != null) {
			email = tmps.getEmail();
		}
		String avatarFile = null;
		if (!TextUtils.isEmpty(email)) {
			avatarFile = (String) PrefsUtils.getDefault(context, email, "");
		}
		if (!TextUtils.isEmpty(avatarFile)) {
			imageUrl = "file:///" + avatarFile;
			ImageHelper.getInstance().displayImageAsIs(imageUrl, imageView,
					R.drawable.avatar, R.drawable.avatar);
		} else {
			avatarFile = (String) PrefsUtils.getDefault(context, PreferenceKeys.userProfileAvatarKey, "");
			if (!TextUtils.isEmpty(avatarFile)) {
				imageUrl = "file:///" + avatarFile;
				ImageHelper.getInstance().displayImageAsIs(imageUrl, imageView,
						R.drawable.avatar, R.drawable.avatar);
			} else if (!TextUtils.isEmpty(imageUrl)) {
				ImageHelper.getInstance().displayImageAsIs(imageUrl, imageView,
						R.drawable.avatar, R.drawable.avatar);
			}
		}

	}

	/**
	 * Prefixes the platform id with "00_", so "abc" becomes "00_abc". A null id stays null, and
	 * buildRequestJson then leaves deviceId out of the body.
	 */
	private static String getDeviceId(Context context) {
		String deviceId = DeviceUtils.getDeviceId(context);
		if (deviceId != null) {
			deviceId = "00_" + deviceId;
		}
		return deviceId;
	}

	/**
	 * login
	 */
	public static void login(final Context origin, final String email,
			final String password, final DataCallback callback) {
		String url = "http://u.userservice.example/usermanagerapi/usermanager/system/loginNewP";
		UserJsonTO userJsonTO = new UserJsonTO();
		userJsonTO.setPassword(password);
		userJsonTO.setEmail(email);
		userJsonTO.setDeviceId(getDeviceId(origin));
		String requestString = buildRequestJson(userJsonTO);

		// LoginTask gets the address and JSON body as its two execute arguments, plus the callback
		// to report to.
		LoginTask task = new LoginTask(origin, callback);
		task.execute(url, requestString);
	}

	/**
	 * register
	 * 
	 * @param origin
	 */
	public static void register(final Context origin, UserInfoEntity userInfo,
			final DataCallback callback) {
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/register";
		UserJsonTO userJsonTO = new UserJsonTO();
		userJsonTO.setUserName(userInfo.getUserName());
		userJsonTO.setPassword(userInfo.getPassword());
		userJsonTO.setEmail(userInfo.getEmail());
		userJsonTO.setFbaccount(userInfo.getFbAccount());
		userJsonTO.setAcessToken(userInfo.getFbAcessToken());
		userJsonTO.setDeviceId(getDeviceId(origin));
		String requestString = buildRequestJson(userJsonTO);
		// Unlike login, the task also receives the entity, and the body carries the user name,
		// password, Facebook account and access token.
		ProfileSaveTask task = new ProfileSaveTask(origin, callback, userInfo);
		task.execute(url, requestString);
	}

	/**
	 * register facebooker
	 * 
	 * @param origin
	 */
	public static void registerFacebookUser(Context origin,
			UserInfoEntity userInfo, DataCallback callback) {
		// No password or access token is set here, so those keys are absent from the JSON body.
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/registerFacebookUserNewP";
		UserJsonTO userJsonTO = new UserJsonTO();
		userJsonTO.setUserName(userInfo.getUserName());
		userJsonTO.setEmail(userInfo.getEmail());
		userJsonTO.setFbaccount(userInfo.getFbAccount());
		userJsonTO.setDeviceId(getDeviceId(origin));
		String requestString = buildRequestJson(userJsonTO);

		ProfileSaveTask task = new ProfileSaveTask(origin, callback, userInfo);
		task.execute(url, requestString);
	}
	
	/**
	 * Both keys are needed for getCurrentUser and getUserCredentials to resolve the user:
	 * "userToken" maps to the token, and the token maps to the email.
	 */
	public static void saveLoginSession(Context context, String token, String email) {
		PrefsUtils.putDefault(context, "userToken", token);
		PrefsUtils.putDefault(context, token, email);

		clearUserCaches(context);
	}
	
	/**
	 * Runs the community like fetch before the comment like sync; saveLoginSession calls it right
	 * after storing a new session.
	 */
	public static void clearUserCaches(Context context) {
		CommunityClient.getInstance().fetchLikes(context);

		CommentService.getInstance().syncLikes(context);
	}

	/**
	 * logout
	 * 
	 * @param origin
	 */
	public static void logout(Context origin) {
		// Without a stored token there is no session, so nothing is cleared and no request is
		// sent.
		String userToken = (String) PrefsUtils.getDefault(origin, "userToken", "");
		if (userToken == null || "".equals(userToken)) {
			return;
		}
		// The token is captured in the logout address here, before its preference is removed
		// below.
		String url = "http://u.userservice.example/usermanagerapi/usermanager/system/logout?token="
				+ userToken;
		// Order matters: the email is read through the token key and used as the key of the
		// per-email avatar path. So this must run before the token-to-email entry goes. With
		// userToken→T and T→E, it removes E's avatar path, then T, then userToken.
		PrefsUtils.removePref(origin, (String) PrefsUtils.getDefault(origin, userToken, ""));
		PrefsUtils.removePref(origin, userToken);
		PrefsUtils.removePref(origin, "userToken");
		PrefsUtils.removePref(origin, PreferenceKeys.userProfileAvatarKey);

		// Community and comment caches are cleared and favorite sync is stopped before the local
		// user tables are wiped.
		CommunityClient.getInstance().clearCommunityCache();

		CommentService.getInstance().clearCommentCache();

		FavoriteSyncer.stopSync();

		// A failure while deleting local user data is ignored, so logout still sends its request.
		try {
			MangaDatabaseHelper databaseHelper = new MangaDatabaseHelper(
					origin);
			new UserDataCleaner(databaseHelper).deleteAll();
		} catch (Exception e) {
		}

		// The server logout is fire-and-forget: an async POST with the token in the query, whose
		// result NoOpResponseHandler drops. Local state is already gone whatever the server
		// answers.
		LiteHttpClient client = LiteHttpClient.a(origin);
		HttpAsyncExcutor excutor = new HttpAsyncExcutor();// 异步执行
		Request mRequest = new Request(url);
		mRequest.a(HttpMethod.Post);
		excutor.a(client, mRequest, new NoOpResponseHandler());
	}

	/**
	 * Returns the logged-in user stored in the database, or null.
	 */
	public static UserInfoEntity getCurrentUser(Context origin) {
		// Null when no token is stored. Otherwise findByEmail gets the email mapped from the
		// token, which is "" if that mapping is missing.
		UserInfoEntity userInfo = null;
		String token = (String) PrefsUtils.getDefault(origin, "userToken", "");
		if (token != null && !"".equals(token)) {
			MangaDatabaseHelper databaseHelper = new MangaDatabaseHelper(origin);
			UserInfoDao userInfoDao = new UserInfoDao(databaseHelper);
			String email = (String) PrefsUtils.getDefault(origin, token, "");
			userInfo = userInfoDao.findByEmail(email);
		}
		return userInfo;
	}
	
	/**
	 * Verified user
	 */
	public static boolean isVerified(Context context) {
		UserInfoEntity userInfo = UserManager.getCurrentUser(context);
		// Only a status of "v", in any case, counts as verified; no user row also gives false.
		if (userInfo != null
                && "v".equalsIgnoreCase(userInfo
                        .getUserStatus())) {
			return true;
		}
		return false;
	}

	/**
	 * refresh current user's status
	 * 
	 * @param origin
	 */
	public static void refreshUserStatus(final Context origin) {
		// Returns at once; the status request and database update run later on a new thread, so
		// callers can't see the result on return.
		final String token = (String) PrefsUtils.getDefault(origin, "userToken", "");
		if (token == null || "".equals(token)) {
			return;
		}
		String email = (String) PrefsUtils.getDefault(origin, token, "");
		final UserJsonTO userJsonTO = new UserJsonTO();
		userJsonTO.setToken(token);
		userJsonTO.setEmail(email);
		new Thread(new UserStatusRefresher(userJsonTO, origin, email)).start();
	}

	/**
	 * uploads the stored avatar when the current user has no image url
	 * 
	 * @param origin
	 */
	public static void fetchMissingImageUrl(Context origin) {
		// Does nothing without a token or a user row. The upload thread starts only when the row's
		// image url is null or empty.
		String token = (String) PrefsUtils.getDefault(origin, "userToken", "");
		if (token == null || "".equals(token)) {
			return;
		}
		MangaDatabaseHelper databaseHelper = new MangaDatabaseHelper(origin);
		UserInfoDao userInfoDao = new UserInfoDao(databaseHelper);
		String email = (String) PrefsUtils.getDefault(origin, token, "");
		UserInfoEntity userInfo = userInfoDao.findByEmail(email);
		if (userInfo == null) {
			return;
		}
		if (userInfo.getImageUrl() == null || "".equals(userInfo.getImageUrl())) {
			Thread t = new Thread(new AvatarUploadTask(origin, token));
			t.start();
		}
	}

	public static void setUserImageUrl(Context origin, String imageUrl) {
		// A null context or an empty token makes this a no-op. AvatarUploadTask calls it with the
		// URL returned by the upload.
		if (null == origin) {
			return;
		}
		String token = (String) PrefsUtils.getDefault(origin, "userToken", "");
		if (token == null || "".equals(token)) {
			return;
		}
		MangaDatabaseHelper databaseHelper = new MangaDatabaseHelper(origin);
		UserInfoDao userInfoDao = new UserInfoDao(databaseHelper);
		String email = (String) PrefsUtils.getDefault(origin, token, "");
		UserInfoEntity userInfo = userInfoDao.findByEmail(email);
		userInfo.setImageUrl(imageUrl);
		userInfoDao.update(userInfo);
	}

	/**
	 * changePassword
	 */
	public static void changePassword(final Context origin,
			final String pastPassword, final String newPassword,
			final DataCallback callback) {
		// The offline check is synchronous: a non-null callback gets onRequestFailed with an
		// HttpNetException wrapping an empty Exception, and no task starts. The other field
		// setters below share this exit.
		if (!NetworkUtil.isConnected(origin)) {
			if (callback != null) {
				callback.onRequestFailed(new HttpNetException(new Exception()));
			}
			return;
		}
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/changepassword";
		UserJsonTO userJsonTO = new UserJsonTO();
		String userToken = (String) PrefsUtils.getDefault(origin, "userToken", "");
		// The old password travels as password and the new one as newPassword, next to the session
		// token.
		userJsonTO.setPassword(pastPassword);
		userJsonTO.setToken(userToken);
		userJsonTO.setNewPassword(newPassword);
		String requestString = buildRequestJson(userJsonTO);
		PasswordSyncTask task = new PasswordSyncTask(origin, callback);
		task.execute(url, requestString);
	}

	/**
	 * updateUserName
	 */
	public static void updateUserName(final Context origin,
			final String userName, final String password,
			final DataCallback callback) {
		if (!NetworkUtil.isConnected(origin)) {
			if (callback != null) {
				callback.onRequestFailed(new HttpNetException(new Exception()));
			}
			return;
		}
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/updateuser";

		UserJsonTO userJsonTO = new UserJsonTO();
		String userToken = (String) PrefsUtils.getDefault(origin, "userToken", "");
		userJsonTO.setPassword(password);
		userJsonTO.setToken(userToken);
		userJsonTO.setUserName(userName);
		String requestString = buildRequestJson(userJsonTO);

		// Every field update runs FieldUpdateTask and differs only by the code passed: 1001 for
		// the user name, then 1002 to 1005 for introduction, gender, age and location.
		FieldUpdateTask task = new FieldUpdateTask(origin, callback,
				1001);
		task.execute(url, requestString);
	}

	public static void setIntroduction(final Context origin,
			final String introduction, final DataCallback callback) {
		if (!NetworkUtil.isConnected(origin)) {
			if (callback != null) {
				callback.onRequestFailed(new HttpNetException(new Exception()));
			}
			return;
		}
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/setIntroduction";
		UserJsonTO userJsonTO = new UserJsonTO();
		String userToken = (String) PrefsUtils.getDefault(origin, "userToken", "");
		userJsonTO.setToken(userToken);
		// Line breaks are stripped and the text trimmed, so " hi\r\nyou " becomes "hiyou". The
		// introduction must not be null.
		userJsonTO.setIntroduction(introduction.replaceAll("\n", "")
				.replaceAll("\r", "").trim());
		String requestString = buildRequestJson(userJsonTO);

		FieldUpdateTask task = new FieldUpdateTask(origin, callback,
				1002);
		task.execute(url, requestString);
	}

	public static void setGender(final Context origin, final String gender,
			final DataCallback callback) {
		if (!NetworkUtil.isConnected(origin)) {
			if (callback != null) {
				callback.onRequestFailed(new HttpNetException(new Exception()));
			}
			return;
		}
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/setGender";

		UserJsonTO userJsonTO = new UserJsonTO();
		String userToken = (String) PrefsUtils.getDefault(origin, "userToken", "");
		userJsonTO.setToken(userToken);
		userJsonTO.setGender(gender);
		String requestString = buildRequestJson(userJsonTO);

		FieldUpdateTask task = new FieldUpdateTask(origin, callback,
				1003);
		task.execute(url, requestString);
	}

	public static void setAge(final Context origin, final String age,
			final DataCallback callback) {
		if (!NetworkUtil.isConnected(origin)) {
			if (callback != null) {
				callback.onRequestFailed(new HttpNetException(new Exception()));
			}
			return;
		}
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/setAge";
		UserJsonTO userJsonTO = new UserJsonTO();
		String userToken = (String) PrefsUtils.getDefault(origin, "userToken", "");
		userJsonTO.setToken(userToken);
		userJsonTO.setAge(age);
		String requestString = buildRequestJson(userJsonTO);

		FieldUpdateTask task = new FieldUpdateTask(origin, callback,
				1004);
		task.execute(url, requestString);
	}

	public static void getPaymentList(final Context origin,
			final DataCallback callback) {
		if (!NetworkUtil.isConnected(origin)) {
			// Unlike the other offline checks, an exception thrown by the callback is caught and
			// ignored here.
			try {
				if (callback != null) {
					callback.onRequestFailed(new HttpNetException(
							new Exception()));
				}
			} catch (Exception e) {
			}
			return;
		}
		// No token or request body is attached; the request is a plain GET.
		String url = "http://ucdn.userservice.example/usermanagerapi/usermanager/user/getUserPaymentList";

		LiteHttpClient client = LiteHttpClient.a(origin);
		HttpAsyncExcutor excutor = new HttpAsyncExcutor();// 异步执行
		Request mRequest = new Request(url);
		mRequest.a(HttpMethod.Get);
		// UserResponseHandler forwards the parsed UserJsonTO or the HttpException to the callback.
		UserResponseHandler paymentListHandler = new UserResponseHandler(
				callback);
		excutor.a(client, mRequest, paymentListHandler);
	}

	public static void setLocation(final Context origin,
			final String location, final DataCallback callback) {
		if (!NetworkUtil.isConnected(origin)) {
			if (callback != null) {
				callback.onRequestFailed(new HttpNetException(new Exception()));
			}
			return;
		}
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/setLocation";
		UserJsonTO userJsonTO = new UserJsonTO();
		String userToken = (String) PrefsUtils.getDefault(origin, "userToken", "");
		userJsonTO.setToken(userToken);
		// Same clean-up as setIntroduction: line breaks removed, then trimmed; location must not
		// be null.
		userJsonTO.setLocation(location.replaceAll("\n", "").replaceAll("\r",
				"").trim());
		String requestString = buildRequestJson(userJsonTO);

		FieldUpdateTask task = new FieldUpdateTask(origin, callback,
				1005);
		task.execute(url, requestString);
	}

	/**
	 * Null when no token is stored. Otherwise the email may be "" if the token has no mapped
	 * email.
	 */
	public static UserCredential getUserCredentials(Context origin) {
		UserCredential tmps = null;
		String userToken = (String) PrefsUtils.getDefault(origin, "userToken", "");
		if (userToken != null && !"".equals(userToken)) {
			String email = (String) PrefsUtils.getDefault(origin, userToken, "");
			tmps = new UserCredential();
			tmps.setEmail(email);
			tmps.setToken(userToken);
		}
		return tmps;
	}

	/**
	 * Every request shares this one body shape with twelve keys. Unset fields are null, and
	 * accumulating a null leaves the key out, so a login body holds only password, email and, when
	 * non-null, deviceId.
	 */
	static String buildRequestJson(UserJsonTO userJsonTO) {
		JSONObject json = new JSONObject();
		try {
			json.accumulate("userName", userJsonTO.getUserName());
			json.accumulate("password", userJsonTO.getPassword());
			json.accumulate("fbaccount", userJsonTO.getFbaccount());
			json.accumulate("acessToken", userJsonTO.getAcessToken());
			json.accumulate("email", userJsonTO.getEmail());
			json.accumulate("token", userJsonTO.getToken());
			json.accumulate("newPassword", userJsonTO.getNewPassword());
			json.accumulate("introduction", userJsonTO.getIntroduction());
			json.accumulate("gender", userJsonTO.getGender());
			json.accumulate("age", userJsonTO.getAge());
			json.accumulate("location", userJsonTO.getLocation());
			json.accumulate("deviceId", userJsonTO.getDeviceId());
		} catch (JSONException e) {
			DebugLog.logError(e.getMessage(), e);
		}
		return json.toString();
	}

	public static String uploadAvatar(String imagePath, String token) {
		// An empty token returns null without touching the network. Otherwise the result is
		// postMultipartFile's: the response body or "0".
		if (TextUtils.isEmpty(token)) {
			return null;
		}
		String url = "http://u.userservice.example/usermanagerapi/usermanager/user/uploadHeadFile"
				+ "?token=" + token;
		File imageFile = new File(imagePath);
		// Permit-all StrictMode on the calling thread lets this blocking upload run even on the
		// main thread without the network check throwing. The policy stays set for that thread
		// afterwards.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		return postMultipartFile(imageFile, url);
	}

	/**
	 * Sends the file as one multipart/form-data part named "file" and returns the response body on
	 * HTTP 200. A null file, a non-200 status or any exception gives "0".
	 */
	private static String postMultipartFile(File file, String urlPath) {
		String result = "0";
		final String PREFIX = "--";
		final String LINE_END = "\r\n";
		final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		final String CHARSET = "utf-8"; // 设置编码
		// A random UUID is the boundary, which keeps it from plausibly matching bytes inside the
		// file.
		final String boundary = UUID.randomUUID().toString();

		HttpURLConnection conn = null;
		InputStream inputStream = null;
		DataOutputStream dos = null;
		InputStream is = null;
		try {
			URL url = new URL(urlPath);
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(60 * 1000);
			conn.setConnectTimeout(60 * 1000);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + boundary);
			if (file != null) {
				/**
				 * 当文件不为空，把文件包装并且上传
				 */
				OutputStream outputSteam = conn.getOutputStream();
				dos = new DataOutputStream(outputSteam);
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(boundary);
				sb.append(LINE_END);
				/**
				 * filename是文件的名字，包含后缀名的
				 */

				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset="
						+ CHARSET + LINE_END);
				sb.append(LINE_END);
				// Layout written: --boundary CRLF, Content-Disposition and Content-Type headers, a
				// blank line, the file bytes, CRLF, then the closing --boundary-- CRLF.
				dos.write(sb.toString().getBytes());
				inputStream = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				// Copies in 1024-byte chunks and writes only len bytes each pass, so a short last
				// read adds no stale bytes.
				while ((len = inputStream.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + boundary + PREFIX + LINE_END)
						.getBytes();
				dos.write(end_data);
				dos.flush();

				// getResponseCode completes the exchange; any status other than 200 leaves result
				// at "0".
				if (conn.getResponseCode() == 200) {
					is = conn.getInputStream();
					result = HttpUtil.readStream(is);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "0";
		} finally {
			// Each stream is closed in its own try so one failing close doesn't skip the others;
			// the connection is disconnected last.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}

			if (conn != null) {
				conn.disconnect();
			}
		}
		return result;
	}

	public static void forgetPassword(String email, DataCallback callback) {
		// Only the email goes in the body. Permit-all StrictMode is applied to the calling thread
		// first, and UserInfoTask gets the callback but no context.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);
		final String url = "http://u.userservice.example/usermanagerapi/usermanager/user/forget";
		UserJsonTO user = new UserJsonTO();
		user.setEmail(email);
		String jsonstr = buildRequestJson(user);
		UserInfoTask task = new UserInfoTask(callback);
		task.execute(url, jsonstr);
	}

}
