// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.evrivex.manga.server.Accounts.Account;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The community under /usermanagerapi/usermanager/ (community/..., block/..., report/...) and the
 * YouTube video details (/youtube/v3/videos): posts, replies, likes, groups, uploaded pictures,
 * blocks and reports, seeded from stubs/server/data/community.json and kept in memory. Feeds are
 * newest first (getAll...) or by likes (getHot...), of one language (and group), 20 a page, an
 * empty child past the last, without the posts the asking user (?currentEmail) blocked or whose
 * writer they blocked. Replies come newest first (getReply, numbered by the app from the count
 * down) or oldest first (getReplyUp, numbered from 1).
 * Writing needs the token of the e-mail sent with it: else status "0" (or "0" as text).
 */
final class CommunityHandler implements StubServer.Area {

    static final String PREFIX = Accounts.PREFIX + "community/";
    static final String VIDEOS = "/youtube/v3/videos";
    static final int PAGE_SIZE = 20;

    static final class Group {
        String groupId, groupTitle, groupDes, groupIco;
    }

    static final class Reply {
        String replyId, email, createdDt, content, aitUser, aitReplyId;
        List<String> imageUrls = new ArrayList<String>();
        int floor;
    }

    static final class Post {
        String topicId, email, createdDt, title, content, language, group, youtubeUrl, youtubeThumbnailUrl, youtubeTime;
        List<String> imageUrls = new ArrayList<String>();
        List<String> likes = new ArrayList<String>();
        List<Reply> replies = new ArrayList<Reply>();
    }

    static final class Video {
        String id, thumbnail, duration;
    }

    static final class Seed {
        List<Group> groups;
        List<Post> posts;
        List<Video> videos;
    }

    private static final Comparator<Post> NEWEST_FIRST = new Comparator<Post>() {
        @Override
        public int compare(Post a, Post b) {
            int c = b.createdDt.compareTo(a.createdDt);
            return c != 0 ? c : Long.compare(Long.parseLong(b.topicId), Long.parseLong(a.topicId));
        }
    };
    private static final Comparator<Post> MOST_LIKED_FIRST = new Comparator<Post>() {
        @Override
        public int compare(Post a, Post b) {
            int c = Integer.compare(b.likes.size(), a.likes.size());
            return c != 0 ? c : NEWEST_FIRST.compare(a, b);
        }
    };

    private final Accounts accounts;
    private final Seed data;
    private final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    /** E-mail → the topic ids and the writers' e-mails that user blocked. */
    private final Map<String, Set<String>> blocked = new LinkedHashMap<String, Set<String>>();
    /** What was reported: {contentType, contentId, contentPublisher}. */
    private final List<JsonObject> reports = new ArrayList<JsonObject>();
    /** Draft (tempId) → the URLs of the pictures uploaded for it. */
    private final Map<String, List<String>> uploads = new LinkedHashMap<String, List<String>>();
    private long lastId;

    CommunityHandler(Accounts accounts, File dataDir) throws IOException {
        this.accounts = accounts;
        try (Reader in = Files.newBufferedReader(new File(dataDir, "community.json").toPath(), StandardCharsets.UTF_8)) {
            data = Http.GSON.fromJson(in, Seed.class);
        }
        for (Post post : data.posts) {
            posts.put(post.topicId, post);
            lastId = Math.max(lastId, Long.parseLong(post.topicId));
            for (Reply reply : post.replies) {
                lastId = Math.max(lastId, Long.parseLong(reply.replyId));
            }
        }
    }

