/*
 * Sends a signed-in user straight to HomeActivity, and first runs StartupHelper.start if
 * AccountManager holds no account of the app's account type. Any other user goes through
 * StartupHelper.startWithoutAuthenticate with a StartupCallback bound to this activity.
 * openHomeScreen passes on the launching intent's data and extras unless the app was reopened from
 * recents. It then closes the task's stack without a transition animation.
 */
package com.fenmetix.crypto.activities

import android.accounts.AccountManager
import android.content.Intent
import android.os.Bundle
import app.core.common.base.BaseActivity
import app.core.common.callbacks.StartupCallback
import app.core.common.session.SessionManager
import app.core.common.startup.StartupHelper
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.portfolio.R

class SplashScreenActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (SessionManager.instance.isUserSignInAndAuthenticatedOnHelsinki) {
            val am = AccountManager.get(this)
            // The account check only decides whether StartupHelper.start runs first;
            // openHomeScreen is called right after in both cases.
            if (am.getAccountsByType(getString(R.string.account_type)).isEmpty()) {
                StartupHelper.start(this)
            }
            openHomeScreen()
        } else {
            StartupHelper.startWithoutAuthenticate(this, StartupCallback(this))
        }
    }

    fun openHomeScreen() {
        val intent = Intent(this, HomeActivity::class.java)
        // HomeActivity is started only when a launching intent exists, but finishAffinity below
        // runs either way.
        if (this.intent != null) {
            // LAUNCHED_FROM_HISTORY: relaunched from recents, so the old data and extras are not forwarded
            if ((this.intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                intent.data = this.intent.data
                intent.putExtras(this.intent)
            }
            startActivity(intent)
        }
        // finishAffinity closes this activity and those beneath it in the task with the same
        // affinity, so Back cannot return to the splash screen.
        finishAffinity()
        overridePendingTransition(0, 0)
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
