package com.fenmetix.crypto.start

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import utils.AppPreferences

/**
 * Runs before Robolectric creates each test's App (registered in META-INF/services): App opens the
 * preference files only while none are set, and Robolectric keeps a sandbox's statics from the
 * previous test, whose files belong to that test's app. Forgetting them lets each App open its own.
 */
class AppStateReset : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        AppPreferences.authPrefs = null
        AppPreferences.widgetPrefs = null
        AppPreferences.aiPrefs = null
    }
}
