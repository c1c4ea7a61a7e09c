// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.evrivex.manga.server.Accounts.Account;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * User homes, follows and notifications under /usermanagerapi/usermanager/ (home/..., follow/...,
 * notification/...), on the shared {@link Accounts}. Follows and each user's notification read
 * mark are kept in memory. A home shows what the other areas keep for the account: its book
 * comments, its community posts and its server favourites; its notifications are the community's
 * replies to it ({@code repliesTo}, oldest first), unread past its read mark. Its reply tabs list the
 * replies it wrote, newest first; a message's thread is the asking user's replies to that reply.
 */
final class UserHomeHandler implements StubServer.Area {

    private static final int PAGE = 10, THREAD_PAGE = 20, HOME_ITEMS = 3, HOME_FAVORITES = 15;

    private final Accounts accounts;
    /** The server's areas, where the comment, community and sync handlers are found. */
    private final List<StubServer.Area> areas;
    /** E-mail → the e-mails it follows, oldest first. */
    private final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    /** E-mail → how many of its replies it has read. */
    private final Map<String, Integer> readMarks = new HashMap<String, Integer>();

    UserHomeHandler(Accounts accounts, List<StubServer.Area> areas) {
        this.accounts = accounts;
        this.areas = areas;
    }

    private <T> T area(Class<T> type) {
        for (StubServer.Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName());
    }

    private List<Map<String, Object>> commentsBy(String email) {
        return area(CommentHandler.class).commentsBy(email);
    }

    private List<Map<String, Object>> favoritesOf(String email) {
        return area(SyncHandler.class).favoritesOf(email);
    }

    private List<Map<String, Object>> postsBy(String email) {
        return area(CommunityHandler.class).postsBy(email);
    }

    private List<Map<String, Object>> repliesTo(String email) {
        return area(CommunityHandler.class).repliesTo(email);
    }

    @Override
    public boolean serve(HttpExchange ex, String rawPath) throws IOException {
        if (!rawPath.startsWith(Accounts.PREFIX)) {
            return false;
        }
        List<String> s = Http.segments(rawPath, Accounts.PREFIX);
        if (s.size() < 2) {
            return false;
        }
        String path = s.get(0) + "/" + s.get(1);
        int page = s.size() > 2 ? Math.max(1, Http.toInt(s.get(2), 1)) : 1;
        Map<String, String> q = Http.query(ex);
        Object reply;
        if (path.equals("home/showMyHomeNew") || path.equals("home/showOthersHomeNew")) {
            Account account = path.endsWith("MyHomeNew") ? accounts.byToken(q.get("token"), q.get("email"))
                    : accounts.byEmail(q.get("email"));
            if (account == null) {
                Http.notFound(ex);
                return true;
            }
            reply = home(account, q.get("currentEmail"));
        } else if (path.equals("home/getOtherFavorites")) {
            reply = Http.obj("child", favoritesOf(q.get("email")));
        } else if (path.equals("home/getUserComments")) {
            reply = Http.obj("child", page(commentsBy(q.get("email")), Http.toInt(q.get("page"), 1), PAGE));
        } else if (path.equals("home/getUserCommunityNew")) {
            reply = Http.obj("child", page(postsBy(q.get("email")), Http.toInt(q.get("page"), 1), PAGE));
        } else if (path.equals("home/getCommentReply")) {
            reply = Http.obj("child", page(area(CommentHandler.class).repliesBy(q.get("email")), Http.toInt(q.get("page"), 1), PAGE));
        } else if (path.equals("home/getCommunityReply")) {
            reply = Http.obj("child", page(area(CommunityHandler.class).repliesBy(q.get("email")), Http.toInt(q.get("page"), 1), PAGE));
        } else if (path.equals("follow/getFollower") || path.equals("follow/getFollowing")) {
            reply = Http.obj("child", page(followList(q.get("email"), path.endsWith("Follower"), q.get("currentEmail")), page, PAGE));
        } else if (path.equals("follow/addFollowing") || path.equals("follow/removeFollowing")) {
            JsonObject req = AccountHandler.body(ex);
            Http.text(ex, follow(AccountHandler.field(req, "token"), AccountHandler.field(req, "email"),
                    AccountHandler.field(req, "followingEmail"), path.endsWith("addFollowing")));
            return true;
        } else if (path.startsWith("notification/")) {
            JsonObject req = AccountHandler.body(ex);
            Account account = accounts.byToken(AccountHandler.field(req, "token"), AccountHandler.field(req, "email"));
            if (account == null) {
                reply = Http.obj("status", "0", "notificationCount", 0, "child", new ArrayList<Object>());
            } else if (path.equals("notification/getNotificationCount")) {
                reply = Http.obj("notificationCount", unread(account.email));
            } else if (path.equals("notification/getNotificationList")) {
                reply = Http.obj("child", notifications(account.email, page));
            } else if (path.equals("notification/getReply")) {
                reply = thread(account.email, AccountHandler.field(req, "topicId"), AccountHandler.field(req, "replyId"), page);
            } else {
                return false;
            }
        } else {
            return false;
        }
        Http.json(ex, reply);
        return true;
    }

