package app.session

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsTracker
import app.analytics.isActivityOnTop
import app.dialog.ProfileDialogHandler
import app.cache.ModelDeleteTransaction
import ads.actions.AppGlobals
import app.ads.AdsSession
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.fenmetix.crypto.billing.upgrade_plan.component.UpgradePlanActivity
import com.facebook.login.LoginManager
import io.realm.Realm

// The rest of SessionManager (nothing in the project calls these yet): logout2 (the profile screen's
// sign-out: ProfileDialogHandler and its ProfileFragment, AdsSession, AppGlobals.isAdsSdkReady/setContext
// and PortfolioLimitHandler are not in the build) and showPortfolioLimits (UpgradePlanActivity,
// app.analytics.isActivityOnTop; its caller CoinOverviewRunnable is pending). Move these back into
// SessionManager when they compile, then delete this file.
object SessionManager {

    @JvmStatic
    fun logout2(application: Application?, callback: ProfileDialogHandler) {
        AnalyticsTracker.updateUserIdentity()
        AnalyticsTracker.setUserId2(null)

        // Sign out of Facebook
        LoginManager.getInstance().logOut()

        UserSession.userLiveData.value = null

        ModelDeleteTransaction().let {
            // Local Realm data is deleted asynchronously, so it may still be present when the
            // refresh below starts.
            Realm.getDefaultInstance().executeTransactionAsync(it)
        }

        if (AppGlobals.isAdsSdkReady()) {
            io.sentry.config.a_2.i = null
            AdsSession.reset(null)
        }

        // The context is set before refreshSession so the following steps can use it.
        AppGlobals.setContext(application?.applicationContext)
        clearSessionData(application)
        logoutAnalytics()

        // After logout the profile is refetched with the now-cleared token, putting the app back
        // into an anonymous session.
        refreshSession(
            application,
            true,
            PortfolioLimitHandler(application, callback),
            null
        )
    }

    @JvmStatic
    fun showPortfolioLimits(context: Context, portfolioLimitsModel: PortfolioLimitsModel) {
        // Only "error" and "warning" show limits; any other status tells an open upgrade screen to
        // close.
        if (portfolioLimitsModel.status == "error" || portfolioLimitsModel.status == "warning") {
            if (!context.isActivityOnTop(UpgradePlanActivity::class.java)) {
                // The flag stops a second upgrade screen from being launched before the first one
                // is on top.
                if (!isUpgradeScreenOpen) {
                    isUpgradeScreenOpen = true
                    val intent = Intent(context, UpgradePlanActivity::class.java)
                    intent.putExtra("extra_key_portfolio_limits", portfolioLimitsModel)
                    if (context !is AppCompatActivity) {
                        // A non-activity context cannot start an activity without a new task.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            } else {
                // When the upgrade screen is already shown, the new limits are sent to it instead
                // of opening another.
                val intent = Intent("extra_key_portfolio_limits")
                intent.putExtra("extra_key_portfolio_limits", portfolioLimitsModel)
                context.sendBroadcast(intent)
            }
        } else {
            val intent = Intent("extra_key_portfolio_limits")
            intent.putExtra("extra_key_finish", true)
            context.sendBroadcast(intent)
        }
    }

}
