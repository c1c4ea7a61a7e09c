/*
 * Sends an HTTP POST with no body to a given URL on whatever thread runs it. Both the response and
 * any exception are dropped, so the caller never learns whether the request reached the server.
 */
package com.evrivex.manga.view.usertools.community;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

final class HttpPostTask implements Runnable {

	final CommunityClient client;
	private final String url;

	HttpPostTask(CommunityClient communityclient, String s) {
		client = communityclient;
		url = s;
	}

	@Override
	public final void run() {
		try {
			org.apache.http.params.HttpParams httpparams = new BasicHttpParams();
			// Only the connect timeout is set to 30000 ms; the read timeout keeps the library
			// default.
			HttpConnectionParams.setConnectionTimeout(httpparams, 30000);
			HttpClient httpclient1 = new DefaultHttpClient(
					httpparams);
			HttpPost httppost = new HttpPost(url);
			HttpClient httpclient = httpclient1;
			org.apache.http.client.methods.HttpRequestBase httprequestbase = httppost;
			// The response is neither read nor released, and any failure ends the task silently in
			// the catch below.
			httpclient.execute(httprequestbase);
			return;
		} catch (Exception exception) {
			return;
		}
	}
}
