/*
 * Keeps the signed-in session in step with the backend and with the analytics, messaging,
 * crash-reporting and subscription services. A login response goes through handleLoginResponse and
 * completeLogin, which wipe the previous session's local data and analytics identities and then
 * fetch the profile with the new token. Sign-out and refresh also end in fetchUserProfile, whose
 * UserProfileCallback gets the caller's listener and callbacks. Intercom and Iterable identity
 * setup sit in initIntercom, loginIntercom and identifyUser. showPortfolioLimits opens or updates
 * the upgrade screen, and isUpgradeScreenOpen stops it being opened twice.
 */
package app.session

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import ads.actions.AppGlobals
import aiclient.AiApiClient
import app.cache.ModelDeleteTransaction
import com.facebook.login.LoginManager
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import io.realm.Realm
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.intercom.dto.IntercomData
import app.intercom.dto.IterableData
import app.portfolio2.PortfolioCache
import app.intercom.StatusCallback
import app.home.coins.KeyboardUtils
import app.locator.ServiceLocator
import app.widget.WidgetModelHolder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornetia.sdk.Dornetia
import com.dornetia.sdk.identity.IdentityOptions
import com.dornetia.sdk.identity.identify
import com.dornetia.sdk.models.entitlements.Entitlement
import com.dornetia.sdk.models.entitlements.SubscriptionStatus
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.exceptions.IntercomIntegrationException
import io.intercom.android.sdk.identity.Registration
import com.iterable.iterableapi.IterableApi
import io.sentry.Sentry
import io.sentry.protocol.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.api.ApiClient
import org.json.JSONException
import org.json.JSONObject

object SessionManager {

    /**
     * Volatile so that a write on one thread is seen on others. In this object showPortfolioLimits
     * only ever sets it to true, just before it starts the upgrade screen.
     */
    @Volatile
    @JvmField
    var isUpgradeScreenOpen: Boolean = false

    /** Cleared by the profile's sign-out (ProfileDialogHandler) before its request goes out. */
    @JvmField
    var loggedIn: Boolean = false

