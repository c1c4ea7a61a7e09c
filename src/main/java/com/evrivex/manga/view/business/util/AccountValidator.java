package com.evrivex.manga.view.business.util;

import android.content.Context;

import java.util.regex.Pattern;

/**
 * Local checks of the account fields before anything is sent. Each returns the message to show,
 * or "" when the value passes. Empty fields are told apart by the callers.
 */
public final class AccountValidator {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    static final int PASSWORD_MIN = 6;
    static final int PASSWORD_MAX = 16;
    static final int USERNAME_MIN = 2;
    static final int USERNAME_MAX = 20;

    public static String checkEmail(Context context, String email) {
        // Trimmed before matching, so surrounding blanks are accepted.
        if (email == null || !EMAIL.matcher(email.trim()).matches()) {
            return LanguageHelper.getStringByKey(context, "account_email_invalid");
        }
        return "";
    }

    /**
     * 6 to 16 characters, no blanks.
     */
    public static String validatePassword(Context context, String password) {
        // Length counts UTF-16 chars. Any whitespace, even in the middle, fails.
        if (password == null || password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX
                || password.matches(".*\\s.*")) {
            return LanguageHelper.getStringByKey(context, "account_password_invalid");
        }
        return "";
    }

    /**
     * 2 to 20 characters after trimming, and no "@" so a name is never taken for an email.
     */
    public static String validateUsername(Context context, String userName) {
        // null counts as empty. For example, " ab " trims to 2 characters and passes.
        String name = userName == null ? "" : userName.trim();
        if (name.length() < USERNAME_MIN || name.length() > USERNAME_MAX || name.contains("@")) {
            return LanguageHelper.getStringByKey(context, "account_username_invalid");
        }
        return "";
    }
}
