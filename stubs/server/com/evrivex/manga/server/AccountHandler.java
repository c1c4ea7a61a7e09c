// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.evrivex.manga.server.Accounts.Account;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts under /usermanagerapi/usermanager/ (system/..., user/...): login, sign-up, Facebook
 * sign-up, logout, forgotten password, rename, password change, the profile fields and the avatar
 * upload (and the account status asked at start), on the shared {@link Accounts}. A refusal is a {@code messageMap} of field → code, the
 * codes the app turns into text with its message_CODE strings:
 * E101 no account for the e-mail, E102 wrong password, E103 e-mail taken, E104 name taken,
 * 101 a field is missing, 102 (token) wrong or logged-out token,
 * 305 (result) the account's device limit is reached, 404 wrong old password (password change).
 */
final class AccountHandler implements StubServer.Area {

    static final String NO_ACCOUNT = "E101", WRONG_PASSWORD = "E102", EMAIL_TAKEN = "E103",
            NAME_TAKEN = "E104", MISSING = "101", WRONG_TOKEN = "102",
            DEVICE_LIMIT = "305", WRONG_OLD_PASSWORD = "404";
    /** The profile fields the app sets one at a time: user/set{Field} {token, field}. */
    private static final List<String> FIELDS = Arrays.asList("gender", "age", "location", "introduction");

    private final Accounts accounts;

    AccountHandler(Accounts accounts) {
        this.accounts = accounts;
    }

    @Override
    public boolean serve(HttpExchange ex, String rawPath) throws IOException {
        if (!rawPath.startsWith(Accounts.PREFIX)) {
            return false;
        }
        List<String> s = Http.segments(rawPath, Accounts.PREFIX);
        String path = String.join("/", s);
        Object reply;
        if (path.equals("system/loginNewP")) {
            reply = login(body(ex));
        } else if (path.equals("user/register") || path.equals("user/registerFacebookUserNewP")) {
            reply = register(body(ex), path.endsWith("NewP"));
        } else if (path.equals("system/logout")) {
            accounts.logOut(Http.query(ex).get("token"));
            reply = Http.obj("status", "1");
        } else if (path.equals("user/forget")) {
            boolean known = accounts.byEmail(field(body(ex), "email")) != null;
            reply = Http.obj("messageMap", known ? Collections.emptyMap() : Collections.singletonMap("email", NO_ACCOUNT));
        } else if (path.equals("user/getUserStatus")) {
            JsonObject req = body(ex);
            Account account = accounts.byToken(field(req, "token"), field(req, "email"));
            Http.text(ex, account == null ? "" : account.userStatus);
            return true;
        } else if (path.equals("user/uploadHeadFile")) {
            Account account = accounts.byToken(Http.query(ex).get("token"));
            Object[] file = account == null ? null : FileHandler.part(ex, "file");
            String url = "0";
            if (file != null) {
                String name = (String) file[0];
                url = FileHandler.store((byte[]) file[1], name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "png");
                account.imageUrl = url;
            }
            Http.text(ex, url);
            return true;
        } else if (path.equals("user/updateuser") || path.equals("user/changepassword")
                || (s.size() == 2 && s.get(1).startsWith("set") && FIELDS.contains(fieldName(s.get(1))))) {
            reply = change(body(ex), s.get(1));
        } else {
            return false;
        }
        Http.json(ex, reply);
        return true;
    }

    static JsonObject body(HttpExchange ex) throws IOException {
        String body = Http.body(ex);
        return body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
    }

    static String field(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    static Map<String, Object> refused(Map<String, String> messages) {
        return Http.obj("status", "0", "messageMap", messages);
    }

    private Map<String, Object> login(JsonObject req) {
        Account account = accounts.byEmail(field(req, "email"));
        Map<String, String> messages = new LinkedHashMap<String, String>();
        if (account == null) {
            messages.put("email", NO_ACCOUNT);
        } else if (account.password == null || !account.password.equals(field(req, "password"))) {
            messages.put("password", WRONG_PASSWORD);
        } else {
            String token = accounts.logIn(account, field(req, "deviceId"));
            if (token != null) {
                return Accounts.profile(account, token);
            }
            messages.put("result", DEVICE_LIMIT);
        }
        return refused(messages);
    }

    /** A new account, logged in on the device; a Facebook one is keyed by its Facebook id too. */
    private Map<String, Object> register(JsonObject req, boolean facebook) {
        String email = field(req, "email"), userName = field(req, "userName"), fbaccount = field(req, "fbaccount");
        Map<String, String> messages = new LinkedHashMap<String, String>();
        if (accounts.byEmail(email) != null) {
            messages.put("email", EMAIL_TAKEN);
        }
        if (accounts.byName(userName) != null) {
            messages.put("userName", NAME_TAKEN);
        }
        if (facebook && fbaccount != null) {
            for (Account other : accounts.all()) {
                if (fbaccount.equals(other.fbaccount)) {
                    // the person signed up with Facebook before: a sign-in
                    String token = accounts.logIn(other, field(req, "deviceId"));
                    return token != null ? Accounts.profile(other, token)
                            : refused(Collections.singletonMap("result", DEVICE_LIMIT));
                }
            }
        }
        if (email == null || userName == null || (!facebook && field(req, "password") == null)) {
            messages.put("result", "101");
        }
        if (!messages.isEmpty()) {
            return refused(messages);
        }
        Account account = new Account();
        account.email = email;
        account.userName = userName;
        account.password = field(req, "password");
        account.fbaccount = fbaccount;
        accounts.add(account);
        return Accounts.profile(account, accounts.logIn(account, field(req, "deviceId")));
    }

    private static String fieldName(String setter) {
        return setter.length() > 3 ? Character.toLowerCase(setter.charAt(3)) + setter.substring(4) : "";
    }

    /**
     * A change to the token's account: updateuser (a new name, with the password when the account
     * has one), changepassword (the old one when the account has one) or set{Field}; the account's
     * fields with status "1" when done.
     */
    private Map<String, Object> change(JsonObject req, String what) {
        String token = field(req, "token");
        Account account = accounts.byToken(token);
        Map<String, String> messages = new LinkedHashMap<String, String>();
        boolean hasPassword = account != null && account.password != null && !account.password.isEmpty();
        if (account == null) {
            messages.put("token", WRONG_TOKEN);
        } else if (what.equals("updateuser")) {
            String userName = field(req, "userName");
            Account other = accounts.byName(userName);
            if (userName == null || userName.trim().isEmpty()) {
                messages.put("userName", MISSING);
            } else if (hasPassword && !account.password.equals(field(req, "password"))) {
                messages.put("password", WRONG_PASSWORD);
            } else if (other != null && other != account) {
                messages.put("userName", NAME_TAKEN);
            } else {
                account.userName = userName;
            }
        } else if (what.equals("changepassword")) {
            String newPassword = field(req, "newPassword");
            if (newPassword == null || newPassword.isEmpty()) {
                messages.put("newPassword", MISSING);
            } else if (hasPassword && !account.password.equals(field(req, "password"))) {
                messages.put("password", WRONG_OLD_PASSWORD);
            } else {
                account.password = newPassword;
            }
        } else {
            String name = fieldName(what), value = field(req, name);
            if (name.equals("gender")) {
                account.gender = value;
            } else if (name.equals("age")) {
                account.age = value;
            } else if (name.equals("location")) {
                account.location = value;
            } else {
                account.introduction = value;
            }
        }
        return messages.isEmpty() ? Accounts.profile(account, token) : refused(messages);
    }
}
