package app.settings.actions

import android.os.Bundle
import androidx.core.os.bundleOf
import app.analytics.AppPreferences

// The preference helpers of AppPreferences the settings actions use (SettingsToggleAction kind 1,
// SettingsNavigationAction's export).

/** The hide-Artfolio disclaimer was agreed to and its hide time (a day from agreeing) has not passed. */
fun AppPreferences.isDisclaimerAccepted(): Boolean =
    prefs.getLong("pref.artfolio.hide.time", 0L) > System.currentTimeMillis()

/** The arguments of a screen from name/value pairs. */
fun AppPreferences.toBundle(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
