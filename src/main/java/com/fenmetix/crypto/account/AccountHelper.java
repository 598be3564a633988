/*
 * Mirrors the signed-in user held by UserHelper into an Android AccountManager account of one
 * fixed type, keeping the user's session token as that account's user data. The creating methods
 * write the account from UserHelper's username and token, and createAccountIfNotExist calls
 * createAccount only when no account of the type is listed. createUserIfAccountExist reads the
 * stored token back to rebuild the user and reports the outcome through the listener.
 * updateAccount matches accounts by stored token and renames them to the current username, and
 * removeAccount deletes the account addressed by that username.
 */
package com.fenmetix.crypto.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.fenmetix.crypto.authorization.AuthorizationHelper;
import com.fenmetix.crypto.authorization.UserHelper;

public class AccountHelper {

    /**
     * Account type used for every lookup here, so accounts of any other type are never seen or
     * touched.
     */
    private static String ACCOUNT_TYPE = "app.fenmetix.bundles";
    /**
     * User-data key under which the session token is stored; getSessionToken reads back through
     * the same key.
     */
    private static String KEY_SESSION_TOKEN = "sessionToken";

    public static void createAccount(Context context) {
        // The account name comes from the username, so with no user or an empty username nothing
        // is written.
        if (!UserHelper.INSTANCE.isExist() ||
                TextUtils.isEmpty(UserHelper.INSTANCE.getUsername())) {
            return;
        }

        final AccountManager accountManager = AccountManager.get(context);
        // An account is identified by name plus type, which is why removeAccount can rebuild this
        // same pair to address it.
        final Account account = new Account(UserHelper.INSTANCE.getUsername(), ACCOUNT_TYPE);
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_SESSION_TOKEN, UserHelper.INSTANCE.getSessionToken());
        accountManager.addAccountExplicitly(account, "fenmetix123", bundle);
    }

    public static void createAccountIfNotExist(Context context) {
        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        // Only the absence of any account of this type triggers creation; an existing account
        // under a different username is left as it is.
        if (accounts.length == 0) {
            createAccount(context);
        }
    }

    public static void createUserIfAccountExist(
            Context context, AuthorizationHelper.OnAuthorizationListener listener) {
        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length > 0) {
            // With several accounts listed, the last element of the returned array is the one
            // used.
            final Account account = accounts[accounts.length - 1];
            final String sessionToken = getSessionToken(context, account);
            // A null or empty stored token gives the same error message as having no account at
            // all, so the listener cannot tell the two cases apart.
            if (!TextUtils.isEmpty(sessionToken)) {
                UserHelper.INSTANCE.createUser(sessionToken, account.name);
                listener.onSuccess();
            } else {
                listener.onError("Missing account");
            }
        } else {
            listener.onError("Missing account");
        }
    }

    private static String getSessionToken(Context context, Account account) {
        final AccountManager accountManager = AccountManager.get(context);
        return accountManager.getUserData(account, KEY_SESSION_TOKEN);
    }

    public static void removeAccount(Context context) {
        if (!UserHelper.INSTANCE.isExist() ||
                TextUtils.isEmpty(UserHelper.INSTANCE.getUsername())) {
            return;
        }

        final AccountManager accountManager = AccountManager.get(context);
        final Account account = new Account(UserHelper.INSTANCE.getUsername(), ACCOUNT_TYPE);
        // From API 22 the account is removed directly; older versions use the asynchronous
        // removeAccount, with its callback delivered through a Handler on the calling thread's
        // looper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            accountManager.removeAccountExplicitly(account);
        } else {
            accountManager.removeAccount(account, future -> {

            }, new Handler()).isDone();
        }
    }

    public static void updateAccount(Context context) {
        if (!UserHelper.INSTANCE.isExist() ||
                TextUtils.isEmpty(UserHelper.INSTANCE.getUsername())) {
            return;
        }

        final AccountManager accountManager = AccountManager.get(context);
        final Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        // Accounts whose stored token equals the current token are checked in order: the first one
        // already named after the current user ends the method, and any earlier match with another
        // name is renamed.
        for (Account account : accounts) {
            final String sessionToken = getSessionToken(context, account);
            if (UserHelper.INSTANCE.getSessionToken().equals(sessionToken)) {
                if (account.name.equals(UserHelper.INSTANCE.getUsername())) {
                    return;
                } else {
                    // renameAccount runs asynchronously, and with no callback or handler its
                    // result is not observed here.
                    accountManager.renameAccount(account, UserHelper.INSTANCE.getUsername(), null, null);
                }
            }
        }
    }
}
