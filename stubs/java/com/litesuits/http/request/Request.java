// Stand-in for lite-http's request (com.litesuits.http.request.Request), written from the app's
// calls: new Request(url) or new Request(url, new BitmapParser()), a(HttpMethod) sets the method
// (GET by default), a(name, value) adds a header and returns the request for chaining.
package com.litesuits.http.request;

import com.litesuits.http.parser.BitmapParser;
import com.litesuits.http.request.param.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    private final String url;
    private final BitmapParser parser;
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private HttpMethod method = HttpMethod.Get;

    public Request(String url) {
        this(url, null);
    }

    public Request(String url, BitmapParser parser) {
        this.url = url;
        this.parser = parser;
    }

    public Request a(HttpMethod method) {
        this.method = method;
        return this;
    }

    public Request a(String name, String value) {
        headers.put(name, value);
        return this;
    }

    // Read by LiteHttpClient when it sends the request.

    public String getUrl() {
        return url;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public BitmapParser getParser() {
        return parser;
    }
}
