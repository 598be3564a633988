/*
 * Signs users in, up and out against the app's server, then makes the returned session token the
 * active Parse user. signIn (email/password or attribute map) and signUp send their request
 * through RequestManager, and a successful response goes to handleAuthResponse, which stores
 * server flags in UserPref and then calls loginWithSessionToken. That step switches the Parse user
 * asynchronously and, on success, wipes local portfolios, graph rows and favorites before telling
 * the listener. logout asks the server first, and only then does logoutResponse clear social and
 * Parse sessions and the same local data. register refreshes preferences and Parse user fields,
 * and checkAndLoginInExistAccount resumes a session token stored in an Android account.
 */
package com.fenmetix.crypto.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenmetix.crypto.account.AccountHelper;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.managers.FavoritesManager;
import com.fenmetix.crypto.models.GraphRMModel;
import com.fenmetix.crypto.portfolio.PortfoliosManager;
import com.fenmetix.crypto.server.response_kt.AuthorizationResponse;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.widgets.ProCancelConfirmationDialog;
import com.facebook.login.LoginManager;
import com.parse.ParseUser;
import com.twitter.sdk.android.core.TwitterCore;

import java.util.ArrayList;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Holds no state: every member is static, and results reach callers only through
 * OnAuthorizationListener callbacks, never through return values.
 */
public class AuthorizationHelper {

    /**
     * Only a single account of the app's type is accepted; zero or several both report "Missing
     * account".
     */
    public static void checkAndLoginInExistAccount(Context context, final OnAuthorizationListener callback) {
        // Accounts are looked up by AccountHelper.ACCOUNT_TYPE, so only accounts this app
        // registered are counted.
        AccountManager accountManager = AccountManager.get(context);
        final Account[] accounts = accountManager.getAccountsByType(AccountHelper.ACCOUNT_TYPE);
        if (accounts.length == 1) {
            // The token is kept in the account's user data under the key "sessionToken", not as
            // the account password.
            String sessionToken = accountManager.getUserData(accounts[0], "sessionToken");
            if (!TextUtils.isEmpty(sessionToken)) {
                // The callback is called directly here without a null check, so callers must pass
                // a listener.
                loginWithSessionToken(sessionToken, callback);
            } else {
                // An empty or absent token gives the same message as a wrong account count, so a
                // caller cannot tell the two cases apart.
                callback.onError("Missing account");
            }
        } else {
            callback.onError("Missing account");
        }
    }

    /**
     * Copies the server's notification and access flags into preferences before the session
     * switch; a missing sessionToken becomes an empty string passed to the login.
     */
    private static void handleAuthResponse(JSONObject jsonObject, OnAuthorizationListener callback) {
        String sessionToken = jsonObject.optString("sessionToken");
        // optBoolean yields false for a missing key, so a response without a flag switches that
        // access or notification setting off rather than keeping the old value.
        UserPref.setUnlimitedAccess(jsonObject.optBoolean("hasUnlimitedAccess"));

        UserPref.setPumpNotificationsEnabled(jsonObject.optBoolean("isPumpNotificationsEnabled"));
        UserPref.setNewPairNotificationsEnabled(jsonObject.optBoolean("isNewPairNotificationsEnabled"));
        UserPref.setSignificantNotificationsDisabled(jsonObject.optBoolean("significantChangeNotificationsDisabled"));
        UserPref.setBreakingNewsNotificationsDisabled(jsonObject.optBoolean("breakingNewsNotificationsDisabled"));
        UserPref.setPortfolioValueNotificationEnabled(jsonObject.optBoolean("portfolioValueNotification"));
        // -1 is stored when the server sends no notification time.
        UserPref.setPortfolioValueNotificationTime(jsonObject.optInt("portfolioValueNotificationTime", -1));

        // A missing invitedFriends entry resets the stored count to 0.
        UserPref.setInvitedFriendsCount(jsonObject.optInt("invitedFriends", 0));

        // Preferences are already written at this point, so they stay updated even if the Parse
        // session switch below fails.
        loginWithSessionToken(sessionToken, callback);
    }

