package background

import utils.AppPreferences

/**
 * R8-merged runnable; only kind 5 is started (by App.onCreate, on a single background thread):
 * it waits for the preference files App sets up under the AppPreferences lock, then reads each one
 * once so their contents are loaded from disk off the main thread.
 */
class ConfirmationCallback(private val kind: Int) : Runnable {

    override fun run() {
        if (kind == 5) {
            synchronized(AppPreferences::class.java) {
                AppPreferences.authPrefs?.all
                AppPreferences.widgetPrefs?.all
                AppPreferences.aiPrefs?.all
            }
        }
    }
}