    private synchronized Map<String, Object> home(Account a, String currentEmail) {
        Set<String> followed = follows.get(currentEmail);
        List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : first(commentsBy(a.email), HOME_ITEMS)) {
            comments.add(Http.obj("type", "detail", "detailId", c.get("commentDetailId"), "content", c.get("commentDetail")));
        }
        List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : first(postsBy(a.email), HOME_ITEMS)) {
            posts.add(Http.obj("type", "detail", "topicId", p.get("topicId"), "content", p.get("title")));
        }
        List<Map<String, Object>> favorites = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> f : first(favoritesOf(a.email), HOME_FAVORITES)) {
            favorites.add(Http.obj("imageUrl", f.get("imageUrl"), "bookId", f.get("bookId"), "type", f.get("bookType")));
        }
        Map<String, Object> home = Accounts.profile(a, null);
        home.remove("password");
        home.put("followerCount", followList(a.email, true, null).size());
        home.put("followingCount", followList(a.email, false, null).size());
        home.put("followingStatus", followed != null && followed.contains(a.email) ? 1 : 0);
        home.put("comments", comments);
        home.put("communities", posts);
        home.put("favorites", favorites);
        return home;
    }

    /** Followers (or followed users) of the e-mail, newest first; status "1" = followed by currentEmail. */
    private synchronized List<Map<String, Object>> followList(String email, boolean followers, String currentEmail) {
        List<String> emails = new ArrayList<String>();
        if (followers) {
            for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
                if (e.getValue().contains(email)) {
                    emails.add(e.getKey());
                }
            }
        } else if (follows.containsKey(email)) {
            emails.addAll(follows.get(email));
            Collections.reverse(emails);
        }
        Set<String> mine = follows.get(currentEmail);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (String e : emails) {
            Account a = accounts.byEmail(e);
            if (a != null) {
                rows.add(Http.obj("email", a.email, "userName", a.userName, "imageUrl", CatalogueHandler.imageUrl(a.imageUrl),
                        "introduction", a.introduction, "status", mine != null && mine.contains(e) ? "1" : "0"));
            }
        }
        return rows;
    }

    /** "1" when done; "0" for a token that isn't the e-mail's, an unknown user, or oneself. */
    private synchronized String follow(String token, String email, String followingEmail, boolean add) {
        Account account = accounts.byToken(token, email);
        if (account == null || accounts.byEmail(followingEmail) == null || account.email.equals(followingEmail)) {
            return "0";
        }
        Set<String> followed = follows.computeIfAbsent(account.email, k -> new LinkedHashSet<String>());
        if (add) {
            followed.add(followingEmail);
        } else {
            followed.remove(followingEmail);
        }
        return "1";
    }

    private synchronized int unread(String email) {
        Integer read = readMarks.get(email);
        return Math.max(0, repliesTo(email).size() - (read == null ? 0 : read));
    }

    /** Newest first; the first page marks them all read. */
    private synchronized List<Map<String, Object>> notifications(String email, int page) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(repliesTo(email));
        if (page == 1) {
            readMarks.put(email, rows.size());
        }
        Collections.reverse(rows);
        return page(rows, page, PAGE);
    }

    /** The topic (title, content, author, pictures) with the asking user's replies to that reply, oldest first. */
    private Map<String, Object> thread(String email, String topicId, String replyId, int page) {
        for (Account a : accounts.all()) {
            for (Map<String, Object> post : postsBy(a.email)) {
                if (String.valueOf(post.get("topicId")).equals(topicId)) {
                    List<Map<String, Object>> replies = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> r : area(CommunityHandler.class).repliesBy(email)) {
                        if (topicId.equals(r.get("topicId")) && replyId != null && replyId.equals(r.get("aitReplyId"))) {
                            r.remove("aitUser"); // the thread puts "@" and the replied user's name before each itself
                            replies.add(0, r);
                        }
                    }
                    return Http.obj("status", "1", "topicId", topicId, "title", post.get("title"), "content", post.get("content"),
                            "userName", post.get("userName"), "imageUrls", post.get("imageUrls"),
                            "child", page(replies, page, THREAD_PAGE));
                }
            }
        }
        return Http.obj("status", "0", "child", new ArrayList<Object>());
    }

    private static <T> List<T> first(List<T> rows, int n) {
        return rows.subList(0, Math.min(n, rows.size()));
    }

    private static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.min(rows.size(), (Math.max(page, 1) - 1) * size);
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + size)));
    }
}
