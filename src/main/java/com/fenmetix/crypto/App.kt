/*
 * Sets up the application process and reacts to the whole app entering or leaving the foreground.
 * onCreate runs once: it fills the shared preference stores and device identifiers, opens Realm,
 * moves data left by the old Parse SDK into Realm and the user session, then starts analytics,
 * billing and the Dornetia paywall SDK. The class registers itself with ProcessLifecycleOwner.
 * onPause records when the app left the foreground, and onResume uses that time to decide whether
 * to refresh globals and the session. As the Dornetia delegate, it also forwards transaction and
 * survey events to analytics.
 */
package com.fenmetix.crypto

import background.ConfirmationCallback

import base.PortfolioAsset
import app.billing.BillingManager
import app.cache.RealmUtils
import client.ClientRegistry
import app.holders.TimeSyncExceptionHandler
import app.dispatch4.TaskDispatcher
import flags.StartupFlags
import net.api.ApiClient
import provider.ContextProvider
import provider.ProviderFactory
import app.session.ApiCallback
import app.session.InstallationInfo
import app.session.SessionManager
import app.session.UserSession

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import ads.actions.AppGlobals

import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.provider.Settings

import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.Installation
import com.fenmetix.crypto.models_kt.User

import com.dornetia.sdk.analytics.dornetia.DornetiaEvent
import com.dornetia.sdk.analytics.dornetia.DornetiaEventInfo
import com.dornetia.sdk.delegate.DornetiaDelegate
import com.dornetia.sdk.models.entitlements.SubscriptionStatus
import com.dornetia.sdk.paywall.presentation.PaywallInfo

import app.time.MathUtils

import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import utils.AppPreferences
import utils.isActivityOnTop

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams
import io.realm.Realm
import io.sentry.android.core.performance.AppStartMetrics

import java.io.File
import java.net.URI
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.purchase.DornetiaConfigurator
import app.purchase.InitDornetiaCoroutine

import org.json.JSONException
import org.json.JSONObject

import app.home.coins.AppConfig2
import app.home.coins.KeyboardUtils

import appstate.ActionListFactory

class App : PortfolioAsset(), DefaultLifecycleObserver, DornetiaDelegate {

