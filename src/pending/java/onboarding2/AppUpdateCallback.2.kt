/*
 * Reacts to an update check result on the main view model. It may post an update prompt request
 * through mutableSourceTab and registers an AppUpdateListener. On a qualifying first result it may
 * also signal mutableUpdateState. The isManual flag narrows which availability values lead to a
 * prompt, and for update type 0 a counter in preferences throttles how often the prompt appears.
 */
package onboarding2

import androidx.activity.result.IntentSenderRequest
import ads.actions.AppGlobals
import app.analytics.AppPreferences
import app.coroutine2.AppUpdateListener
import app.coroutine2.MainViewModel
import app.holders.BaseViewModel
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import java.util.Calendar

// The rest of AppUpdateCallback: type 1, another generation's update-check listener of
// app.coroutine2.MainViewModel (the built MainViewModel.checkForUpdate does it inline; it has no
// firstLaunch, pendingDeepLink or public progress, its mutableSourceTab holds a String?), with play-core
// internals (AppUpdateInfo.a(options)/.h, manager.b.a); nothing constructs it. Type 0 is in AppUpdateCallback.kt.
class AppUpdateCallback private constructor(
    private val `$type`: Int,
    val isManual: Boolean,
    private val `$this`: BaseViewModel
) : (Any?) -> Any? {

    constructor(isManual: Boolean, viewModel: MainViewModel) : this(1, isManual, viewModel)

    override fun invoke(param: Any?): Any? {
        when (`$type`) {
            else -> {
                val isManual = isManual
                val viewModel = `$this` as MainViewModel
                val param = param as AppUpdateInfo
                val updateAvailability = param.updateAvailability()

                // Availability 3 always proceeds, but availability 2 proceeds only when isManual
                // is false, so a manual check returning 2 does nothing here.
                if ((!isManual && updateAvailability == 2) || updateAvailability == 3) {
                    val appUpdateManager = viewModel.appUpdateManager
                    if (appUpdateManager != null) {
                        val config = AppGlobals.config
                        // A missing config falls back to update type 0, which also selects the
                        // throttled branch below.
                        val updateType = config?.appUpdateType ?: 0

                        val options = AppUpdateOptions.defaultOptions(updateType)

                        val pendingIntent = param.a(options)
                        // The prompt is built at most once per info object: the flag is checked
                        // here and set on the next line.
                        if (pendingIntent != null && !param.h) {
                            param.h = true
                            val intentSender = pendingIntent.intentSender

                            val config2 = AppGlobals.config
                            val appUpdateType = config2?.appUpdateType ?: 0
                            if (appUpdateType == 0) {
                                // Flexible updates are only prompted on every third attempt
                                val prefs = AppPreferences.getPrefs()
                                val launchCount = prefs.getInt("key_flexible_update_launch_count", 0)
                                // Counts 0 and 3 post the request and counts 1 and 2 do not; the
                                // stored count rises by one on every pass, whether or not the
                                // prompt is shown.
                                if (launchCount % 3 == 0) {
                                    viewModel.mutableSourceTab.setValue(IntentSenderRequest(intentSender, null, 0, 0))
                                }
                                AppPreferences.getPrefs().edit().putInt("key_flexible_update_launch_count", launchCount + 1).apply()
                            } else {
                                viewModel.mutableSourceTab.setValue(IntentSenderRequest(intentSender, null, 0, 0))
                            }
                        }
                    }

                    // The listener is stored in pendingDeepLink whenever the availability test
                    // passes, even with no manager. It is registered only when a manager exists,
                    // under a lock on that manager.
                    val listener = AppUpdateListener(viewModel)
                    viewModel.pendingDeepLink = listener
                    val manager = viewModel.appUpdateManager
                    if (manager != null) {
                        synchronized(manager) {
                            manager.b.a(listener)
                        }
                    }
                }

                // This block needs availability 1 and firstLaunch still set. firstLaunch is
                // cleared only inside it, so results with other values leave it armed for a later
                // call.
                if (viewModel.firstLaunch && updateAvailability == 1) {
                    val isUpToDate = updateAvailability == 1

                    val prefs2 = AppPreferences.getPrefs()
                    val installedAt = prefs2.getLong("key_installed_date_in_millies", 0L)
                    // One week is 604,800,000 ms; an unset install date (0) counts as not older
                    // than a week.
                    val isOlderThanWeek = if (installedAt > 0L) {
                        val now = Calendar.getInstance()
                        (now.timeInMillis - installedAt) >= (1 * 7 * 24 * 60 * 60 * 1000)
                    } else {
                        false
                    }

                    val favCount = AppPreferences.getFavoritesCount()
                    val hasPrefs = AppPreferences.getPrefs()
                    val showLowerApp = hasPrefs.getBoolean("key_favorite_added", false)

                    if (favCount > 0 || showLowerApp) {
                        val launchCount2 = AppPreferences.getLaunchCount()
                        // Launch counts 4, 7, 10 and so on pass the count test; progress must also
                        // exceed 20 and the install must be at least a week old.
                        if (launchCount2 > 3 &&
                            launchCount2 % 3 == 1 &&
                            viewModel.progress > 20f &&
                            isOlderThanWeek &&
                            isUpToDate
                        ) {
                            viewModel.mutableUpdateState.setValue(Unit)
                        }
                    }
                    viewModel.firstLaunch = false
                }
            }
        }
        return Unit
    }
}
