// Part of the server stand-in (stubs/server): stands in for the app's own server, which cannot be had here.
package com.evrivex.manga.server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The accounts of the user server, shared by every area that needs a login: seeded from
 * stubs/server/data/accounts.json, then kept in memory with the tokens handed out at login.
 */
final class Accounts {

    /** Where every user-server area lives, on any host. */
    static final String PREFIX = "/usermanagerapi/usermanager/";

    static final class Account {
        String email, userName, password, imageUrl, introduction, gender, age, location, fbaccount;
        String userStatus = "1";
        int loginCount;
        /** How many devices may be logged in to the account at once. */
        int deviceLimit = 3;
        List<String> devices = new ArrayList<String>();
    }

    private final Map<String, Account> byEmail = new LinkedHashMap<String, Account>();
    /** Token handed out at login → the account's e-mail. */
    private final Map<String, String> tokens = new LinkedHashMap<String, String>();

    static Accounts load(File dir) throws IOException {
        Accounts accounts = new Accounts();
        try (Reader in = Files.newBufferedReader(new File(dir, "accounts.json").toPath(), StandardCharsets.UTF_8)) {
            List<Account> seed = Http.GSON.fromJson(in, new TypeToken<List<Account>>() { }.getType());
            for (Account account : seed) {
                if (account.devices == null) {
                    account.devices = new ArrayList<String>();
                }
                accounts.byEmail.put(account.email.toLowerCase(), account);
            }
        }
        return accounts;
    }

    synchronized Account byEmail(String email) {
        return email == null ? null : byEmail.get(email.toLowerCase());
    }

    synchronized Account byName(String userName) {
        for (Account account : byEmail.values()) {
            if (account.userName != null && account.userName.equalsIgnoreCase(userName)) {
                return account;
            }
        }
        return null;
    }

    /** The account a token was handed to, or null for a wrong, missing or logged-out token. */
    synchronized Account byToken(String token) {
        String email = token == null ? null : tokens.get(token);
        return email == null ? null : byEmail(email);
    }

    /** The account of a token, only when it is also the account of the e-mail sent with it. */
    synchronized Account byToken(String token, String email) {
        Account account = byToken(token);
        return account != null && account.email.equalsIgnoreCase(email) ? account : null;
    }

    synchronized List<Account> all() {
        return new ArrayList<Account>(byEmail.values());
    }

    synchronized void add(Account account) {
        byEmail.put(account.email.toLowerCase(), account);
    }

    /**
     * Logs the device in: a new token, or null when the account already has its limit of other
     * devices.
     */
    synchronized String logIn(Account account, String device) {
        if (device != null && !account.devices.contains(device)) {
            if (account.devices.size() >= account.deviceLimit) {
                return null;
            }
            account.devices.add(device);
        }
        account.loginCount++;
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.email.toLowerCase());
        return token;
    }

    synchronized void logOut(String token) {
        tokens.remove(token);
    }

    /**
     * The account's fields as the app's UserJsonTO reads them, with status "1"; loginCount is the
     * number of linked devices, which the app shows as such.
     */
    static Map<String, Object> profile(Account a, String token) {
        return Http.obj("status", "1", "email", a.email, "userName", a.userName,
                "imageUrl", CatalogueHandler.imageUrl(a.imageUrl), "password", a.password,
                "introduction", a.introduction, "gender", a.gender, "age", a.age, "location", a.location,
                "loginCount", a.devices.size(), "userStatus", a.userStatus, "token", token);
    }
}
