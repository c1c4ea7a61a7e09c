// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.evrivex.manga.server.Accounts.Account;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Book comments (comment/...: lists, likes, replies, details) and bullet comments on reader pages
 * (bullet/...) under /usermanagerapi/usermanager/, seeded from stubs/server/data/comments.json and
 * kept in memory. Writing needs the token of the e-mail sent with it ({@link Accounts}); a wrong
 * token gets status "0". Comments come 10 a page, pinned ones (type set) first on page 1, then
 * newest first; without a page the three newest. Replies come 20 a page, oldest first.
 */
final class CommentHandler implements StubServer.Area {

    static final int PAGE_SIZE = 10, REPLY_PAGE_SIZE = 20, SUMMARY_SIZE = 3;

    static final class Reply {
        String email, detail, ait, date;
    }

    static final class Comment {
        long id;
        String book, language, email, type, date, detail;
        Set<String> likes = new LinkedHashSet<String>();
        List<Reply> replies = new ArrayList<Reply>();
    }

    static final class Bullet {
        String bookType, bookId, chapterId, picPosition, bookSource, email, detail, fontColor;
    }

    static final class Seed {
        List<Comment> comments;
        List<Bullet> bullets;
    }

    private final Accounts accounts;
    /** Oldest first; ids are positions + 1. */
    private final List<Comment> comments = new ArrayList<Comment>();
    private final List<Bullet> bullets = new ArrayList<Bullet>();

    CommentHandler(Accounts accounts, File dataDir) throws IOException {
        this.accounts = accounts;
        try (Reader in = Files.newBufferedReader(new File(dataDir, "comments.json").toPath(), StandardCharsets.UTF_8)) {
            Seed seed = Http.GSON.fromJson(in, Seed.class);
            for (Comment c : seed.comments) {
                c.id = comments.size() + 1;
                comments.add(c);
            }
            bullets.addAll(seed.bullets);
        }
    }

    @Override
    public boolean serve(HttpExchange ex, String rawPath) throws IOException {
        if (!rawPath.startsWith(Accounts.PREFIX + "comment/") && !rawPath.startsWith(Accounts.PREFIX + "bullet/")) {
            return false;
        }
        List<String> s = Http.segments(rawPath, Accounts.PREFIX);
        Map<String, String> q = Http.query(ex);
        String op = s.size() > 1 ? s.get(1) : "";
        Object reply;
        synchronized (this) {
            if (op.equals("getComment")) {
                reply = list(q.get("bookName"), q.containsKey("page") ? Http.toInt(q.get("page"), 1) : 0);
            } else if (op.equals("getUserAllCommentLike")) {
                List<Object> child = new ArrayList<Object>();
                for (Comment c : comments) {
                    if (q.get("email") != null && c.likes.contains(q.get("email").toLowerCase())) {
                        child.add(Http.obj("commentDetailId", c.id));
                    }
                }
                reply = Http.obj("child", child);
            } else if (op.equals("getBullet") && s.size() == 6) {
                List<Object> child = new ArrayList<Object>();
                for (Bullet b : bullets) {
                    if (s.subList(2, 6).equals(List.of(b.bookType, b.bookId, b.chapterId, b.picPosition))) {
                        child.add(Http.obj("detail", b.detail, "fontColor", b.fontColor, "email", b.email));
                    }
                }
                reply = Http.obj("child", child);
            } else if (op.startsWith("add")) {
                reply = write(op, AccountHandler.body(ex));
            } else {
                Comment c = s.size() > 2 && Http.isNumber(s.get(2)) ? byId(Long.parseLong(s.get(2))) : null;
                if (c == null) {
                    return false;
                } else if (op.equals("getCommentLike")) {
                    List<Object> child = new ArrayList<Object>();
                    for (String email : c.likes) {
                        Account a = accounts.byEmail(email);
                        child.add(Http.obj("userName", a == null ? email : a.userName,
                                "userImageUrl", a == null ? null : CatalogueHandler.imageUrl(a.imageUrl), "email", email));
                    }
                    reply = Http.obj("child", child);
                } else if (op.equals("getCommentReply") && s.size() == 4) {
                    int from = (Http.toInt(s.get(3), 1) - 1) * REPLY_PAGE_SIZE;
                    List<Object> child = new ArrayList<Object>();
                    for (int i = Math.max(from, 0); i < c.replies.size() && i < from + REPLY_PAGE_SIZE; i++) {
                        Reply r = c.replies.get(i);
                        Account a = accounts.byEmail(r.email);
                        child.add(Http.obj("userImageUrl", a == null ? null : CatalogueHandler.imageUrl(a.imageUrl),
                                "userName", a == null ? r.email : a.userName, "replyDateStr", r.date,
                                "replyDetail", r.detail, "replyAit", r.ait, "email", r.email, "commentDetailId", c.id));
                    }
                    reply = Http.obj("replyCount", c.replies.size(), "child", child);
                } else if (op.equals("getCommentDetail")) {
                    reply = row(c);
                } else {
                    return false;
                }
            }
        }
        Http.json(ex, reply);
        return true;
    }