    companion object {
        /**
         * Stays null until App.onCreate assigns it, so both companion functions have nothing to
         * work with before then.
         */
        private var appContext: android.content.Context? = null

        /** The application context once App is created (AnalyticsUtil's AppsFlyer events need one). */
        @JvmStatic
        fun getAppContext(): android.content.Context? = appContext

        /** Opens the login screen as the only screen (ParseServerHelper: the session token is no longer valid). */
        @JvmStatic
        fun startLoginScreen() {
            // Before onCreate has run this returns without doing anything, so callers get no error
            // and no screen.
            val context = appContext ?: return
            // The context is the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK
            // is needed to start an activity from it.
            context.startActivity(android.content.Intent(context, com.fenmetix.crypto.login.LoginActivity::class.java)
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK))
        }
    }

    /**
     * onPause writes this and onResume reads it, and the two callbacks may run on different
     * threads, so it is volatile so each sees the other's write.
     */
    @Volatile
    var wasPaused = false

    /**
     * This is SystemClock.elapsedRealtime, not wall-clock time. The gap measured in onResume is
     * therefore not changed when the user edits the date or time, which this class checks for
     * separately.
     */
    var pausedAtMillis: Long = 0

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        ActionListFactory.prepare(this, null, null)
        // When the device setting cannot be read, checkIsAutomaticDateTimeOn returns true, so
        // isAutoTimeOff ends up false and no time reload starts.
        MathUtils.isAutoTimeOff = !checkIsAutomaticDateTimeOn()
        if (MathUtils.isAutoTimeOff) {
            MathUtils.lastTimeCheck = System.currentTimeMillis()
            // The time reload runs off the main thread, and TimeSyncExceptionHandler receives any
            // exception it throws instead of the exception reaching resume.
            CoroutineScope(Dispatchers.IO + TimeSyncExceptionHandler(CoroutineExceptionHandler.Key)).launch {
                MathUtils.loadTime(true)
            }
        }
        // A full refresh needs a recorded pause and a gap over one second. For example, a pause at
        // 50,000 ms and a resume at 50,800 ms gives 800, which is not over 1000, so this branch is
        // skipped and the else-if below is tried instead.
        if (wasPaused && SystemClock.elapsedRealtime() - pausedAtMillis > 1000) {
            AppGlobals.refresh(this)

            // The key defaults to true, so coins load only when a logged-in user has
            // KEY_IS_IN_NEW_HOME_PAGE saved as false.
            if (!AppPreferences.isLoggedOut() &&
                !AppPreferences.authPrefs.getBoolean("KEY_IS_IN_NEW_HOME_PAGE", true)) {
                AppConfig2.loadCoins(null)
            }
            // The session is not refreshed while a login, connection, swap, upgrade or
            // wallet-signing screen is on top, so a refresh cannot disturb a flow in progress.
            // Screens not in the build yet are named (they cannot be on top).
            if (!isActivityOnTop(this, "com.fenmetix.crypto.login.LoginActivity") &&
                !isActivityOnTop(this, "com.fenmetix.crypto.home.more.wallet_connection_chooser.activity.ConnectSignActivity") &&
                !isActivityOnTop(this, "com.fenmetix.crypto.portfolio.connection.NewConnectionActivity") &&
                !isActivityOnTop(this, "com.fenmetix.crypto.defi.activity.SwapActivity") &&
                !isActivityOnTop(this, "com.fenmetix.crypto.billing.upgrade_plan.component.UpgradePlanActivity") &&
                !isActivityOnTop(this, "com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectAppKitActivity") &&
                !isActivityOnTop(this, "com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectOpenWalletActivity") &&
                !isActivityOnTop(this, "com.fenmetix.crypto.portfolio.connection.wallet_connect.activity.WalletConnectRequestActivity")
            ) {
                // Below TIRAMISU this is always true. From TIRAMISU on, it is true only while the
                // notification permission has not been asked.
                val isPushEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                    !AppPreferences.isNotificationPermissionAsked()
                SessionManager.refreshSession(this, isPushEnabled, null, null)
            }
        } else if (AppPreferences.isNotificationPermissionAsked()) {
            // This branch runs only when the permission check above returned true, so here the
            // flag comes down to whether the SDK is below TIRAMISU.
            val isPushEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                !AppPreferences.isNotificationPermissionAsked()
            SessionManager.refreshSession(this, isPushEnabled, null, null)
        }
        if (!AppPreferences.isLoggedOut() &&
            !AppPreferences.authPrefs.getBoolean("KEY_IS_IN_NEW_HOME_PAGE", true)) {
            // Unlike coins, favorites refresh on every resume, with or without a pause, as long as
            // the same logged-in and old-home-page condition holds.
            KeyboardUtils.refreshFavorites(false, null)
        }
        // Clearing the flag means a later resume with no onPause in between cannot take the
        // refresh branch.
        wasPaused = false
    }

    private fun checkIsAutomaticDateTimeOn(): Boolean {
        val contentResolver = applicationContext.contentResolver
        return try {
            // AUTO_TIME is 1 when the device takes network time. Any other value counts as off.
            Settings.Global.getInt(contentResolver, Settings.Global.AUTO_TIME) == 1
        } catch (ignored: Settings.SettingNotFoundException) {
            true
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // This tells ActionListFactory that the app has left the foreground, pairing with prepare
        // in onResume.
        ActionListFactory.isResumed = false

        wasPaused = true
        pausedAtMillis = SystemClock.elapsedRealtime()
    }

    override fun onCreate() {
        // The start-metrics calls wrap all of onCreate, with this one before super and
        // onApplicationPostCreate as the last step.
        AppStartMetrics.onApplicationCreate(this)
        super<PortfolioAsset>.onCreate()
        // This is set before any other setup, so code started below can already get a context from
        // getAppContext or startLoginScreen.
        appContext = applicationContext

        // Observing the process lifecycle makes onResume and onPause fire when the app as a whole
        // changes foreground state, not for each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        val sdkVersion = Build.VERSION.SDK_INT
        // Locking the AppPreferences class ensures each preference store is assigned only once,
        // even if another thread checks for null at the same moment.
        synchronized(
            AppPreferences::class.java
        ) {
            if (AppPreferences.authPrefs == null) {
                AppPreferences.authPrefs = applicationContext.getSharedPreferences("prefs.auth", MODE_PRIVATE)
            }
            if (AppPreferences.widgetPrefs == null) {
                AppPreferences.widgetPrefs = applicationContext.getSharedPreferences("preferences_widget", MODE_PRIVATE)
            }
            if (AppPreferences.aiPrefs == null) {
                AppPreferences.aiPrefs = applicationContext.getSharedPreferences("preferences_fenmetix_ai", MODE_PRIVATE)
            }
            val edit = AppPreferences.authPrefs.edit()
            if (AppPreferences.getAndroidId() == null) {
                // Generated only when none is stored: a random UUID with dashes removed, which
                // leaves 32 hex characters. commit writes it synchronously, before any later read.
                val androidId = UUID.randomUUID().toString().replace("-", "")
                edit.putString("KEY_ANDROID_ID", androidId).commit()
            }
            // Filled once from Settings.Secure.ANDROID_ID and kept after that, even if the system
            // value changes later.
            if (AppPreferences.authPrefs.getString("KEY_ANDROID_UNIQUE_ID", null) == null) {
                edit.putString(
                    "KEY_ANDROID_UNIQUE_ID",
                    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
                ).commit()
            }
            var deviceName: String? = null
            // The "device_name" global setting is read only from N_MR1 on. Older devices, and
            // devices where it is unset, fall back to building the name from the model.
            if (sdkVersion >= Build.VERSION_CODES.N_MR1) {
                deviceName = Settings.Secure.getString(contentResolver, "device_name")
            }
            if (deviceName == null) {
                val manufacturer = Build.MANUFACTURER
                val model = Build.MODEL
                // If MANUFACTURER is "abc" and MODEL is "abc 9", the name is "abc 9". If MODEL is
                // "Z9", the name becomes "abc Z9". The prefix check is case-sensitive.
                deviceName = if (model.startsWith(manufacturer)) {
                    model
                } else {
                    "$manufacturer $model"
                }
            }
            edit.putString("KEY_DEVICE_NAME", deviceName).apply()
            // The install date is stored only when none exists yet (read as 0), so later launches
            // keep the first value.
            if (AppPreferences.getInstalledDate() == 0L) {
                val currentTimeMillis = Calendar.getInstance().timeInMillis
                AppPreferences.authPrefs.edit()
                    .putLong("key_installed_date_in_millies", currentTimeMillis)
                    .apply()
            }
            Executors.newSingleThreadExecutor()
                .execute(ConfirmationCallback(5))
        }
        // Realm has to be initialised here, before the Realm.getDefaultInstance calls in the
        // migration below.
        RealmUtils.initRealm(this)
        UserSettings.initUserSettings()
        InstallationInfo.installation.setLocale(this)
        // Data left behind by the old Parse SDK is moved over and its folder removed
        var parseDir: File?
        parseDir = if (sdkVersion >= Build.VERSION_CODES.N) File(dataDir, "app_Parse") else File(
            filesDir.parent, "app_Parse"
        )
        // Every field copied from the Parse installation is optional. A JSONException stops the
        // copying but keeps the fields already set, and the installation is saved to Realm whether
        // or not the read worked.
        if (File(parseDir, "currentInstallation").exists()) {
            var installationJson: JSONObject? = null
            try {
                installationJson = ApiCallback.readParseObject(File(parseDir, "currentInstallation"))
            } catch (ignored: Exception) {
            }
            try {
                if (installationJson != null && installationJson.has("data")) {
                    val json = installationJson.getJSONObject("data")
                    if (json.has("installationId")) {
                        InstallationInfo.installation.installationId = json.getString("installationId")
                    }
                    if (json.has("objectId")) {
                        InstallationInfo.installation.objectId = json.getString("objectId")
                    }
                    if (json.has("timeZone")) {
                        InstallationInfo.installation.timeZone = json.getString("timeZone")
                    }
                    if (json.has("deviceType")) {
                        InstallationInfo.installation.deviceType = json.getString("deviceType")
                    }
                    if (json.has("localeIdentifier")) {
                        InstallationInfo.installation.localeIdentifier = json.getString("localeIdentifier")
                    }
                }
            } catch (ignored: JSONException) {
            }
            Realm.getDefaultInstance().executeTransactionAsync(
                TaskDispatcher(
                    InstallationInfo.installation,
                    19
                )
            )
        } else {
            var installation: Installation? = null
            // Without Parse data, the first stored Installation is copied out of Realm at full
            // depth and used. If none is stored, the current in-memory installation is written
            // instead.
            if (Realm.getDefaultInstance().where(Installation::class.java).count() > 0) {
                installation = Realm.getDefaultInstance().copyFromRealm(
                    Realm.getDefaultInstance().where(
                        Installation::class.java
                    ).findFirst(), Int.MAX_VALUE
                )
            }
            if (installation != null) {
                InstallationInfo.installation = installation
            } else {
                Realm.getDefaultInstance().executeTransactionAsync(
                    TaskDispatcher(
                        InstallationInfo.installation,
                        19
                    )
                )
            }
        }
        // The user is published only when the file could be parsed. markLoaded is still called
        // whenever the file exists, even if reading it failed.
        if (File(parseDir, "currentUser").exists()) {
            var userJson: JSONObject? = null
            try {
                userJson = ApiCallback.readParseObject(File(parseDir, "currentUser"))
            } catch (ignored: Exception) {
            }
            if (userJson != null) {
                var user = User()
                try {
                    if (userJson.has("session_token")) {
                        user.setSessionToken(userJson.getString("session_token"))
                    }
                    if (userJson.has("data")) {
                        val json = userJson.getJSONObject("data")
                        if (json.has("objectId")) {
                            user.setUserId(json.getString("objectId"))
                        }
                        if (json.has("username")) {
                            user.setUsername(json.getString("username"))
                        }
                        if (json.has("email")) {
                            user.setEmail(json.getString("email"))
                        }
                        if (json.has("imageUrl")) {
                            user.setImageUrl(json.getString("imageUrl"))
                        }
                        if (json.has("displayName")) {
                            user.setDisplayName(json.getString("displayName"))
                        }
                        if (json.has("isSocial")) {
                            user.setSocial(json.getBoolean("isSocial"))
                        }
                    }
                } catch (ignored: JSONException) {
                }
                UserSession.currentUser.value = user
            }
            UserSession.markLoaded()
        }
        // Deleting the folder after both files are handled makes this migration run only once.
        // Later launches take the Realm-only path.
        if (parseDir.exists()) {
            parseDir.deleteRecursively()
        }
        ApiClient.getInstance()
        AnalyticsTracker.initialize(this)
        com.fenmetix.crypto.util.AnalyticsUtil.initialise(this)
        StartupFlags.enabled = false
        ClientRegistry.install(ProviderFactory(ContextProvider(this, 0)))
        // The listener is set on the builder before build, and ensureConnected runs only after
        // playStoreBillingClient has been assigned.
        val instance = BillingManager
        val clientBuilder = BillingClient.newBuilder(applicationContext)
        clientBuilder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        clientBuilder.setListener(instance)
        BillingManager.playStoreBillingClient = clientBuilder.build()
        instance.ensureConnected()
        DornetiaConfigurator(this).configure()
        // configure runs synchronously on the main thread. The rest of the Dornetia setup then
        // continues on an IO coroutine, so onCreate does not wait for it.
        CoroutineScope(Dispatchers.IO).launch { InitDornetiaCoroutine(this@App).run(this) }
        AppGlobals.init(this)

        io.sentry.config.a_2.j = "YOUR_APP_ID"
        io.sentry.config.a_2.k = false
        io.sentry.config.a_2.w(true)
        AppStartMetrics.onApplicationPostCreate(this)
    }

    /**
     * These lifecycle overrides only call the default implementations. The process-level work
     * lives in onResume and onPause.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Each paywall, log and subscription callback down to subscriptionStatusDidChange only passes
     * through to the DornetiaDelegate default.
     */
    override fun willDismissPaywall(paywallInfo: PaywallInfo) {
        super.willDismissPaywall(paywallInfo)
    }

    override fun willPresentPaywall(paywallInfo: PaywallInfo) {
        super.willPresentPaywall(paywallInfo)
    }

    override fun didDismissPaywall(paywallInfo: PaywallInfo) {
        super.didDismissPaywall(paywallInfo)
    }

    override fun didPresentPaywall(paywallInfo: PaywallInfo) {
        super.didPresentPaywall(paywallInfo)
    }

    override fun paywallWillOpenURL(url: URI) {
        super.paywallWillOpenURL(url)
    }

    override fun paywallWillOpenDeepLink(url: Uri) {
        super.paywallWillOpenDeepLink(url)
    }

    override fun handleCustomPaywallAction(name: String) {
        super.handleCustomPaywallAction(name)
    }

    override fun handleDornetiaPlacement(eventInfo: DornetiaEventInfo) {
        super.handleDornetiaPlacement(eventInfo)
    }

    override fun handleLog(
        level: String,
        scope: String,
        message: String?,
        info: Map<String, Any>?,
        error: Throwable?
    ) {
        super.handleLog(level, scope, message, info, error)
    }

    override fun subscriptionStatusDidChange(from: SubscriptionStatus, to: SubscriptionStatus) {
        super.subscriptionStatusDidChange(from, to)
    }

    override fun handleDornetiaEvent(eventInfo: DornetiaEventInfo) {
        super.handleDornetiaEvent(eventInfo)
        // Only these six event types are forwarded, each under its rawName with every param turned
        // into an AnalyticsParam. Every other event gets only the super call above.
        when (eventInfo.event) {
            is DornetiaEvent.TransactionStart,
            is DornetiaEvent.TransactionAbandon,
            is DornetiaEvent.TransactionFail,
            is DornetiaEvent.TransactionRestore,
            is DornetiaEvent.TransactionComplete,
            is DornetiaEvent.SurveyResponse -> {
                AnalyticsTracker.dispatchEvent(
                    eventInfo.event.rawName,
                    true,
                    true,
                    props = eventInfo.params.map { (key, value) -> AnalyticsParam(key, value) }.toTypedArray()
                )
            }
        }
    }
}