    @Override
    public synchronized boolean serve(HttpExchange ex, String rawPath) throws IOException {
        Object reply;
        if (rawPath.equals(VIDEOS)) {
            reply = videos(Http.query(ex).get("id"));
        } else if (rawPath.startsWith(Accounts.PREFIX + "block/") || rawPath.startsWith(Accounts.PREFIX + "report/")) {
            String path = String.join("/", Http.segments(rawPath, Accounts.PREFIX));
            JsonObject req = AccountHandler.body(ex);
            if (path.equals("report/doReport")) {
                reports.add(req);
                reply = Http.obj("status", "1");
            } else if (path.equals("block/blockTopic") || path.equals("block/blockUser")) {
                Http.text(ex, block(req, AccountHandler.field(req, path.endsWith("Topic") ? "topicId" : "blockEmail")));
                return true;
            } else {
                return false;
            }
        } else if (rawPath.startsWith(PREFIX)) {
            List<String> s = Http.segments(rawPath, PREFIX);
            String op = s.isEmpty() ? "" : s.get(0);
            Map<String, String> q = Http.query(ex);
            int last = Http.toInt(s.get(s.size() - 1), 1);
            if ((op.equals("getAllNew") || op.equals("getHotNew")) && s.size() == 3) {
                reply = feed(s.get(1), null, op.startsWith("getHot"), last, q.get("currentEmail"));
            } else if ((op.equals("getAllByGroup") || op.equals("getHotByGroup")) && s.size() == 4) {
                reply = feed(s.get(1), s.get(2), op.startsWith("getHot"), last, q.get("currentEmail"));
            } else if (op.equals("getGroups")) {
                reply = Http.obj("child", data.groups);
            } else if (op.equals("getGroupCounts") && s.size() == 2) {
                reply = groupCounts(s.get(1));
            } else if (op.equals("getCommunityDetailNew") && s.size() == 2 && posts.containsKey(s.get(1))) {
                reply = topic(posts.get(s.get(1)));
            } else if ((op.equals("getReply") || op.equals("getReplyUp")) && s.size() == 3 && posts.containsKey(s.get(1))) {
                reply = replies(posts.get(s.get(1)), op.equals("getReply"), last);
            } else if (op.equals("getCommentLike") && s.size() == 2 && posts.containsKey(s.get(1))) {
                reply = likers(posts.get(s.get(1)));
            } else if (op.equals("getUserLikes")) {
                reply = userLikes(q.get("email"));
            } else if (op.equals("uploadImage")) {
                Http.text(ex, upload(ex, q));
                return true;
            } else if (op.equals("cancelUpload")) {
                if (accounts.byToken(q.get("token"), q.get("email")) != null) {
                    uploads.remove(q.get("email") + "/" + q.get("tempId"));
                }
                reply = Http.obj("status", "1");
            } else if (op.equals("addTopic")) {
                reply = addTopic(AccountHandler.body(ex));
            } else if (op.equals("addReply")) {
                reply = addReply(AccountHandler.body(ex));
            } else if (op.equals("addLike")) {
                reply = addLike(AccountHandler.body(ex));
            } else {
                return false;
            }
        } else {
            return false;
        }
        Http.json(ex, reply);
        return true;
    }

