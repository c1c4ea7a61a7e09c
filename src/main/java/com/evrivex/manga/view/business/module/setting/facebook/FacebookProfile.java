/*
 * Value built only by parse, which copies four fields from the reply; the getters just return
 * them.
 */
package com.evrivex.manga.view.business.module.setting.facebook;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields read from the Graph "/me" reply.
 */
public final class FacebookProfile {
    private String email;
    private String firstName;
    private String lastName;
    private String userName;

    /**
     * Reads the "/me" JSON; null when it is not a JSON object.
     */
    public static FacebookProfile parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            FacebookProfile profile = new FacebookProfile();
            // The null fallback leaves a field null when its key is absent, instead of an empty
            // string.
            profile.email = jsonObject.optString("email", null);
            profile.firstName = jsonObject.optString("first_name", null);
            profile.lastName = jsonObject.optString("last_name", null);
            // The display name is read from the "name" key.
            profile.userName = jsonObject.optString("name", null);
            return profile;
        } catch (JSONException e) {
            // Input that is not a JSON object yields null, so callers must check the result before
            // use.
            return null;
        }
    }

    public final String getEmail() {
        return this.email;
    }

    public final String getFirstName() {
        return this.firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final String getUserName() {
        return this.userName;
    }
}
