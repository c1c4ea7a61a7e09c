// Stand-in for lite-http's request method (com.litesuits.http.request.param.HttpMethod), written
// from the app's calls: Request.a(HttpMethod.Get) / Request.a(HttpMethod.Post).
package com.litesuits.http.request.param;

public enum HttpMethod {
    Get,
    Post
}
