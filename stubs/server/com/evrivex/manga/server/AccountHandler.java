// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.evrivex.manga.server.Accounts.Account;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Accounts under /usermanagerapi/usermanager/ (system/..., user/...): login, sign-up, Facebook
 * sign-up and logout, on the shared {@link Accounts}. A refusal is a {@code messageMap} of field
 * → code, the codes the app turns into text with its message_CODE strings:
 * E101 no account for the e-mail, E102 wrong password, E103 e-mail taken, E104 name taken,
 * E105 Facebook account taken, 305 (result) the account's device limit is reached.
 */
final class AccountHandler implements StubServer.Area {

    static final String NO_ACCOUNT = "E101", WRONG_PASSWORD = "E102", EMAIL_TAKEN = "E103",
            NAME_TAKEN = "E104", FACEBOOK_TAKEN = "E105", DEVICE_LIMIT = "305";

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
                    messages.put("FBaccount", FACEBOOK_TAKEN);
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
}
