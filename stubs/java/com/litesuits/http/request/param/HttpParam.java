// Stand-in for lite-http's parameter marker (com.litesuits.http.request.param.HttpParam), written
// from the app's use: a data class (UserCredential) implements it; it has no members.
package com.litesuits.http.request.param;

public interface HttpParam {
}
