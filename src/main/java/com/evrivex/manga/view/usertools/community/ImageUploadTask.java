/*
 * Uploads one file as a multipart/form-data POST on a worker thread and passes the server's reply
 * to a CommunityCallback. While sending, it posts an UploadProgressTask to the UI thread after
 * each chunk, and that task reads totalSize and the two views from this object. cancel may be
 * called from another thread; the copy loop then stops and run calls no callback. Every outcome
 * removes the task from CommunityClient's registry under uploadId.
 */
package com.evrivex.manga.view.usertools.community;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.common.to.CommunityJsonTO;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

public final class ImageUploadTask implements Runnable {
	Activity activity;
	/**
	 * Set by cancel and checked before each chunk is written, so cancelling takes effect at the
	 * next 1024-byte boundary.
	 */
	private boolean cancelled;
	private CommunityCallback callback;
	private File file;
	/**
	 * The divisor UploadProgressTask uses to turn bytes sent into a percentage; it is expected to
	 * be the file size in bytes.
	 */
	double totalSize;
	private String url;
	private Integer uploadId;

	TextView progressText;

	ImageView progressView;

	public ImageUploadTask(Activity activity, String url, File file,
			CommunityCallback callback, double totalSize,
			TextView progressText, ImageView progressView, Integer uploadId) {
		this.cancelled = false;
		this.activity = activity;
		this.url = url;
		this.file = file;
		this.callback = callback;
		this.totalSize = totalSize;
		this.progressText = progressText;
		this.progressView = progressView;
		this.uploadId = uploadId;
	}

	public final void cancel() {
		cancelled = true;
	}

	@Override
	public final void run() {
		try {
			String result = upload(file, url);
			// upload returns "0" on any failure, a null file or a non-200 response, and that
			// becomes onFailure.
			if ("0".equals(result))
				throw new Exception();
			// "stop" marks a cancelled upload, so neither callback method is called; any other
			// text is handed on as the result's title.
			if (!"stop".equals(result) && callback != null) {
				CommunityJsonTO j = new CommunityJsonTO();
				j.setTitle(result);
				callback.onSuccess(j);
			}
		} catch (Exception e) {
			if (callback != null)
				callback.onFailure(e);
		}
	}

	private String upload(File file, String urlStr) {
		// A random UUID serves as the part boundary, which makes it unlikely to occur inside the
		// file bytes.
		String boundary = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";
		HttpURLConnection con = null;
		String responseImage = "0";
		String respStr;

		InputStream in = null;
		FileInputStream is = null;
		DataOutputStream dos = null;
		URL url;
		try {
			url = new URL(urlStr);
			con = (HttpURLConnection) url.openConnection();
			con.setReadTimeout(60 * 1000);
			con.setConnectTimeout(60 * 1000);
			con.setDoInput(true);
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "utf-8");
			con.setRequestProperty("connection", "keep-alive");
			con.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ boundary);
			// With a null file no body is written and the response is never read, so upload
			// returns "0".
			if (file != null) {
				OutputStream out = con.getOutputStream();
				dos = new DataOutputStream(out);
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(boundary);
				sb.append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"file\"; filename=\""
						+ file.getName() + "\"" + LINE_END);
				sb.append("Content-Type: application/octet-stream; charset=utf-8"
						+ LINE_END);
				sb.append(LINE_END);
				dos.write(sb.toString().getBytes());
				byte[] bytes = new byte[1024];
				int len = 0;
				is = new FileInputStream(file);
				int total = 0;
				// Each pass writes up to 1024 bytes and reports the running total; for example, a
				// 2500-byte file is sent as 1024, 1024 and 452 bytes, reporting 1024, 2048 and
				// 2500.
				while ((len = is.read(bytes)) != -1) {
					if (cancelled) {
						// streams, connection and task entry are released in finally
						return "stop";
					}
					dos.write(bytes, 0, len);
					total += len;
					if (activity != null) {
						activity.runOnUiThread(new UploadProgressTask(this,
								total));
					}
				}
				// The part ends with CRLF, then the closing delimiter "--" + boundary + "--" +
				// CRLF, as multipart requires.
				dos.write(LINE_END.getBytes());
				byte[] end_data = (PREFIX + boundary + PREFIX + LINE_END)
						.getBytes();
				dos.write(end_data);
				dos.flush();
				int res = con.getResponseCode();
				// Any status other than 200 leaves responseImage at "0", which run turns into
				// onFailure.
				if (res == 200) {
					in = con.getInputStream();
					respStr = HttpUtil.readStream(in);
					responseImage = respStr;
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
			try {
				if (dos != null)
					dos.close();
			} catch (IOException e) {
			}
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
			if (con != null)
				con.disconnect();
			// This runs on every path, including cancellation and failure, so the registry never
			// keeps a finished task.
			CommunityClient.getInstance().removeUploadTask(uploadId);
		}

		return responseImage;
	}
}
