// Stand-in for the Facebook SDK's GraphResponse (com.facebook): the JSON body of a Graph reply.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

	private final JSONObject jsonObject;

	GraphResponse(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	/** The reply's JSON object, or null when the request failed. */
	public JSONObject b() {
		return jsonObject;
	}
}
