/*
 * Static getters and setters read and write named flags, strings, ints and longs in the one
 * SharedPreferences store that AppPreferences.getPrefs returns, which prefs() fetches anew on each
 * call. Every write goes through an editor and apply(), so later reads in the same process see the
 * new value at once while the disk write happens in the background. Each getter supplies its own
 * default, so an unset key reads as that default: false, null, 0 or a named value. Keys built from
 * a prefix plus an id or date keep one value per id, and a portfolio's sync error is a message key
 * and a code key that are written and removed together.
 */
package com.fenmetix.crypto.util;

import android.content.SharedPreferences;

import app.analytics.AppPreferences;

/**
 * Account flags the server sends (unlimited access, notification switches, referral state) and
 * small UI choices, kept in the app's settings file (app.analytics.AppPreferences, opened by App.onCreate).
 */
public final class UserPref {

    /**
     * Only static members, so instances are never made.
     */
    private UserPref() {
    }

    /**
     * Every accessor reads and writes through this call, so all keys live in the store
     * AppPreferences hands back at the time of the call.
     */
    private static SharedPreferences prefs() {
        return AppPreferences.getPrefs();
    }

    private static boolean bool(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    /**
     * Each overload opens its own editor for one key; keys that must change together need one
     * shared editor, as savePortfolioError uses.
     */
    private static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    private static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    private static void put(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getAndroidId() {
        return AppPreferences.getAndroidId();
    }

    public static boolean isDarkMode() {
        return bool("KEY_DARK_MODE", false);
    }

    /**
     * Whether the coin list offers the CS score column and filter. Nothing turns it on: the score's
     * saved views are deleted at start (UserSettings.deleteCsScoreFilter).
     */
    public static boolean isCsScoreEnabled() {
        return bool("KEY_CS_SCORE_ENABLED", false);
    }

    public static boolean isUnlimitedAccess() {
        return bool("pref.has.unlimited.access", false);
    }

    public static void setUnlimitedAccess(boolean value) {
        put("pref.has.unlimited.access", value);
    }

    /**
     * Null when no pro type has been stored.
     */
    public static String getProType() {
        return prefs().getString("KEY_PRO_TYPE", null);
    }

    public static void setProType(String value) {
        put("KEY_PRO_TYPE", value);
    }

    public static boolean has2FA() {
        return bool("KEY_HAS_2FA", false);
    }

    public static void setHas2FA(boolean value) {
        put("KEY_HAS_2FA", value);
    }

    // ---- portfolio sync errors, one per portfolio id

    public static void savePortfolioError(String portfolioId, String message) {
        // A message without a code is stored with code 0.
        savePortfolioError(portfolioId, message, 0);
    }

    /** A null message clears the portfolio's error. */
    public static void savePortfolioError(String portfolioId, String message, int code) {
        // A null message removes both keys instead of storing null.
        if (message == null) {
            removePortfolioError(portfolioId);
            return;
        }
        // Message and code go through one editor and one apply, so they change together.
        prefs().edit().putString("KEY_PORTFOLIO_ERROR_" + portfolioId, message)
            .putInt("KEY_PORTFOLIO_ERROR_CODE_" + portfolioId, code).apply();
    }

    public static String getPortfolioError(String portfolioId) {
        return prefs().getString("KEY_PORTFOLIO_ERROR_" + portfolioId, null);
    }

    public static void removePortfolioError(String portfolioId) {
        // Both keys of the pair are removed, so no code is left behind without its message.
        prefs().edit().remove("KEY_PORTFOLIO_ERROR_" + portfolioId).remove("KEY_PORTFOLIO_ERROR_CODE_" + portfolioId)
            .apply();
    }

    public static void removePortfolioErrors() {
        SharedPreferences.Editor editor = prefs().edit();
        // The prefix also matches the code keys, e.g. "KEY_PORTFOLIO_ERROR_CODE_p1" starts with
        // "KEY_PORTFOLIO_ERROR_", so one pass clears messages and codes of every portfolio; the
        // removals take effect only at apply.
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith("KEY_PORTFOLIO_ERROR_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    // ---- portfolio screen choices

    public static boolean isPercentageHoldingsEnabled() {
        return bool("KEY_PERCENTAGE_HOLDINGS", false);
    }

    public static String getProfitTypeChart() {
        // Reads "all" until another value is stored.
        return prefs().getString("PREF_PROFIT_TYPE_CHART", "all");
    }

    public static void setProfitTypeChart(String value) {
        put("PREF_PROFIT_TYPE_CHART", value);
    }

    public static int getPortfolioChartDateRange() {
        return getPortfolioChartDateRange(true);
    }

    /** The chart range last picked; the portfolio screen's default is 24h (value 1), the other one's all (0). */
    public static int getPortfolioChartDateRange(boolean portfolioScreen) {
        // Both screens share one key: before any set, the portfolio screen reads 1 and the other
        // reads 0; after setPortfolioChartDateRange(2), both read 2.
        return prefs().getInt("KEY_PORTFOLIO_CHART_DATE_RANGE", portfolioScreen ? 1 : 0);
    }

    public static void setPortfolioChartDateRange(int value) {
        put("KEY_PORTFOLIO_CHART_DATE_RANGE", value);
    }

    public static boolean isPortfoliosAllInOne() {
        return bool("KEY_PORTFOLIOS_ALL_IN_ONE", false);
    }

    public static void setPortfoliosAllInOne(boolean value) {
        put("KEY_PORTFOLIOS_ALL_IN_ONE", value);
    }

    public static boolean isPortfolioValuesHidden() {
        return bool("KEY_PORTFOLIO_VALUES_HIDDEN", false);
    }

    public static boolean shouldShowSyncedPortfolio() {
        return bool("KEY_SHOW_SYNCED_PORTFOLIO", false);
    }

    public static void setShowSyncedPortfolio(boolean value) {
        put("KEY_SHOW_SYNCED_PORTFOLIO", value);
    }

    public static boolean isTextColorStatic() {
        return bool("KEY_TEXT_COLOR_STATIC", false);
    }

    public static boolean coinStylingEnabled() {
        // Unlike most flags here, coin styling is on until set off.
        return bool("KEY_COIN_STYLING", true);
    }

    public static boolean hideAbnormalExchanges() {
        // Getter and setter must use this exact key string; changing one of them makes the stored
        // choice unreadable.
        return bool("KEY_HIDE_ABNORMAL_EXCHANGED", false);
    }

    public static void setHideAbnormalExchanges(boolean value) {
        put("KEY_HIDE_ABNORMAL_EXCHANGED", value);
    }

    public static int getUserSelectedHomeScreen() {
        // Comes from AppPreferences.getDefaultTab, not from a key in this file.
        return AppPreferences.getDefaultTab();
    }

    public static String getUserSelectedFirstCoinConverter() {
        // The converter starts at BTC against USD until the user picks other coins.
        return prefs().getString("KEY_CONVERTER_FIRST_COIN", "BTC");
    }

    public static void setUserSelectedFirstCoinConverter(String symbol) {
        put("KEY_CONVERTER_FIRST_COIN", symbol);
    }

    public static String getUserSelectedSecondCoinConverter() {
        return prefs().getString("KEY_CONVERTER_SECOND_COIN", "USD");
    }

    public static void setUserSelectedSecondCoinConverter(String symbol) {
        put("KEY_CONVERTER_SECOND_COIN", symbol);
    }

    /** BTC per USD as last loaded with the coins. */
    public static double getPrefBtcChange() {
        // A double is kept as its raw long bits; the default is the bits of 0.0, so an unset key
        // reads as 0.0.
        return Double.longBitsToDouble(prefs().getLong("KEY_BTC_CHANGE", Double.doubleToLongBits(0d)));
    }

    public static long getLastLoadTimeCoins() {
        // Zero means coins were never loaded.
        return prefs().getLong("KEY_LAST_LOAD_TIME_COINS", 0L);
    }

    public static void setLastLoadTimeCoins(long time) {
        put("KEY_LAST_LOAD_TIME_COINS", time);
    }

    public static boolean isFirstTimeNewAPI() {
        // True until something stores false.
        return bool("KEY_FIRST_TIME_NEW_API", true);
    }

    public static void setFirstTimeNewAPI(boolean value) {
        put("KEY_FIRST_TIME_NEW_API", value);
    }

    public static String[] getFavoritesList() {
        String list = prefs().getString("KEY_FAVORITES_LIST", "");
        // The list is stored comma-joined, e.g. "BTC,ETH" gives two symbols; an empty string is
        // checked first because splitting it would give one empty symbol instead of none.
        return list.isEmpty() ? new String[0] : list.split(",");
    }

    public static int appOpenCount() {
        // Zero until a count is stored.
        return prefs().getInt("KEY_APP_OPEN_COUNT", 0);
    }

    // ---- notification switches the server keeps

    public static boolean isPumpNotificationsEnabled() {
        return bool("KEY_PUMP_NOTIFICATIONS", false);
    }

    public static void setPumpNotificationsEnabled(boolean value) {
        put("KEY_PUMP_NOTIFICATIONS", value);
    }

    public static boolean isNewPairNotificationsEnabled() {
        return bool("pref.new.pairs.notifications", false);
    }

    public static void setNewPairNotificationsEnabled(boolean value) {
        put("pref.new.pairs.notifications", value);
    }

    public static boolean isSignificantNotificationsDisabled() {
        // This getter returns the stored value as is; unset, it reads false.
        return bool("pref.significant.notifications", false);
    }

    public static void setSignificantNotificationsDisabled(boolean value) {
        put("pref.significant.notifications", value);
    }

    public static void setSignificantChangeSensitivity(int value) {
        put("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", value);
    }

    public static boolean isBreakingNewsNotificationsDisabled() {
        return bool("pref.breaking.news.notifications", false);
    }

    public static void setBreakingNewsNotificationsDisabled(boolean value) {
        put("pref.breaking.news.notifications", value);
    }

    public static boolean isPortfolioValueNotificationEnabled() {
        return bool("pref.portfolio.value.notifications", false);
    }

    public static void setPortfolioValueNotificationEnabled(boolean value) {
        put("pref.portfolio.value.notifications", value);
    }

    public static void setPortfolioValueNotificationTime(int value) {
        put("pref.portfolio.value.notifications.time", value);
    }

    // ---- locks

    public static boolean isFingerprintEnabled() {
        return bool("pref.fingerprint", false);
    }

    public static boolean isLockEnabled() {
        return bool("KEY_LOCK", false);
    }

    public static boolean isPortfolioLockEnabled() {
        return bool("KEY_PORTFOLIO_LOCK", false);
    }

    public static boolean isPasscodeRequired() {
        return bool("pref.passcode", false);
    }

    public static void setPortfolioFingerprintLocked(boolean value) {
        put("KEY_PORTFOLIO_FINGERPRINT_LOCKED", value);
    }

    // ---- referrals, pro offers, social follows

    public static String getReferralsType() {
        return prefs().getString("KEY_REFERRALS_TYPE", null);
    }

    public static void setReferralsType(String value) {
        put("KEY_REFERRALS_TYPE", value);
    }

    public static String getReferralEmail() {
        return prefs().getString("KEY_REFERRAL_EMAIL", null);
    }

    public static void setReferralEmail(String value) {
        put("KEY_REFERRAL_EMAIL", value);
    }

    public static int getInvitedFriendsCount() {
        return prefs().getInt("KEY_INVITED_FRIENDS", 0);
    }

    public static void setInvitedFriendsCount(int value) {
        put("KEY_INVITED_FRIENDS", value);
    }

    public static boolean isShowedReferralsCongratulation() {
        return bool("KEY_REFERRALS_CONGRATULATION", false);
    }

    public static void setShowedReferralsCongratulation(boolean value) {
        put("KEY_REFERRALS_CONGRATULATION", value);
    }

    public static boolean shouldShowProSuggestion(String experimentId) {
        // One flag per experiment id; true until the setter stores false for that id.
        return bool("KEY_PRO_SUGGESTION_" + experimentId, true);
    }

    public static void setShowedProSuggestion(String experimentId, boolean show) {
        put("KEY_PRO_SUGGESTION_" + experimentId, show);
    }

    public static boolean isShowedProCancelDialog(String date) {
        // The date string is part of the key, so each date has its own flag.
        return bool("KEY_PRO_CANCEL_DIALOG_" + date, false);
    }

    public static void setShowedProCancelDialog(String date, boolean value) {
        put("KEY_PRO_CANCEL_DIALOG_" + date, value);
    }

    public static boolean isFBLiked() {
        return bool("KEY_FB_LIKED", false);
    }

    public static void setFBLiked(boolean value) {
        put("KEY_FB_LIKED", value);
    }

    public static boolean isTwitterLiked() {
        return bool("KEY_TWITTER_LIKED", false);
    }

    public static void setTwitterLiked(boolean value) {
        put("KEY_TWITTER_LIKED", value);
    }

    public static void setTipsAndTricksBadge(boolean value) {
        put("KEY_TIPS_AND_TRICKS_BADGE", value);
    }

    /**
     * Stored as a long, in whatever unit the caller passes.
     */
    public static void setBadgeLastRequestDate(long time) {
        put("KEY_BADGE_LAST_REQUEST_DATE", time);
    }
}
