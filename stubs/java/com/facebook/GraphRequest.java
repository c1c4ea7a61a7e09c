// Stand-in for the Facebook SDK's GraphRequest (com.facebook): "/me" with a current token answers
// with the configured person (id, name, email, first_name, last_name); anything else fails with an
// empty reply. The callback runs on the main thread, as the real one's does.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken accessToken;
	private final String graphPath;
	private final Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
			Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	/** Runs the request in the background and answers on the main thread. */
	public void h() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCompleted(new GraphResponse(answer()));
				}
			}
		});
	}

	private JSONObject answer() {
		// The fields parameter is ignored: "/me" always gives these five fields, whatever was
		// asked.
		if (accessToken == null || !"/me".equals(graphPath)) {
			return null;
		}
		try {
			JSONObject me = new JSONObject();
			me.put("id", FacebookStandIn.id);
			me.put("name", FacebookStandIn.firstName + " " + FacebookStandIn.lastName);
			me.put("email", FacebookStandIn.email);
			me.put("first_name", FacebookStandIn.firstName);
			me.put("last_name", FacebookStandIn.lastName);
			return me;
		} catch (JSONException e) {
			return null;
		}
	}
}