    /** That user's posts, newest first, as in the feeds. */
    synchronized List<Map<String, Object>> postsBy(String email) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts.values()) {
            if (post.email.equalsIgnoreCase(email)) {
                list.add(post);
            }
        }
        Collections.sort(list, NEWEST_FIRST);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Post post : list) {
            rows.add(topic(post));
        }
        return rows;
    }

    /**
     * Replies by others to that user's posts ("CU", about the post's title) or naming the user
     * ("CUR", about the replied text), oldest first.
     */
    synchronized List<Map<String, Object>> repliesTo(String email) {
        List<Reply> found = new ArrayList<Reply>();
        Map<Reply, Map<String, Object>> rows = new LinkedHashMap<Reply, Map<String, Object>>();
        for (Post post : posts.values()) {
            for (Reply r : post.replies) {
                if (r.email.equalsIgnoreCase(email)) {
                    continue;
                }
                String type = null, main = null;
                if (email.equalsIgnoreCase(r.aitUser)) {
                    type = "CUR";
                    Reply replied = replyById(post, r.aitReplyId);
                    main = replied == null ? about(post) : replied.content;
                } else if (post.email.equalsIgnoreCase(email)) {
                    type = "CU";
                    main = about(post);
                }
                if (type != null) {
                    found.add(r);
                    rows.put(r, Http.obj("mainType", type, "userName", name(r.email), "userEmail", r.email,
                            "userPhotoUrl", photo(r.email), "createdDt", r.createdDt, "mainContent", main,
                            "replyContent", r.content, "topicId", post.topicId, "replyId", r.replyId,
                            "floor", String.valueOf(r.floor)));
                }
            }
        }
        Collections.sort(found, new Comparator<Reply>() {
            @Override
            public int compare(Reply a, Reply b) {
                int c = a.createdDt.compareTo(b.createdDt);
                return c != 0 ? c : Long.compare(Long.parseLong(a.replyId), Long.parseLong(b.replyId));
            }
        });
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Reply r : found) {
            list.add(rows.get(r));
        }
        return list;
    }

    /** The replies that user wrote, newest first, each quoting (subContent) the post or the reply it answers. */
    synchronized List<Map<String, Object>> repliesBy(String email) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Post post : posts.values()) {
            for (Reply r : post.replies) {
                if (r.email.equalsIgnoreCase(email)) {
                    Reply replied = replyById(post, r.aitReplyId);
                    rows.add(Http.obj("topicId", post.topicId, "replyId", r.replyId, "email", r.email,
                            "userName", name(r.email), "userPhotoUrl", photo(r.email), "createdDt", r.createdDt,
                            "subContent", replied == null ? about(post) : replied.content, "content", r.content,
                            "aitUser", r.aitUser == null ? null : "@" + name(r.aitUser),
                            "aitReplyId", r.aitReplyId, "floor", String.valueOf(r.floor)));
                }
            }
        }
        rows.sort((a, b) -> {
            int c = ((String) b.get("createdDt")).compareTo((String) a.get("createdDt"));
            return c != 0 ? c : Long.compare(Long.parseLong((String) b.get("replyId")), Long.parseLong((String) a.get("replyId")));
        });
        return rows;
    }

    /** What a post is quoted by: its title, or its text when it has none. */
    private static String about(Post post) {
        return post.title.isEmpty() ? post.content : post.title;
    }

    private Map<String, Object> feed(String language, String group, boolean hot, int page, String currentEmail) {
        Set<String> hidden = currentEmail == null ? Collections.<String>emptySet() : blocked(currentEmail);
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts.values()) {
            if (post.language.equals(language) && (group == null || group.equals(post.group))
                    && !hidden.contains(post.topicId) && !hidden.contains(post.email.toLowerCase())) {
                list.add(post);
            }
        }
        Collections.sort(list, hot ? MOST_LIKED_FIRST : NEWEST_FIRST);
        List<Object> child = new ArrayList<Object>();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < list.size() && child.size() < PAGE_SIZE; i++) {
            child.add(topic(list.get(i)));
        }
        return Http.obj("child", child);
    }

    /** Posts per group in that language, each count a string. */
    private Map<String, String> groupCounts(String language) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (Group group : data.groups) {
            counts.put(group.groupId, 0);
        }
        for (Post post : posts.values()) {
            if (post.language.equals(language)) {
                Integer n = counts.get(post.group);
                counts.put(post.group, n == null ? 1 : n + 1);
            }
        }
        Map<String, String> reply = new LinkedHashMap<String, String>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            reply.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return reply;
    }

    private Map<String, Object> topic(Post p) {
        return Http.obj("topicId", p.topicId, "email", p.email, "userName", name(p.email), "userPhotoUrl", photo(p.email),
                "createdDt", p.createdDt, "title", p.title, "content", p.content, "language", p.language,
                "group", p.group, "imageUrls", p.imageUrls, "youtubeUrl", p.youtubeUrl,
                "youtubeThumbnailUrl", p.youtubeThumbnailUrl, "youtubeTime", p.youtubeTime,
                "likeCount", p.likes.size(), "replayCount", p.replies.size());
    }

    private Map<String, Object> replies(Post post, boolean newestFirst, int page) {
        List<Reply> list = new ArrayList<Reply>(post.replies);
        if (newestFirst) {
            Collections.reverse(list);
        }
        List<Object> child = new ArrayList<Object>();
        for (int i = (Math.max(page, 1) - 1) * PAGE_SIZE; i < list.size() && child.size() < PAGE_SIZE; i++) {
            Reply r = list.get(i);
            child.add(Http.obj("replyId", r.replyId, "email", r.email, "userName", name(r.email),
                    "userPhotoUrl", photo(r.email), "createdDt", r.createdDt, "floor", String.valueOf(r.floor),
                    "content", r.content, "aitUser", r.aitUser == null ? null : "@" + name(r.aitUser),
                    "imageUrls", r.imageUrls));
        }
        return Http.obj("replayCount", post.replies.size(), "child", child);
    }

    private Map<String, Object> likers(Post post) {
        List<Object> child = new ArrayList<Object>();
        for (String email : post.likes) {
            child.add(Http.obj("userName", name(email), "userPhotoUrl", photo(email), "email", email));
        }
        return Http.obj("child", child);
    }

    private Map<String, Object> userLikes(String email) {
        List<Object> child = new ArrayList<Object>();
        for (Post post : posts.values()) {
            if (email != null && post.likes.contains(email.toLowerCase())) {
                child.add(Http.obj("topicId", post.topicId));
            }
        }
        return Http.obj("child", child);
    }

    private Map<String, Object> addTopic(JsonObject req) {
        Account account = writer(req);
        String title = AccountHandler.field(req, "title"), language = AccountHandler.field(req, "language");
        if (account == null || language == null) {
            return Http.obj("status", "0");
        }
        Post post = new Post();
        post.topicId = String.valueOf(++lastId);
        post.email = account.email.toLowerCase();
        post.createdDt = now();
        post.title = title == null ? "" : title;
        post.content = AccountHandler.field(req, "content");
        post.language = language;
        post.group = AccountHandler.field(req, "group");
        post.youtubeUrl = AccountHandler.field(req, "youtubeUrl");
        post.youtubeThumbnailUrl = AccountHandler.field(req, "youtubeThumbnailUrl");
        post.youtubeTime = AccountHandler.field(req, "youtubeTime");
        post.imageUrls = strings(req.get("imageUrls"));
        posts.put(post.topicId, post);
        Map<String, Object> reply = topic(post);
        reply.put("status", "1");
        return reply;
    }

    private Map<String, Object> addReply(JsonObject req) {
        Account account = writer(req);
        Post post = posts.get(AccountHandler.field(req, "topicId"));
        String content = AccountHandler.field(req, "content");
        if (account == null || post == null || content == null || content.trim().isEmpty()) {
            return Http.obj("status", "0");
        }
        Reply r = new Reply();
        r.replyId = String.valueOf(++lastId);
        r.email = account.email.toLowerCase();
        r.createdDt = now();
        r.content = content;
        r.aitUser = AccountHandler.field(req, "aitUser");
        r.aitReplyId = AccountHandler.field(req, "aitReplyId");
        r.imageUrls = strings(req.get("imageUrls"));
        r.floor = post.replies.size() + 1;
        post.replies.add(r);
        return Http.obj("status", "1", "topicId", post.topicId, "replyId", r.replyId, "floor", String.valueOf(r.floor),
                "replayCount", post.replies.size());
    }

    /** A like once per user and post; a second one is refused. */
    private Map<String, Object> addLike(JsonObject req) {
        Account account = writer(req);
        Post post = posts.get(AccountHandler.field(req, "topicId"));
        if (account == null || post == null || post.likes.contains(account.email.toLowerCase())) {
            return Http.obj("status", "0");
        }
        post.likes.add(account.email.toLowerCase());
        return Http.obj("status", "1", "topicId", post.topicId, "likeCount", post.likes.size());
    }

    private String block(JsonObject req, String what) {
        Account account = writer(req);
        if (account == null || what == null) {
            return "0";
        }
        blocked(account.email).add(what.toLowerCase());
        return "1";
    }

    /** Stores the "file" part of the multipart body; its URL, or "0". */
    private String upload(HttpExchange ex, Map<String, String> q) throws IOException {
        byte[] body = bytes(ex.getRequestBody());
        if (accounts.byToken(q.get("token"), q.get("email")) == null) {
            return "0";
        }
        String head = new String(body, StandardCharsets.ISO_8859_1);
        int part = head.indexOf("name=\"file\"");
        int start = part < 0 ? -1 : head.indexOf("\r\n\r\n", part);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        int end = start < 0 || b < 0 ? -1 : head.indexOf("\r\n--" + type.substring(b + 9), start);
        if (end < 0) {
            return "0";
        }
        byte[] file = java.util.Arrays.copyOfRange(body, start + 4, end);
        int dot = head.lastIndexOf('.', head.indexOf("\"", head.indexOf("filename=\"", part) + 10));
        String ext = dot < 0 ? "png" : head.substring(dot + 1, head.indexOf("\"", dot));
        String url = FileHandler.store(file, ext);
        String draft = q.get("email") + "/" + q.get("tempId");
        if (!uploads.containsKey(draft)) {
            uploads.put(draft, new ArrayList<String>());
        }
        uploads.get(draft).add(url);
        return url;
    }

    /**
     * Only the id, two thumbnails and the duration are returned, whatever part or key the request
     * names. YouTube returns just the parts listed in part and refuses a request with neither an
     * API key nor a token.
     */
    private Map<String, Object> videos(String id) {
        List<Object> items = new ArrayList<Object>();
        for (Video v : data.videos) {
            // The id parameter is compared whole, so a comma-separated list of ids gives no items
            // here. YouTube returns one item for each listed id.
            if (v.id.equals(id)) {
                // Both sizes share one URL and carry no width or height. YouTube gives each
                // thumbnail size its own URL and dimensions.
                Map<String, Object> url = Http.obj("url", v.thumbnail);
                items.add(Http.obj("id", v.id,
                        "snippet", Http.obj("thumbnails", Http.obj("high", url, "medium", url)),
                        "contentDetails", Http.obj("duration", v.duration)));
            }
        }
        return Http.obj("items", items);
    }

    /** The account writing, when its token goes with the e-mail sent. */
    private Account writer(JsonObject req) {
        return accounts.byToken(AccountHandler.field(req, "token"), AccountHandler.field(req, "email"));
    }

    private Set<String> blocked(String email) {
        String key = email.toLowerCase();
        if (!blocked.containsKey(key)) {
            blocked.put(key, new HashSet<String>());
        }
        return blocked.get(key);
    }

    private static Reply replyById(Post post, String replyId) {
        for (Reply r : post.replies) {
            if (r.replyId.equals(replyId)) {
                return r;
            }
        }
        return null;
    }

    private String name(String email) {
        Account a = accounts.byEmail(email);
        return a == null ? email : a.userName;
    }

    private String photo(String email) {
        Account a = accounts.byEmail(email);
        return a == null ? null : CatalogueHandler.imageUrl(a.imageUrl);
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<String>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : (JsonArray) array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
