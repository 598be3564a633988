package com.walletconnect;

import android.content.SharedPreferences;

import app.analytics.AppPreferences;

/**
 * The app's preferences class as R8 repackaged it into com.walletconnect. It reads and writes the
 * keys the passcode keypad and lock screens use (app.analytics.AppPreferences): pref.passcode,
 * pref.fingerprint and the portfolio-only scope.
 */
public final class UserPrefs {

    private UserPrefs() {
    }

    private static SharedPreferences prefs() {
        return AppPreferences.getPrefs();
    }

    public static boolean isPasscodeEnabled() {
        return AppPreferences.isPasscodeEnabled();
    }

    public static boolean isTouchIdEnabled() {
        return AppPreferences.isTouchIdEnabled();
    }

    public static void setTouchIdEnabled(boolean enabled) {
        prefs().edit().putBoolean("pref.fingerprint", enabled).apply();
    }

    public static boolean isPasscodePortfolioOnly() {
        return AppPreferences.isPinSelected();
    }

    public static void setPasscodePortfolioOnly(boolean portfolioOnly) {
        prefs().edit().putBoolean("KEY_PORTFOLIO_ONLY_PASSCODE", portfolioOnly).apply();
    }

    /** The section the app opens on (1 Main, 2 Favorites, 3 Portfolio): AppPreferences' default tab. */
    public static int getHomePageType() {
        return AppPreferences.getDefaultTab();
    }

    public static void setHomePageType(int type) {
        AppPreferences.setDefaultTab(type);
    }

    public static boolean isNewHomePageDisabled() {
        return !AppPreferences.isNewHomeEnabled();
    }

    public static void setNewHomePageDisabled(boolean disabled) {
        AppPreferences.setNewHomeEnabled(!disabled);
    }

    public static boolean isOldPortfolioPage() {
        return prefs().getBoolean("KEY_OLD_PORTFOLIO_PAGE", false);
    }

    public static void setOldPortfolioPage(boolean old) {
        prefs().edit().putBoolean("KEY_OLD_PORTFOLIO_PAGE", old).apply();
    }

    // (home.more.MoreFeaturesFragment): the pairs switch, the plan, and the portfolio the analytics row opens.
    public static boolean isPairsEnabled() {
        return prefs().getBoolean("pref.pairs.enabled", false);
    }

    public static void setPairsEnabled(boolean enabled) {
        prefs().edit().putBoolean("pref.pairs.enabled", enabled).apply();
    }

    public static boolean isPremium() {
        return AppPreferences.isPremium();
    }

    public static String getSelectedPortfolioId() {
        return AppPreferences.getSelectedPortfolioId();
    }

    /** The portfolio shown when none is selected. */
    public static String getFallbackPortfolioId() {
        return AppPreferences.getDefaultPortfolioId();
    }

    public static String getPortfolioSelectionType() {
        return AppPreferences.getPortfolioSelectionType();
    }
}
