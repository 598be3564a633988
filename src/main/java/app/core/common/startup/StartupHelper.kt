package app.core.common.startup

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.core.common.callbacks.StartupCallback
import app.analytics.AppPreferences
import app.session.UserSession
import com.fenmetix.crypto.portfolio.R

/** What the splash screen runs before the home screen opens. */
object StartupHelper {

    /**
     * For a signed-in user: registers the device account of this app's type, holding the session
     * token, so the sign-in can be found again from the account.
     */
    @JvmStatic
    fun start(activity: Activity) {
        val token = UserSession.getSessionToken() ?: return
        val user = UserSession.currentUser.value
        val name = user?.getEmail() ?: user?.getUsername() ?: activity.getString(R.string.app_name)
        val accountManager = AccountManager.get(activity)
        val account = Account(name, activity.getString(R.string.account_type))
        if (accountManager.addAccountExplicitly(account, null, null)) {
            accountManager.setUserData(account, "sessionToken", token)
        }
    }

    /**
     * For a user who is not signed in: nothing to authenticate, so startup ends on the next frame.
     * On the first start (onboarding not shown yet, the flag analytics reports) onboarding opens
     * over the home screen, for a result: the splash's extras go on to the home screen, which starts it
     * ([EXTRA_START_ONBOARDING]) and gets what onboarding connected (OnboardingResultCallback kind 0).
     */
    @JvmStatic
    fun startWithoutAuthenticate(activity: Activity, callback: StartupCallback) {
        Handler(Looper.getMainLooper()).post {
            if (!AppPreferences.prefs.getBoolean("PREF_ON_BOARDING_SHOWN", false)) {
                activity.intent.putExtra(EXTRA_START_ONBOARDING, true)
            }
            callback.onStartupFinished()
        }
    }

    /** Set on the home screen's intent when it is to start onboarding (HomeActivity.onboardingLauncher). */
    const val EXTRA_START_ONBOARDING = "extra_key_start_onboarding"
}