    @JvmStatic
    fun reportError(message: String?, code: Int, callback: ApiCallback?) {
        // The code and message start as the caller's values and are replaced only by what parses.
        // A null message becomes an empty string, which JSONObject rejects, so the originals pass
        // through. If "message" parses but "code" is missing, the new message goes out with the
        // old code.
        var nCode = code
        var nMessage: String? = message
        // With no callback nothing is parsed or reported.
        callback?.let {
            try {
                val errorJson = JSONObject(message ?: "")
                nMessage = errorJson.getString("message")
                nCode = errorJson.getInt("code")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            it.onError(nCode, nMessage)
        }
    }

    @JvmStatic
    fun saveNotificationPrefs(data: JSONObject) {
        // Each optBoolean defaults to false when the key is absent. An empty object therefore
        // stores false for every flag, 2 for sensitivity, -1 for the portfolio notification time
        // and an empty account type.
        val hasUnlimitedAccess = data.optBoolean("hasUnlimitedAccess")
        // The first and last writes use commit, which writes synchronously. The others use apply,
        // which returns at once.
        AppPreferences.prefs.edit()
            .putBoolean("pref.has.unlimited.access", hasUnlimitedAccess)
            .commit()

        val isNewPairNotificationsEnabled = data.optBoolean("isNewPairNotificationsEnabled")
        AppPreferences.prefs.edit()
            .putBoolean("pref.new.pairs.notifications", isNewPairNotificationsEnabled)
            .apply()

        val isSignificantNotificationsDisabled =
            data.optBoolean("significantChangeNotificationsDisabled")
        AppPreferences.prefs.edit().putBoolean("pref.significant.notifications", isSignificantNotificationsDisabled).apply()
        var sensitivity = data.optInt("significantSensitivity", 2)
        AppPreferences.prefs.edit()
            .putInt("KEY_SIGNIFICANT_CHANGE_SENSITIVITY", sensitivity)
            .apply()

        val isBreakingNewsNotificationsDisabled =
            data.optBoolean("breakingNewsNotificationsDisabled")
        AppPreferences.prefs.edit()
            .putBoolean("pref.breaking.news.notifications", isBreakingNewsNotificationsDisabled)
            .apply()

        val isPortfolioValueNotificationsEnabled = data.optBoolean("portfolioValueNotification")
        AppPreferences.prefs.edit().putBoolean("pref.portfolio.value.notifications", isPortfolioValueNotificationsEnabled).apply()
        val notificationTime = data.optInt("portfolioValueNotificationTime", -1)
        AppPreferences.prefs.edit()
            .putInt("pref.portfolio.value.notifications.time", notificationTime)
            .apply()

        var has2FA = data.optBoolean("has2FA")
        AppPreferences.prefs.edit().putBoolean("KEY_HAS_2FA", has2FA).apply()

        val accountType = data.optString("accountType", "")
        AppPreferences.prefs.edit()
            .putString("pref.has.pro.or.premium.access", accountType)
            .commit()
    }

    @JvmStatic
    fun initIntercom(application: Application, intercomData: IntercomData?) {

        // The logged-in user's id is used, or the device UUID when signed out. Any non-null field
        // in intercomData replaces the matching default below.
        var intercomUserId: String? = if(UserSession.isLoggedIn()) UserSession.getUserId() else AppPreferences.getUuid()
        var intercomUserHash: String? = null
        var intercomApiKey = "YOUR_INTERCOM_API_KEY"
        var intercomAppId = "YOUR_INTERCOM_APP_ID"

        intercomData?.let {
            intercomApiKey = it.apiKey?: intercomApiKey
            intercomAppId = it.appId?: intercomAppId
            // The hash is taken as given, even when null, so a null hash here means none is set.
            intercomUserHash = it.userHash
            intercomUserId = it.userId?: intercomUserId
        }

        // Either caught exception silently skips whatever steps remain in this block. The hash is
        // set before loginIntercom so that it applies to the login.
        try {
            // AnalyticsTracker.ready makes Intercom initialize only once per process. Later calls
            // only update the user and send properties.
            if (!AnalyticsTracker.ready) {
                Intercom.initialize(application, intercomApiKey, intercomAppId)
                AnalyticsTracker.ready = true
            }
            intercomUserHash?.let { Intercom.client().setUserHash(it) }
            intercomUserId?.let { loginIntercom(it) }
            AnalyticsTracker.sendUserProperties(application, sendToIntercom = true)
        } catch (e: IntercomIntegrationException) {
        } catch (e: IllegalStateException) {
        }
    }

    @JvmStatic
    fun identifyUser(context: Context?, iterableData: IterableData?) {
        context?.let { ctx ->
            val iterableUserId = iterableData?.iterableUserId
            // Runs even when iterableData is null, which clears the Iterable user id.
            IterableApi.getInstance().setUserId(iterableUserId)

            iterableData?.let { data ->
                iterableUserId?.let {
                    val iterableJWT = data.iterableJWT
                    // The stored token defaults to an empty string. A new JWT is committed before
                    // the background sync starts, and an unchanged one skips the sync.
                    val oldJWT = AppPreferences.prefs.getString("KEY_ITERABLE_TOKEN", "")
                    if (oldJWT != iterableJWT) {
                        AppPreferences.prefs.edit().putString("KEY_ITERABLE_TOKEN", iterableJWT).commit()
                        CoroutineScope(Dispatchers.IO).launch {
                            syncIterableUser(ctx)
                        }
                    }
                    // Dornetia calls are limited to API 22 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Dornetia.instance.identify(it, IdentityOptions(true))
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // Active status carries one entitlement whose id is the stored
                        // unlimited-access type. Without unlimited access the status is Inactive.
                        val status: SubscriptionStatus =
                            if (AppPreferences.hasUnlimitedAccess())
                                 SubscriptionStatus.Active(
                                    setOf(
                                            Entitlement(
                                                id = AppPreferences.getUnlimitedAccessType()
                                            )
                                        )
                                    )
                            else
                                 SubscriptionStatus.Inactive

                        Dornetia.instance.setSubscriptionStatus(status)
                    }
                    AnalyticsTracker.setUserId2(it)
                    AnalyticsTracker.sendUserProperties(ctx, it, true, false)
                }
            }
        }
    }

