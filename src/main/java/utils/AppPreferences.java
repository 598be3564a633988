package utils;

import android.content.SharedPreferences;

/**
 * The app's stored settings. App.onCreate opens the three preference files under a lock on this
 * class and keeps them in the fields here; the members hand on to app.analytics.AppPreferences,
 * which holds them all.
 */
public class AppPreferences {

    /** "prefs.auth": device identity, session, and the app's own settings. */
    public static SharedPreferences authPrefs;
    /** "preferences_widget": home-screen widget settings. */
    public static SharedPreferences widgetPrefs;
    /** "preferences_fenmetix_ai": AI assistant settings. */
    public static SharedPreferences aiPrefs;

    /** Home tab opened when nothing else asks for one (MainViewModel.parseSourceTab). */
    public static final int TAB_MAIN = app.analytics.AppPreferences.TAB_MAIN;

    private AppPreferences() {
    }

    public static SharedPreferences getPrefs() {
        return app.analytics.AppPreferences.getPrefs();
    }

    public static SharedPreferences getPreferences() {
        return app.analytics.AppPreferences.getPreferences();
    }

    public static SharedPreferences getSharedPreferences() {
        return app.analytics.AppPreferences.getSharedPreferences();
    }

    public static String getAndroidId() {
        return app.analytics.AppPreferences.getAndroidId();
    }

    public static String getUuid() {
        return app.analytics.AppPreferences.getUuid();
    }

    public static long getInstalledDate() {
        return app.analytics.AppPreferences.getInstalledDate();
    }

    public static boolean isLoggedOut() {
        return app.analytics.AppPreferences.isLoggedOut();
    }

    public static void setLoggedOut(boolean loggedOut) {
        app.analytics.AppPreferences.setLoggedOut(loggedOut);
    }

    public static boolean isNotificationPermissionAsked() {
        return app.analytics.AppPreferences.isNotificationPermissionAsked();
    }

    public static void setNotificationPermissionAsked(boolean asked) {
        app.analytics.AppPreferences.setNotificationPermissionAsked(asked);
    }

    public static boolean isReturningUser() {
        return app.analytics.AppPreferences.isReturningUser();
    }

    public static void setReturningUser(boolean returning) {
        app.analytics.AppPreferences.setReturningUser(returning);
    }

    public static int getDefaultTab() {
        return app.analytics.AppPreferences.getDefaultTab();
    }

    public static void setDefaultTab(int tab) {
        app.analytics.AppPreferences.setDefaultTab(tab);
    }

    public static String getCurrency() {
        return app.analytics.AppPreferences.getCurrency();
    }

    public static void setCurrency(String currency) {
        app.analytics.AppPreferences.setCurrency(currency);
    }

    /** Whether the coin's chart is drawn as candles (the coin info tab's chart-type switch), per coin. */
    public static boolean isCandleChart(String coinId) {
        return authPrefs.getBoolean("KEY_CANDLE_CHART_" + coinId, false);
    }

    public static void setCandleChart(String coinId, boolean candle) {
        authPrefs.edit().putBoolean("KEY_CANDLE_CHART_" + coinId, candle).apply();
    }

    /** Premium state the server sends with the account ("hasUnlimitedAccess", kept by UserPref). */
    public static boolean isPremium() {
        return com.fenmetix.crypto.util.UserPref.isUnlimitedAccess();
    }
}