    /** That user's book comments, newest first, as the list rows (with bookName). */
    synchronized List<Map<String, Object>> commentsBy(String email) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).email.equalsIgnoreCase(email)) {
                rows.add(row(comments.get(i)));
            }
        }
        return rows;
    }

    /** The replies that user wrote, newest first: each its comment's row (quoted) with the reply and its writer. */
    synchronized List<Map<String, Object>> repliesBy(String email) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Comment c : comments) {
            for (Reply r : c.replies) {
                if (r.email.equalsIgnoreCase(email)) {
                    Account a = accounts.byEmail(r.email);
                    Map<String, Object> row = row(c);
                    row.putAll(Http.obj("userName", a == null ? r.email : a.userName, "email", r.email,
                            "userImageUrl", a == null ? null : CatalogueHandler.imageUrl(a.imageUrl),
                            "replyDateStr", r.date, "replyDetail", r.detail, "replyAit", r.ait));
                    rows.add(row);
                }
            }
        }
        rows.sort((x, y) -> ((String) y.get("replyDateStr")).compareTo((String) x.get("replyDateStr")));
        return rows;
    }

    private Comment byId(long id) {
        return id >= 1 && id <= comments.size() ? comments.get((int) id - 1) : null;
    }

    private Map<String, Object> row(Comment c) {
        Account a = accounts.byEmail(c.email);
        return Http.obj("commentDetailId", c.id, "type", c.type, "bookName", c.book, "language", c.language,
                "userName", a == null ? c.email : a.userName,
                "userImageUrl", a == null ? null : CatalogueHandler.imageUrl(a.imageUrl),
                "commentDetail", c.detail, "createCommentDateStr", c.date,
                "likeCount", c.likes.size(), "replyCount", c.replies.size(), "email", c.email);
    }

    /** Page 1 starts with the pinned comments; page 0 (none asked) is the three newest. */
    private Map<String, Object> list(String bookName, int page) {
        List<Comment> pinned = new ArrayList<Comment>(), rest = new ArrayList<Comment>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            Comment c = comments.get(i);
            if (c.book.equals(bookName)) {
                (c.type != null && page > 0 ? pinned : rest).add(c);
            }
        }
        int count = pinned.size() + rest.size();
        List<Comment> shown = new ArrayList<Comment>();
        if (page == 0) {
            shown.addAll(rest.subList(0, Math.min(SUMMARY_SIZE, rest.size())));
        } else {
            int from = (page - 1) * PAGE_SIZE;
            for (int i = from; i < rest.size() && i < from + PAGE_SIZE; i++) {
                shown.add(rest.get(i));
            }
            if (page == 1) {
                shown.addAll(0, pinned);
            }
        }
        List<Object> child = new ArrayList<Object>();
        for (Comment c : shown) {
            child.add(row(c));
        }
        return Http.obj("commentCount", count, "child", child);
    }

    private Map<String, Object> write(String op, JsonObject req) {
        Account a = accounts.byToken(AccountHandler.field(req, "token"), AccountHandler.field(req, "email"));
        String idText = AccountHandler.field(req, "commentDetailId");
        Comment c = Http.isNumber(idText) ? byId(Long.parseLong(idText)) : null;
        String email = a == null ? null : a.email.toLowerCase();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        if (a == null) {
            return Http.obj("status", "0");
        } else if (op.equals("addComment") && AccountHandler.field(req, "commentDetail") != null) {
            c = new Comment();
            c.id = comments.size() + 1;
            c.book = AccountHandler.field(req, "bookName");
            c.language = AccountHandler.field(req, "language");
            c.email = email;
            c.date = now;
            c.detail = AccountHandler.field(req, "commentDetail");
            comments.add(c);
            return Http.obj("status", "1", "commentDetailId", c.id);
        } else if (op.equals("addLike") && c != null) {
            c.likes.add(email);
            return Http.obj("status", "1", "likeCount", c.likes.size());
        } else if (op.equals("addReply") && c != null && AccountHandler.field(req, "replyDetail") != null) {
            Reply r = new Reply();
            r.email = email;
            r.detail = AccountHandler.field(req, "replyDetail");
            r.ait = AccountHandler.field(req, "replyAit");
            r.date = now;
            c.replies.add(r);
            return Http.obj("status", "1", "replyCount", c.replies.size());
        } else if (op.equals("addBullet") && AccountHandler.field(req, "detail") != null) {
            Bullet b = new Bullet();
            b.bookType = AccountHandler.field(req, "bookType");
            b.bookId = AccountHandler.field(req, "bookId");
            b.chapterId = AccountHandler.field(req, "bookChapterId");
            b.picPosition = AccountHandler.field(req, "picPosition");
            b.bookSource = AccountHandler.field(req, "bookSource");
            b.email = email;
            b.detail = AccountHandler.field(req, "detail");
            b.fontColor = AccountHandler.field(req, "fontColor");
            bullets.add(b);
            return Http.obj("status", "1");
        }
        return Http.obj("status", "0");
    }
}
