// Part of the stand-in for the Facebook SDK (com.facebook): the person a Facebook login signs in
// and whom "/me" describes. Tests may set another person; the defaults are used otherwise.
package com.facebook;

public final class FacebookStandIn {

	static String id = "100000000000001";
	static String email = "fb.reader@mail.example";
	static String firstName = "Fay";
	static String lastName = "Reader";

	private FacebookStandIn() {
	}

	public static void setPerson(String id, String email, String firstName, String lastName) {
		FacebookStandIn.id = id;
		FacebookStandIn.email = email;
		FacebookStandIn.firstName = firstName;
		FacebookStandIn.lastName = lastName;
	}

	/** The token a login gives the configured person. */
	public static AccessToken signIn() {
		return new AccessToken("stand-in-token-" + id, id);
	}
}
