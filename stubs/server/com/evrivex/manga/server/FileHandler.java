// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The image files under /files/: the PNGs of stubs/server/data/files by name, and the pages of
 * a chapter, /files/pages/{bookId}/{chapterId}/{n}.png, each drawn from the plain page colours
 * by its chapter and number (so neighbouring pages differ).
 */
final class FileHandler implements StubServer.Area {

    static final String PREFIX = "/files/";
    static final String PAGES = "pages/";
    private static final String[] PAGE_COLOURS = {"red", "orange", "green", "teal", "blue", "purple", "grey"};

    /** Files uploaded by the app (see {@link #store}), by name. */
    private static final Map<String, byte[]> UPLOADED = new ConcurrentHashMap<String, byte[]>();

    private final File dir;

    FileHandler(File dir) {
        this.dir = dir;
    }

    @Override
    public boolean serve(HttpExchange ex, String rawPath) throws IOException {
        if (!rawPath.startsWith(PREFIX)) {
            return false;
        }
        List<String> s = Http.segments(rawPath, PREFIX);
        String name = null;
        if (s.size() == 4 && (s.get(0) + "/").equals(PAGES) && s.get(3).endsWith(".png")) {
            long chapter = Http.toInt(s.get(2), 0);
            int page = Http.toInt(s.get(3).substring(0, s.get(3).length() - 4), 0);
            name = "page_" + PAGE_COLOURS[(int) ((chapter + page) % PAGE_COLOURS.length)] + ".png";
        } else if (s.size() == 1) {
            name = s.get(0);
        }
        File file = name == null ? null : new File(dir, name);
        if (name != null && UPLOADED.containsKey(name)) {
            Http.send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", UPLOADED.get(name));
        } else if (file == null || !file.isFile()) {
            Http.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
        } else {
            Http.send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream",
                    Files.readAllBytes(file.toPath()));
        }
        return true;
    }

    /** Keeps an uploaded file in memory and returns the URL it is served back under. */
    static String store(byte[] bytes, String ext) {
        String name = "upload_" + UUID.randomUUID().toString().replace("-", "") + "." + ext;
        UPLOADED.put(name, bytes);
        return StubServer.FILES_URL + name;
    }
}
