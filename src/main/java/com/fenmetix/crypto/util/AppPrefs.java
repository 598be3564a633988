package com.fenmetix.crypto.util;

import app.analytics.AppPreferences;

/**
 * The add-transaction form's saved choices: simple or advanced mode (the tab last picked) and whether its
 * "connect an exchange" banner was closed.
 */
public class AppPrefs {

    private static final String KEY_ADVANCED_TRANSACTION_MODE = "advanced_transaction_mode";
    private static final String KEY_ADD_TRANSACTION_BANNER_VISIBLE = "add_transaction_banner_visible";

    public static boolean isAdvancedTransactionMode() {
        return AppPreferences.getSharedPreferences().getBoolean(KEY_ADVANCED_TRANSACTION_MODE, false);
    }

    public static void setAdvancedTransactionMode(boolean value) {
        AppPreferences.getSharedPreferences().edit().putBoolean(KEY_ADVANCED_TRANSACTION_MODE, value).apply();
    }

    public static boolean isAddTransactionBannerVisible() {
        return AppPreferences.getSharedPreferences().getBoolean(KEY_ADD_TRANSACTION_BANNER_VISIBLE, true);
    }

    public static void setAddTransactionBannerVisible(boolean value) {
        AppPreferences.getSharedPreferences().edit().putBoolean(KEY_ADD_TRANSACTION_BANNER_VISIBLE, value).apply();
    }
}