    public static void logout(OnAuthorizationListener callback) {
        // The callback may be null here; every use below is guarded.
        RequestManager.getInstance().logout(new AuthorizationResponse() {
            @Override
            public void onError(@Nullable String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                // The server's answer to logout still decides unlimited access, and it is stored
                // before local data is wiped.
                UserPref.setUnlimitedAccess(response.optBoolean("hasUnlimitedAccess"));
                // Local cleanup happens only after the server accepts the logout; on error,
                // sessions and cached data stay as they were.
                logoutResponse();

                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Clears all social and Parse sessions, then drops cached portfolios, graphs and favorites so
     * the next user starts empty.
     */
    public static void logoutResponse() {
        // Analytics falls back to the device id once the user is gone.
        AnalyticsUtil.setUserId(UserPref.getAndroidId());
        AnalyticsUtil.trackLogout();
        // Facebook and Twitter sessions are dropped too, so the next social sign-in starts fresh.
        LoginManager.getInstance().logOut();
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        ParseUser.logOut();
        // Portfolios are removed, graph rows deleted, then portfolio listeners notified; this
        // matches the order in loginWithSessionToken, and the two should be kept in step.
        PortfoliosManager.INSTANCE.removePortfolios();
        DBHelper.delete(GraphRMModel.class);
        PortfoliosManager.INSTANCE.updatePortfolios(portfolios -> null);
        FavoritesManager.INSTANCE.clearFavorites();
        // Favorites are cleared first and then listeners are updated with null, mirroring the
        // portfolio reset.
        FavoritesManager.INSTANCE.updateFavorites(null);
    }

    /**
     * In this class each request path calls at most one of these two methods; register calls
     * neither.
     */
    public interface OnAuthorizationListener {
        void onSuccess();

        void onError(String errorMessage);
    }

    public static void register(String email) {
        // Passing a null context means the subscription-cancel dialog is never shown from this
        // overload.
        register(null, email);
    }

    /**
     * onSuccess does not fire on the server response itself but only after handleAuthResponse has
     * switched the Parse session.
     */
    public static void signIn(String email, String password, final OnAuthorizationListener callback) {
        RequestManager.getInstance().login(email, password, new AuthorizationResponse() {
            @Override
            public void onError(@Nullable String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                handleAuthResponse(response, callback);
            }
        });
    }

    /**
     * Follows the same flow as signIn: server flags are stored, then the returned token becomes
     * the Parse session.
     */
    public static void signUp(String email, String password, final OnAuthorizationListener callback) {
        RequestManager.getInstance().signUp(email, password, new AuthorizationResponse() {
            @Override
            public void onError(@Nullable String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                handleAuthResponse(response, callback);
            }
        });
    }

    /**
     * Refreshes the current user's profile and preferences; errors are ignored. The context is
     * only used for the cancel dialog, which the single-argument overload gives a null context.
     */
    public static void register(@Nullable Context context, String email) {

        RequestManager.getInstance().register(email, new AuthorizationResponse() {
            // Errors are swallowed here: no preference or user field changes and nobody is told.
            @Override
            public void onError(@Nullable String errorMessage) {

            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                // These are the same keys and defaults that handleAuthResponse uses, so a new
                // server flag has to be added in both places.
                UserPref.setPumpNotificationsEnabled(response.optBoolean("isPumpNotificationsEnabled"));
                UserPref.setNewPairNotificationsEnabled(response.optBoolean("isNewPairNotificationsEnabled"));
                UserPref.setSignificantNotificationsDisabled(response.optBoolean("significantChangeNotificationsDisabled"));
                UserPref.setBreakingNewsNotificationsDisabled(response.optBoolean("breakingNewsNotificationsDisabled"));
                UserPref.setPortfolioValueNotificationEnabled(response.optBoolean("portfolioValueNotification"));
                UserPref.setPortfolioValueNotificationTime(response.optInt("portfolioValueNotificationTime", -1));
                UserPref.setInvitedFriendsCount(response.optInt("invitedFriends", 0));

                boolean unlimitedAccess = response.optBoolean("hasUnlimitedAccess");
                // The dialog check only runs when the key is present; an empty date also skips it.
                if (response.has("subCancelledDate")) {
                    String date = response.optString("subCancelledDate", "");
                    // The dialog shows once per cancellation date; the flag is stored before
                    // showing.
                    if (context != null && !TextUtils.isEmpty(date) && !UserPref.isShowedProCancelDialog(date)) {
                        UserPref.setShowedProCancelDialog(date, true);

                        ProCancelConfirmationDialog dialog =
                                new ProCancelConfirmationDialog(context,
                                        UiUtils.getDialogTheme());
                        // The dialog is built with the app's current dialog theme and needs a live
                        // context, which the null check above ensures.
                        dialog.show();
                    }
                }
                // Unlimited access is read before the dialog but stored after it.
                UserPref.setUnlimitedAccess(unlimitedAccess);

                // Profile fields are only written when a Parse user is logged in.
                if (ParseUser.getCurrentUser() != null) {
                    // imageUrl and email are only overwritten when present, while the boolean
                    // fields below fall back to false when absent.
                    if (response.has("imageUrl")) {
                        ParseUser.getCurrentUser().put("imageUrl", response.optString("imageUrl"));
                    }

                    if (response.has("email")) {
                        ParseUser.getCurrentUser().setEmail(response.optString("email"));
                    }
                    // put and setEmail change the cached current user; this method makes no save
                    // call.
                    ParseUser.getCurrentUser().put("isSocial", response.optBoolean("isSocial"));
                    ParseUser.getCurrentUser().put("isVerified", response.optBoolean("isVerified"));
                    // A missing coinsAdmin entry becomes an empty list rather than leaving an old
                    // value.
                    ParseUser.getCurrentUser().put("coinsAdmin", response.has("coinsAdmin") ? response.opt("coinsAdmin") : new ArrayList<>());
                    ParseUser.getCurrentUser().put("isCoinsSuperAdmin", response.optBoolean("isCoinsSuperAdmin"));
                    ParseUser.getCurrentUser().put("isBlocked", response.optBoolean("isBlocked"));
                    // Three cases: a displayName is stored (unless it is "null"); failing that, a
                    // username replaces the login name and clears displayName; with neither,
                    // displayName is just removed.
                    if (response.has("displayName")) {
                        String displayName = response.optString("displayName");
                        // The literal string "null" from the server is skipped so it is not stored
                        // as a name.
                        if (!"null".equals(displayName)) {
                            ParseUser.getCurrentUser().put("displayName", displayName);
                        }
                    } else if (response.has("username")) {
                        ParseUser.getCurrentUser().setUsername(response.optString("username"));
                        ParseUser.getCurrentUser().remove("displayName");
                    } else {
                        ParseUser.getCurrentUser().remove("displayName");
                    }
                }
            }
        });
    }

    /**
     * Variant of signIn that sends arbitrary string attributes instead of email and password; the
     * response follows the same path.
     */
    public static void signIn(Map<String, String> attributesMap, final OnAuthorizationListener callback) {
        RequestManager.getInstance().login(attributesMap, new AuthorizationResponse() {
            @Override
            public void onError(@Nullable String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                handleAuthResponse(response, callback);
            }
        });
    }

    /**
     * On success, local portfolios, graphs and favorites are cleared so data from a previous
     * session never mixes with the new user.
     */
    private static void loginWithSessionToken(String sessionToken, final OnAuthorizationListener callback) {
        // becomeInBackground returns at once, and the lambda runs later, so callers must wait for
        // the listener rather than read the current user right after this call.
        ParseUser.becomeInBackground(sessionToken, (user, e) -> {
            // A null exception means the session token was accepted and the current Parse user is
            // now that user.
            if (e == null) {
                PortfoliosManager.INSTANCE.removePortfolios();
                DBHelper.delete(GraphRMModel.class);
                PortfoliosManager.INSTANCE.updatePortfolios(portfolios -> null);
                FavoritesManager.INSTANCE.clearFavorites();
                FavoritesManager.INSTANCE.updateFavorites(null);
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                if (callback != null) {
                    // The Parse exception's message is passed through as the error text.
                    callback.onError(e.getMessage());
                }
            }
        });
    }
}
