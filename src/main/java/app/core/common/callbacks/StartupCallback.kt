package app.core.common.callbacks

import com.fenmetix.crypto.activities.SplashScreenActivity

/** Told by StartupHelper when startup is done; the splash then opens the home screen. */
class StartupCallback(private val activity: SplashScreenActivity) {

    fun onStartupFinished() {
        if (!activity.isFinishing) {
            activity.openHomeScreen()
        }
    }
}
