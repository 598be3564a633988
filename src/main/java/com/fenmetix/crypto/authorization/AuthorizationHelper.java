/*
 * Wraps the server's authorization requests (sign-up, sign-in, two-factor check, logout and
 * registration) and turns each JSON reply into stored preferences and user state before telling a
 * listener. Successful sign-up, sign-in and two-factor replies all go through handleAuthResponse,
 * which clears cached local data and then registers with the returned session token. As a result,
 * the caller's onSuccess fires only after the register reply has been applied. Logout applies its
 * reply, ends the social sessions, wipes local data and then registers again. Every request is
 * asynchronous, and its results reach the caller through the listener callbacks.
 */
package com.fenmetix.crypto.authorization;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenmetix.crypto.account.AccountHelper;
import com.fenmetix.crypto.database.DBHelper;
import com.fenmetix.crypto.managers.FavoritesManager;
import com.fenmetix.crypto.models.GraphRMModel;
import com.fenmetix.crypto.portfolio.manager.PortfoliosManager;
import com.fenmetix.crypto.server.RequestManager;
import com.fenmetix.crypto.server.response_kt.AuthorizationResponse;
import com.fenmetix.crypto.util.AnalyticsUtil;
import com.fenmetix.crypto.util.UiUtils;
import com.fenmetix.crypto.util.UserPref;
import com.fenmetix.crypto.widgets.ProCancelConfirmationDialog;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.core.TwitterCore;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public class AuthorizationHelper {

    /**
     * Sends a logout request. On success the reply's settings are stored first, then
     * logoutResponse resets local state, and only then is the listener told, so onSuccess already
     * sees the signed-out state. On error no local state is changed.
     */
    public static void logout(Context context, OnAuthorizationListener listener) {
        RequestManager.getInstance().logout(new AuthorizationResponse() {
            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                handleBaseData(response);
                logoutResponse(context);
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Completes a sign-in whose reply set tfaEnabled, using the userToken from that reply and the
     * code the user entered. A success reply is then handled exactly like a plain sign-in. The
     * request takes the code before the token, which is the reverse of this method's parameters.
     */
    public static void check2faVerification(String userToken, String authCode, OnAuthorizationListener listener) {
        RequestManager.getInstance().check2faVerification(authCode, userToken, new AuthorizationResponse() {
            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                handleAuthResponse(response, listener);
            }
        });
    }

    public static void signUp(final String email, final String password, OnAuthorizationListener listener) {
        // Plain sign-up without a captcha: both captcha arguments are null.
        signUp(email, password, null, null, listener);
    }

    /** Sign-up carrying a captcha's answer under captchaKey ("captchaToken" or "geeTest"; null: none). */
    public static void signUp(final String email, final String password, String captchaKey, String captchaAnswer,
                              OnAuthorizationListener listener) {
        RequestManager.getInstance().signUp(email, password, captchaKey, captchaAnswer, new AuthorizationResponse() {
            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                // A new account is registered and stored locally through the same path as a login
                // before onSuccess is called.
                handleAuthResponse(response, listener);
            }
        });
    }

    /**
     * When the reply sets tfaEnabled, no session is created here. The listener gets the reply's
     * userToken through on2faEnabled and must pass it, with the user's code, to
     * check2faVerification. Otherwise the reply is handled as a finished login.
     */
    public static void signIn(final String email, final String password, OnSignInListener listener) {
        RequestManager.getInstance().login(email, password, new AuthorizationResponse() {

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                // optBoolean yields false when the key is absent, so replies without the flag take
                // the normal login path.
                if (response.optBoolean("tfaEnabled")) {
                    String userToken = response.optString("userToken");
                    listener.on2faEnabled(userToken);
                } else {
                    handleAuthResponse(response, listener);
                }
            }
        });
    }

    /**
     * Same flow as the email sign-in, but the login fields are passed to the request as a map, and
     * the two-factor branch behaves the same.
     */
    public static void signIn(Map<String, String> map, OnSignInListener listener) {
        RequestManager.getInstance().login(map, new AuthorizationResponse() {
            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                if (response.optBoolean("tfaEnabled")) {
                    String userToken = response.optString("userToken");
                    listener.on2faEnabled(userToken);
                } else {
                    handleAuthResponse(response, listener);
                }
            }
        });
    }

    /**
     * Registers again with whatever session token UserHelper holds at call time, without creating
     * a user. Inside logoutResponse, that token is read after UserHelper.logOut() has run.
     */
    public static void register(@Nullable Context context, @Nullable OnAuthorizationListener listener) {
        register(context, UserHelper.INSTANCE.getSessionToken(), false, listener);
    }

    /**
     * Resets everything tied to the signed-in user, in order. The analytics user id switches to
     * the device's Android id, and the stored account is removed only when a context is given. The
     * Facebook and Twitter sessions end, the user is logged out and local caches are cleared.
     * Finally a fresh registration runs. A successful registration reloads portfolios and
     * favorites, and a failed one is ignored.
     */
    public static void logoutResponse(Context context) {
        AnalyticsUtil.trackLogout();
        AnalyticsUtil.setUserId(UserPref.getAndroidId());
        if (context != null) AccountHelper.removeAccount(context);
        LoginManager.getInstance().logOut();
        TwitterCore.getInstance().getSessionManager().clearActiveSession();
        UserHelper.INSTANCE.logOut();
        clearData();
        register(context, new OnAuthorizationListener() {
            @Override
            public void onSuccess() {
                // Reloaded only after registration succeeds, so the new session's data is fetched;
                // the portfolio callback ignores what it receives.
                PortfoliosManager.INSTANCE.updatePortfolios(portfolios -> null);
                FavoritesManager.INSTANCE.updateFavorites(null);
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Deletes stored graph models asynchronously and empties the portfolio and favorites managers.
     * It runs before each new session so the previous session's data is not carried over.
     */
    public static void clearData() {
        DBHelper.deleteAsync(GraphRMModel.class);
        PortfoliosManager.INSTANCE.removePortfolios();
        FavoritesManager.INSTANCE.clearFavorites();
    }

    /**
     * Shared registration request. On success, the base settings, invite count and pro type are
     * saved. If needToCreateUser is set and a token is present, the user record is created first,
     * so the isExist check can pass and receive the profile fields. The listener is notified last.
     */
    private static void register(@Nullable Context context, @Nullable String sessionToken, boolean needToCreateUser, OnAuthorizationListener listener) {
        RequestManager.getInstance().register(sessionToken, new AuthorizationResponse() {
            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onResponse(@NotNull JSONObject response) {
                handleBaseData(response);
                // A missing invitedFriends stores 0.
                UserPref.setInvitedFriendsCount(response.optInt("invitedFriends", 0));
                if (response.has("subCancelledDate")) {
                    String cancelledDate = response.optString("subCancelledDate", "");
                    if (!TextUtils.isEmpty(cancelledDate)) {
                        // The flag is keyed by the date string, so a later cancellation with a
                        // different date shows the dialog again. The flag is set before showing,
                        // so a repeated reply does not reopen it. Without a context (as after a
                        // login) no dialog appears.
                        if (!UserPref.isShowedProCancelDialog(cancelledDate) && context != null) {
                            UserPref.setShowedProCancelDialog(cancelledDate, true);
                            new ProCancelConfirmationDialog(context, UiUtils.getDialogTheme()).show();
                        }
                    }
                }
                UserPref.setProType(response.optString("proType"));
                // Must run before isExist below: for a fresh login this creates the user that the
                // profile fields are written to.
                if (needToCreateUser && sessionToken != null) {
                    UserHelper.INSTANCE.createUser(sessionToken);
                }
                if (UserHelper.INSTANCE.isExist()) {
                    String username = response.optString("username");
                    String userId = response.optString("userId");
                    String email = response.optString("email");
                    String displayName = response.optString("displayName");
                    // imageUrl stays null when the key is absent, instead of the empty string
                    // optString would return.
                    String imageUrl = response.has("imageUrl") ? response.optString("imageUrl") : null;
                    boolean isSocial = response.optBoolean("isSocial");
                    boolean isEmailVerificationSent = response.optBoolean("emailVerificationSent");
                    boolean isEmailVerified = response.optBoolean("emailVerified");
                    UserHelper.INSTANCE.setUsername(username);
                    UserHelper.INSTANCE.setUserId(userId);
                    UserHelper.INSTANCE.setEmail(email);
                    UserHelper.INSTANCE.setDisplayName(displayName);
                    UserHelper.INSTANCE.setImageUrl(imageUrl);
                    UserHelper.INSTANCE.setSocial(isSocial);
                    UserHelper.INSTANCE.setEmailVerificationSent(isEmailVerificationSent);
                    UserHelper.INSTANCE.setEmailVerified(isEmailVerified);
                    UserHelper.INSTANCE.saveCurrentUser(response);
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    /**
     * Common end of sign-up, sign-in and two-factor success: local data is cleared before
     * registering with the new token. No context is passed, so the pro-cancel dialog is never
     * shown here.
     */
    public static void handleAuthResponse(JSONObject response, OnAuthorizationListener listener) {
        String sessionToken = response.optString("sessionToken");
        clearData();
        register(null, sessionToken, true, listener);
    }

    /**
     * Copies the settings shared by register and logout replies into UserPref. Missing booleans
     * become false, a missing significantSensitivity becomes 2, and a missing
     * portfolioValueNotificationTime becomes -1.
     */
    private static void handleBaseData(JSONObject response) {
        UserPref.setUnlimitedAccess(response.optBoolean("hasUnlimitedAccess"));
        UserPref.setPumpNotificationsEnabled(response.optBoolean("isPumpNotificationsEnabled"));
        UserPref.setNewPairNotificationsEnabled(response.optBoolean("isNewPairNotificationsEnabled"));
        UserPref.setSignificantNotificationsDisabled(response.optBoolean("significantChangeNotificationsDisabled"));
        UserPref.setSignificantChangeSensitivity(response.optInt("significantSensitivity", 2));
        UserPref.setBreakingNewsNotificationsDisabled(response.optBoolean("breakingNewsNotificationsDisabled"));
        UserPref.setPortfolioValueNotificationEnabled(response.optBoolean("portfolioValueNotification"));
        UserPref.setPortfolioValueNotificationTime(response.optInt("portfolioValueNotificationTime", -1));
        UserPref.setHas2FA(response.optBoolean("has2FA"));
    }

    /**
     * Adds the two-factor step: on2faEnabled receives the token that check2faVerification needs.
     */
    public interface OnSignInListener extends OnAuthorizationListener {
        void on2faEnabled(String userToken);
    }

    public interface OnAuthorizationListener {
        void onSuccess();

        void onError(String error);
    }
}
