package utils;

import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's stored settings. App.onCreate opens the three preference files under a lock on this
 * class; everything else reads and writes through the members here.
 */
public class AppPreferences {

    /** "prefs.auth": device identity, session, and the app's own settings. */
    public static SharedPreferences authPrefs;
    /** "preferences_widget": home-screen widget settings. */
    public static SharedPreferences widgetPrefs;
    /** "preferences_fenmetix_ai": AI assistant settings. */
    public static SharedPreferences aiPrefs;

    /** Home tab opened when nothing else asks for one (MainViewModel.parseSourceTab). */
    public static final int TAB_MAIN = 1;

    private AppPreferences() {
    }

    public static SharedPreferences getPrefs() {
        return authPrefs;
    }

    public static SharedPreferences getPreferences() {
        return authPrefs;
    }

    public static SharedPreferences getSharedPreferences() {
        return authPrefs;
    }

    /** Id App.onCreate generates once per install; null until then. */
    public static String getAndroidId() {
        return authPrefs.getString("KEY_ANDROID_ID", null);
    }

    /** Install-wide id sent as UUID; made on first use and kept. */
    public static String getUuid() {
        String uuid = authPrefs.getString("KEY_UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            authPrefs.edit().putString("KEY_UUID", uuid).apply();
        }
        return uuid;
    }

    /** Time of the first start in milliseconds; 0 before App.onCreate recorded it. */
    public static long getInstalledDate() {
        return authPrefs.getLong("key_installed_date_in_millies", 0L);
    }

    public static boolean isLoggedOut() {
        return authPrefs.getBoolean("KEY_IS_LOGGED_OUT", false);
    }

    public static void setLoggedOut(boolean loggedOut) {
        authPrefs.edit().putBoolean("KEY_IS_LOGGED_OUT", loggedOut).apply();
    }

    public static boolean isNotificationPermissionAsked() {
        return authPrefs.getBoolean("KEY_NOTIFICATION_PERMISSION_ASKED", false);
    }

    public static void setNotificationPermissionAsked(boolean asked) {
        authPrefs.edit().putBoolean("KEY_NOTIFICATION_PERMISSION_ASKED", asked).apply();
    }

    /** A user who has been through onboarding before (signed in once or finished it). */
    public static boolean isReturningUser() {
        return authPrefs.getBoolean("KEY_IS_RETURNING_USER", false);
    }

    public static void setReturningUser(boolean returning) {
        authPrefs.edit().putBoolean("KEY_IS_RETURNING_USER", returning).apply();
    }

    public static int getDefaultTab() {
        return authPrefs.getInt("KEY_DEFAULT_TAB", TAB_MAIN);
    }

    public static void setDefaultTab(int tab) {
        authPrefs.edit().putInt("KEY_DEFAULT_TAB", tab).apply();
    }

    public static String getCurrency() {
        return authPrefs.getString("KEY_CURRENCY", "USD");
    }

    public static void setCurrency(String currency) {
        authPrefs.edit().putString("KEY_CURRENCY", currency).apply();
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
