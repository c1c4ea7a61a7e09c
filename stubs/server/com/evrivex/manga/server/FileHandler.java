// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The image files under /files/: the PNGs of stubs/server/data/files by name, and the pages of
 * a chapter, /files/pages/{bookId}/{chapterId}/{n}.png, each drawn from the plain page colours
 * by its chapter and number (so neighbouring pages differ); and the files the app uploaded, kept in
 * memory by {@link #store} and served under /files/uploads/{n}.{ext}.
 */
final class FileHandler implements StubServer.Area {

    static final String PREFIX = "/files/";
    static final String PAGES = "pages/";
    private static final String[] PAGE_COLOURS = {"red", "orange", "green", "teal", "blue", "purple", "grey"};

    static final String UPLOADS = "uploads/";
    /** The uploaded files, in order: /files/uploads/{n}.{ext} is entry n - 1. */
    private static final List<byte[]> uploads = new ArrayList<byte[]>();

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
        if (s.size() == 2 && (s.get(0) + "/").equals(UPLOADS)) {
            int n = Http.toInt(s.get(1).replaceAll("\\..*", ""), 0);
            byte[] data;
            synchronized (uploads) {
                data = n >= 1 && n <= uploads.size() ? uploads.get(n - 1) : null;
            }
            if (data == null) {
                Http.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
            } else {
                Http.send(ex, 200, s.get(1).endsWith(".png") ? "image/png" : "image/jpeg", data);
            }
            return true;
        }
        String name = null;
        if (s.size() == 4 && (s.get(0) + "/").equals(PAGES) && s.get(3).endsWith(".png")) {
            long chapter = Http.toInt(s.get(2), 0);
            int page = Http.toInt(s.get(3).substring(0, s.get(3).length() - 4), 0);
            name = "page_" + PAGE_COLOURS[(int) ((chapter + page) % PAGE_COLOURS.length)] + ".png";
        } else if (s.size() == 1) {
            name = s.get(0);
        }
        File file = name == null ? null : new File(dir, name);
        if (file == null || !file.isFile()) {
            Http.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
        } else {
            Http.send(ex, 200, name.endsWith(".png") ? "image/png" : "application/octet-stream",
                    Files.readAllBytes(file.toPath()));
        }
        return true;
    }

    /** Keeps an uploaded file and returns the URL it is served back under. */
    static String store(byte[] data, String ext) {
        synchronized (uploads) {
            uploads.add(data);
            return StubServer.FILES_URL + UPLOADS + uploads.size() + "." + ext;
        }
    }

    /**
     * The named part of a multipart/form-data request as {filename, bytes}, or null when the
     * request has no such part.
     */
    static Object[] part(HttpExchange ex, String name) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headEnd < 0 ? -1 : indexOf(body, boundary, headEnd);
            if (next < 0) {
                return null;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            if (head.contains("name=\"" + name + "\"")) {
                int f = head.indexOf("filename=\"");
                String file = f < 0 ? "" : head.substring(f + 10, head.indexOf('"', f + 10));
                return new Object[] {file, Arrays.copyOfRange(body, headEnd + 4, next - 2)};
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
