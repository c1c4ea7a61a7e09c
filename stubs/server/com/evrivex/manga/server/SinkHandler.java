// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The analytics and error-report sinks: /DataCollection/data/collection/... (install and action
 * reports, in the query), /cdn-cgi/trace (a trace of the request itself) and /upload (the JSON
 * error report). Each request is recorded; {@link #records()} gives them to tests.
 */
public final class SinkHandler implements StubServer.Area {

    /** One request a sink received. */
    public static final class Record {
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Record(String path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + " " + query + (body.isEmpty() ? "" : " " + body);
        }
    }

    private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<Record>());

    /** What the sinks received so far, oldest first. */
    public static List<Record> records() {
        synchronized (RECORDS) {
            return new ArrayList<Record>(RECORDS);
        }
    }

    @Override
    public boolean serve(HttpExchange ex, String rawPath) throws IOException {
        if (rawPath.startsWith("/DataCollection/")) {
            record(ex, rawPath);
            Http.text(ex, "1");
        } else if (rawPath.equals("/cdn-cgi/trace")) {
            record(ex, rawPath);
            Http.text(ex, "fl=stub\n"
                    + "h=" + ex.getRequestHeaders().getFirst("Host") + "\n"
                    + "ip=" + ex.getRemoteAddress().getAddress().getHostAddress() + "\n"
                    + "ts=" + (System.currentTimeMillis() / 1000) + "\n"
                    + "visit_scheme=" + (ex instanceof HttpsExchange ? "https" : "http") + "\n"
                    + "uag=" + ex.getRequestHeaders().getFirst("User-Agent") + "\n"
                    + "colo=LOCAL\n"
                    + "http=" + ex.getProtocol().toLowerCase() + "\n");
        } else if (rawPath.equals("/upload")) {
            record(ex, rawPath);
            Http.text(ex, "1");
        } else {
            return false;
        }
        return true;
    }

    private static void record(HttpExchange ex, String rawPath) throws IOException {
        RECORDS.add(new Record(rawPath, Http.query(ex), Http.body(ex)));
    }
}