    @JvmStatic
    fun clearSessionData(application: Application?) {
        if (application != null) {
            // The portfolio cache is reached through the service locator, so it is cleared only
            // when an Application is supplied. The keyboard favorites and stored credentials below
            // are cleared either way.
            val pf = (ServiceLocator.lookup(application, WidgetModelHolder::class.java)
                .clientFactory.get() as PortfolioCache)
            pf.clearCache(null)
        }
        KeyboardUtils.favoritesLoading.value = false
        KeyboardUtils.priveLiaCache.clear()
        // The same list instance is emptied in place and then posted back, so observers get the
        // now-empty list.
        val keyboardListeners = KeyboardUtils.favoritesList
        keyboardListeners.clear()
        KeyboardUtils.favoritesLiveData.value = keyboardListeners

        AppPreferences.setUserToken(null)
        AppPreferences.setUserName(null)
        AppPreferences.setUserEmail(null)
    }

    @JvmStatic
    fun completeLogin(
        application: Application?,
        response: JSONObject,
        callback: ApiCallback?,
        listener: SessionCallback?,
        isNew: Boolean
    ) {
        // optString returns an empty string when sessionToken is absent. That empty string is
        // still sent as the token header.
        val sessionToken = response.optString("sessionToken")
        // The old session's data and analytics identities are wiped before the new profile is
        // fetched.
        clearSessionData(application)
        logoutAnalytics()
        AppPreferences.prefs.edit().putLong("PREF_SPARK_DAILY_DATE", 0L).apply()
        // isNewUser is always true from this path, and the response's isNew flag becomes
        // isFromRegister.
        fetchUserProfile(
            listener,
            callback,
            application,
            sessionToken,
            isNewUser = true,
            shouldRestorePortfolios = true,
            isNew
        )
    }

    @JvmStatic
    fun logoutAnalytics() {
        // Intercom
        try {
            Intercom.client().logout()
        } catch (e: IllegalStateException) {
        }

        // Iterable
        try {
            IterableApi.getInstance().setUserId(null)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun fetchUserProfile(
        listener: SessionCallback?, callback: ApiCallback?,
        application: Application?, sessionToken: String?,
        isNewUser: Boolean, shouldRestorePortfolios: Boolean,
        isFromRegister: Boolean
    ) {
        // The device UUID is used as the crash-reporting user id.
        val uuid = AppPreferences.getUuid()
        // Crash reporters are tagged before the request, so any failure during the profile fetch
        // carries the device UUID.
        Sentry.setUser(
            User().apply {
                id = uuid
            }
        )
        FirebaseCrashlytics.getInstance().setUserId(uuid)

        val client = ApiClient.Companion.getInstance()
        // The flags are passed as shouldRestorePortfolios then isNewUser, the reverse of this
        // method's parameter order.
        val profileCallback = UserProfileCallback(
            listener,
            callback,
            application,
            sessionToken,
            shouldRestorePortfolios,
            isNewUser,
            isFromRegister
        )
        // The query carries the device UUID and installation object id. A token header is added
        // only when sessionToken is non-null; otherwise just the default headers are sent.
        client.getWithHeaders(
            ApiClient.baseUrl +
                    "v3/me?UUID=" + AppPreferences.getUuid() +
                    "&installationObjectId=" + InstallationInfo.installation.objectId.toString(),
            ApiClient.defaultHeaders().apply {
                sessionToken?.let {
                    put("token", it)
                }
            },
            profileCallback
        )
    }

    @JvmStatic
    fun refreshSession(application: Application?, isNewUser: Boolean, callback: ApiCallback?, listener: SessionCallback?) {
        // Re-fetches the profile with the stored session token, without restoring portfolios and
        // not as a registration.
        fetchUserProfile(listener, callback, application, UserSession.getSessionToken(), isNewUser, false, false)
    }

    @JvmStatic
    fun loginIntercom(intercomUserId: String) {
        val registration = Registration.create().withUserId(intercomUserId)
        // Signed-out users register with the id only. A signed-in user with a blank email uses the
        // id as the email.
        if (UserSession.isLoggedIn()) {
            val email = UserSession.email()
            if (email.isNullOrBlank()) {
                registration.withEmail(intercomUserId)
            } else {
                registration.withEmail(UserSession.email() ?: intercomUserId)
            }
        }
        // currentSource remembers the last id logged in. Calling twice with the same id builds the
        // registration again but logs in to Intercom only once.
        if (AnalyticsTracker.currentSource != intercomUserId) {
            AnalyticsTracker.currentSource = intercomUserId
            Intercom.client().loginIdentifiedUser(registration, StatusCallback())
        }
    }

    @JvmStatic
    fun handleLoginResponse(context: Application, response: JSONObject, callback: BaseWalletCallback) {
        val tfaEnabled = response.optBoolean("tfaEnabled")
        // When two-factor is on, only the userToken goes to the callback and no session data is
        // touched.
        if (tfaEnabled) {
            val userToken = response.optString("userToken")
            callback.onTwoFactorRequired(userToken)
            return
        }

        val isNew = response.optBoolean("isNew", false)
        // No SessionCallback is passed from this path.
        SessionManager.completeLogin(context, response, callback, null, isNew)
    }


    /**
     * The profile screen's sign-out ([callback] is its ProfileDialogHandler, a () -> Unit; that
     * screen is not in the build). The AI overlay's session (a_2.i, AiApiClient: "AdsSession")
     * is cleared only while ads are requested, as [app.analytics.AiPromptHelper] wires it then.
     */
    @JvmStatic
    fun logout2(application: Application?, callback: () -> Unit) {
        AnalyticsTracker.updateUserIdentity()
        AnalyticsTracker.setUserId2(null)

        // Sign out of Facebook
        LoginManager.getInstance().logOut()

        UserSession.userLiveData.value = null

        // The Realm instance is closed in both the success and the error callback, so it is
        // released whatever the result of the async delete.
        ModelDeleteTransaction().let {
            val realm = Realm.getDefaultInstance()
            realm.executeTransactionAsync(
                it,
                Realm.Transaction.OnSuccess { realm.close() },
                Realm.Transaction.OnError { realm.close() }
            )
        }

        if (AppGlobals.shouldRequestAds()) {
            io.sentry.config.a_2.i = null
            AiApiClient.updateToken(null)
        }

        // Local data and analytics identities are cleared before the refresh below.
        clearSessionData(application)
        logoutAnalytics()

        // The refresh runs as a new user, with PortfolioLimitHandler wrapping the sign-out
        // callback as its ApiCallback.
        refreshSession(
            application,
            true,
            PortfolioLimitHandler(application, callback),
            null
        )
    }

    /** The upgrade screen (account part, pending): named by class, as [utils.isActivityOnTop] allows. */
    private const val UPGRADE_PLAN_ACTIVITY = "com.fenmetix.crypto.billing.upgrade_plan.component.UpgradePlanActivity"

    @JvmStatic
    fun showPortfolioLimits(context: Context, portfolioLimitsModel: PortfolioLimitsModel) {
        // Only "error" and "warning" open or update the upgrade screen. Any other status
        // broadcasts a finish request to it.
        if (portfolioLimitsModel.status == "error" || portfolioLimitsModel.status == "warning") {
            // When the screen is already on top, the new limits are broadcast to it instead of
            // starting it again.
            if (!utils.isActivityOnTop(context, UPGRADE_PLAN_ACTIVITY)) {
                if (!isUpgradeScreenOpen) {
                    isUpgradeScreenOpen = true
                    val intent = Intent().setClassName(context, UPGRADE_PLAN_ACTIVITY)
                    intent.putExtra("extra_key_portfolio_limits", portfolioLimitsModel)
                    // A context that is not an AppCompatActivity gets FLAG_ACTIVITY_NEW_TASK,
                    // because starting an activity from outside an activity needs a new task.
                    if (context !is AppCompatActivity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            } else {
                val intent = Intent("extra_key_portfolio_limits")
                intent.putExtra("extra_key_portfolio_limits", portfolioLimitsModel)
                // This broadcast and the one below set no package, unlike the deep-link broadcast.
                context.sendBroadcast(intent)
            }
        } else {
            val intent = Intent("extra_key_portfolio_limits")
            intent.putExtra("extra_key_finish", true)
            context.sendBroadcast(intent)
        }
    }
}
