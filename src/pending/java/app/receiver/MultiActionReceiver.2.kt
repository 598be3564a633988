// The rest of MultiActionReceiver: its companion, constructors, finalize, every type of onReceive but 0 (a no-op), 3
// (MoreFragment's header and list), 5, 8 and 10 (handler.IntentHandler, download.DownloadListener,
// listener.ChangeListener), 7, 9 (UpgradePlanActivity's limits receiver), 20 and 22 (their
// targets: fragments, activities, schedulers and SDK classes not in the build yet), the type-0 event logging and
// getConnectionType. The AlertRepository constructor of type 8 waits here; finalize's type-0 unregister waits for
// broadcast.BroadcastManager and guard.CrashGuard (in no file). Each goes back into MultiActionReceiver once its
// classes compile.

package app.receiver

import app.analytics.AppPreferences
import analytics.launchOnLifecycle
import analytics.runWhenAdded
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.telephony.TelephonyManager
import androidx.fragment.app.a_2
import attributes.OutputAttributes
import audio.OutputCapabilities
import audio.OutputDevice
import broadcast.BroadcastManager
import app.callbacks2.CoinOverviewActionHandler
import capability.CapabilitiesReceiver
import com.fenmetix.crypto.authorization.model.PortfolioLimitsModel
import com.fenmetix.crypto.billing.upgrade_plan.component.UpgradePlanActivity
import com.fenmetix.crypto.billing.upgrade_plan.component.fragment.UpgradePlanFragment
import com.fenmetix.crypto.coin_details.coin_detail.CoinDetailsFragment
import com.fenmetix.crypto.coin_details.coin_overview.CoinOverviewFragment
import com.fenmetix.crypto.coin_details.holdings.CoinHoldingsFragment
import com.fenmetix.crypto.coin_details.markets.MarketsFragment
import com.fenmetix.crypto.exchanges.ExchangeMarketsFragment
import com.fenmetix.crypto.exchanges.ExchangesFragment
import com.fenmetix.crypto.home.HomeActivity
import com.fenmetix.crypto.home.more.MoreFragment
import com.fenmetix.crypto.home.old_home.home_page.HomeFragment
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioActivity
import com.fenmetix.crypto.portfolio_v2.fragment.PortfolioFragment
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.usergoal.fragment.LorreVikPortfolioFragment
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity
import com.google.android.play.core.appupdate.c_2
import com.google.android.play.core.install.zza
import dispatch.CallbackDispatcher
import download.DownloadListener
import events.EventLogger
import guard.CrashGuard
import app.holders.ExchangeCacheStore
import app.home.actions.PortfolioViewModel
import intent.IntentExtras
import io.sentry.android.replay.w_2
import java.util.HashSet
import app.market.items.MarketsAdapter
import app.market.items.MarketsViewModel
import model.Pair2
import network.DisplayInfoCallback
import network.NetworkTypeMonitor
import network.PlatformInfo
import player.PlayerNetworkTypeMonitor
import player.PlayerPlatformInfo
import repository.AlertRepository
import scheduler.SchedulerTask
import scheduler.TaskScheduler
import sdk.LoggingSettings
import sdk.Settings
import app.portfolio.ui.PortfoliosMainFragmentAction
import updates.InstallStateListener
import app.util.CommonUtils.isSimpleClassNameOf

/**
 * Receiver whose reaction to a broadcast is chosen by [type]; [target] is the object it works on.
 */
class MultiActionReceiver(
    @JvmField val target: Any,
    @JvmField val type: Int,
) :
    BroadcastReceiver() {
    /**
     * Holds one shared receiver reference in a mutable field. The getter wraps every read of it in
     * CrashGuard.
     */
    companion object {
        @JvmField
        var instance: MultiActionReceiver? = null

        /**
         * Returns null instead of the instance when CrashGuard reports the class disabled. It also
         * returns null when the read throws, and in that case the throwable goes to
         * CrashGuard.handleThrowable instead of being rethrown.
         */
        @JvmStatic
        fun getInstance(): MultiActionReceiver? {
            return if (CrashGuard.isDisabled(MultiActionReceiver::class.java)) {
                null
            } else try {
                instance
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(MultiActionReceiver::class.java, e)
                null
            }
        }
    }
    /**
     * A repository is paired with type 8, whose branch casts the target to DownloadListener when a
     * download completes.
     */
    constructor(repository: AlertRepository) : this(target = repository, type = 8)
    /**
     * A Context is paired with type 0, and the receiver stores the application context rather than
     * the context passed in, so it does not keep the caller's own context, such as an activity,
     * alive.
     */
    constructor(context: Context) : this(target = context.applicationContext, type = 0)

    /**
     * Only type-0 receivers unregister themselves here, from the BroadcastManager obtained for
     * their stored context. Every other type returns immediately.
     */
    fun finalize() {
        when (type) {
            0 -> {}
            else -> return
        }
        // CrashGuard is checked here and again inside the outer try. Any throwable from getting
        // the manager or from unregistering goes to handleThrowable and does not propagate out of
        // finalize.
        if (CrashGuard.isDisabled(this)) {
            return
        }
        try {
            if (CrashGuard.isDisabled(this)) {
                return
            }
            try {
                val broadcastManager: BroadcastManager =
                    BroadcastManager.getInstance(target as Context)
                broadcastManager.unregisterReceiver(this)
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(this, e)
            }
        } catch (e: Throwable) {
            CrashGuard.handleThrowable(this, e)
        }
    }

    /**
     * Each listed type casts the target to the class it expects. Any type value not listed is
     * handled by the else branch, which treats the target as a CoinDetailsFragment.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            1 -> {
                // The scheduler is wrapped in a SchedulerTask built with 2 and handed to the
                // static TaskScheduler.executor, not run directly in onReceive.
                val stickersTitleFragment: TaskScheduler = target as TaskScheduler
                val matcherData: SchedulerTask = SchedulerTask(stickersTitleFragment, 2)
                TaskScheduler.executor.execute(matcherData)
                return
            }
            2 -> {
                // The view model's current markets value is read again. Only when both the pair
                // and its first element are non-null are the adapter's items replaced and the
                // whole list redrawn; a null at either step leaves the list unchanged.
                val marketsFragment: MarketsFragment = target as MarketsFragment
                val value: MarketsViewModel = marketsFragment.viewModel
                val pair: Pair2<*, *>? =
                    value.marketsLiveData.value as Pair2<*, *>?
                if (pair != null) {
                    @Suppress("UNCHECKED_CAST")
                    val items = pair.first as List<Nothing>?
                    if (items != null) {
                        val marketsAdapter: MarketsAdapter = marketsFragment.adapter
                        marketsAdapter.items = items
                        marketsAdapter.notifyDataSetChanged()
                    }
                }
                return
            }
            4 -> {
                val homeFragment: HomeFragment = target as HomeFragment
                (homeFragment.viewModelLazy.value as PortfolioViewModel).restartPolling()
                return
            }
            6 -> {
                // Any Exception here is caught and ignored, including a failed cast, so for this
                // type a broadcast either redraws the report list or has no effect.
                try {
                    val adapter: MarketReportFragment = target as MarketReportFragment
                    adapter.adapter.notifyDataSetChanged()
                } catch (e: Exception) {
                }
                return
            }
            // type 9 (the plan-limits popup: new limits or its close) is in MultiActionReceiver.kt
            11 -> {
                // The code from getConnectionType goes straight to the monitor unless the SDK
                // level is 31 or higher and the code is 5, which means LTE or WiMAX. In that case
                // a DisplayInfoCallback is registered on the main executor and then unregistered;
                // if either call throws a RuntimeException, the monitor gets 5 directly. For
                // example, Wi-Fi gives 2 and is passed on, while LTE on API 33 takes the callback
                // path.
                val status = getConnectionType(context, PlatformInfo.sdkLevel)
                val monitor = target as NetworkTypeMonitor
                // The level check guards registerTelephonyCallback, which exists only from API 31.
                if (PlatformInfo.sdkLevel >= 31 && status == 5) {
                    try {
                        val connectivityManager =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val connectivityCallback = DisplayInfoCallback(monitor, 0)
                        connectivityManager.registerTelephonyCallback(
                            context.mainExecutor,
                            connectivityCallback
                        )
                        connectivityManager.unregisterTelephonyCallback(connectivityCallback)
                    } catch (e: RuntimeException) {
                        NetworkTypeMonitor.updateNetworkType(monitor, 5)
                    }
                } else {
                    NetworkTypeMonitor.updateNetworkType(monitor, status)
                }
                return
            }
            12 -> {
                // A sticky broadcast is replayed once when the receiver is registered. This check
                // skips that first replay, so only later changes reach the target.
                if (isInitialStickyBroadcast) return
                val launchListFragment: CapabilitiesReceiver = target as CapabilitiesReceiver
                // The new capabilities are built from the intent together with the target's
                // current attributes and device, and the nullable casts let either of those be
                // null.
                launchListFragment.onCapabilitiesChanged(
                    OutputCapabilities.from(
                        context,
                        intent,
                        launchListFragment.attributes as OutputAttributes?,
                        launchListFragment.device as OutputDevice?
                    )
                )
                return
            }
            13 -> {
                // Works the same way as type 11, but uses PlayerPlatformInfo's SDK level, a
                // PlayerNetworkTypeMonitor target, and a DisplayInfoCallback built with 1 instead
                // of 0.
                val status = getConnectionType(context, PlayerPlatformInfo.sdkLevel)
                val monitor = target as PlayerNetworkTypeMonitor
                if (PlayerPlatformInfo.sdkLevel >= 31 && status == 5) {
                    try {
                        val connectivityManager =
                            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        val phoneCallback = DisplayInfoCallback(monitor, 1)
                        connectivityManager.registerTelephonyCallback(
                            context.mainExecutor,
                            phoneCallback
                        )
                        connectivityManager.unregisterTelephonyCallback(phoneCallback)
                    } catch (e: RuntimeException) {
                        PlayerNetworkTypeMonitor.updateNetworkType(monitor, 5)
                    }
                } else {
                    PlayerNetworkTypeMonitor.updateNetworkType(monitor, status)
                }
                return
            }
            14 -> {
                val customTabActivity: CustomTabActivity = target as CustomTabActivity
                // The activity finishes on any broadcast of this type; the intent is not read.
                customTabActivity.finish()
                return
            }
            15 -> {
                val customTabMainActivity: CustomTabMainActivity = target as CustomTabMainActivity
                // Starts CustomTabMainActivity again with action h, copying extra f from the
                // received intent, which must be non-null here.
                val tabMainIntent = Intent(customTabMainActivity, CustomTabMainActivity::class.java)
                tabMainIntent.action = CustomTabMainActivity.h
                tabMainIntent.putExtra(
                    CustomTabMainActivity.f,
                    intent!!.getStringExtra(CustomTabMainActivity.f)
                )
                tabMainIntent.addFlags(603979776)
                customTabMainActivity.startActivity(tabMainIntent)
                return
            }
            16 -> {
                val installManager: c_2 = target as c_2
                val appPackageName = context.packageName
                val intentPackage = intent!!.getStringExtra("package.name")
                // The branch acts only when the package.name extra equals this app's package name.
                // For any other package it only logs the name it received.
                if (appPackageName == intentPackage) {
                    installManager.a.info("List of extras in received intent:")
                    // Every key in the extras is logged with its value. The extras must be
                    // non-null, and intent.extras is read again for each value.
                    val extrasKeys = intent.extras!!.keySet().iterator()
                    while (extrasKeys.hasNext()) {
                        val extra = extrasKeys.next()
                        val value = intent.extras!![extra]
                        installManager.a.info("Key: %s; value: %s", extra, value)
                    }
                    val logger = installManager.a
                    logger.info("List of extras in received intent needed by fromUpdateIntent:")
                    logger.info(
                        "Key: %s; value: %s",
                        "install.status",
                        intent.getIntExtra("install.status", 0)
                    )
                    logger.info(
                        "Key: %s; value: %s",
                        "error.code",
                        intent.getIntExtra("error.code", 0)
                    )
                    // The install state is built from the status, bytes downloaded, total bytes,
                    // error code and package name. Missing numbers default to 0 or 0L, and the
                    // package name may be null.
                    val installState = zza(
                        intent.getIntExtra("install.status", 0), intent.getLongExtra(
                            "bytes.downloaded", 0L
                        ), intent.getLongExtra("total.bytes.to.download", 0L), intent.getIntExtra("error.code", 0), intent.getStringExtra(
                            "package.name"
                        )
                    )
                    installManager.a.info(
                        "ListenerRegistryBroadcastReceiver.onReceive: %s",
                        installState
                    )
                    // The listeners are copied into a HashSet while the manager's lock is held.
                    // The loop runs over that copy, so a listener that adds or removes listeners
                    // during its callback does not change the iteration.
                    synchronized(installManager) {
                        for (listener in HashSet(installManager.d)) {
                            (listener as InstallStateListener).onInstallStateChanged(installState)
                        }
                    }
                } else {
                    installManager.a.info(
                        "ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                        intent.getStringExtra("package.name")
                    )
                }
                return
            }
            17 -> {
                // When an id is present, the selection is stored, the sub-portfolio is cleared and
                // the type defaults to MY_PORTFOLIOS. The activity's PortfolioFragment, if found,
                // is notified with the intent whether or not an id came.
                val portfolioId = intent!!.getStringExtra("extra_key_portfolio_id")
                portfolioId?.let {
                    AppPreferences.setSelectedPortfolioId(it)
                    AppPreferences.setSelectedSubPortfolioId(null)
                    AppPreferences.setPortfolioSelectionType(
                        intent.getStringExtra("extra_key_portfolio_selection_type")
                            ?: PortfolioSelectionType.MY_PORTFOLIOS.type
                    )
                }
                val activity = target as PortfolioActivity
                val fragment = activity.supportFragmentManager.fragments.find {
                    it.isSimpleClassNameOf("PortfolioFragment")
                } as? PortfolioFragment
                fragment?.onPortfolioChanged(intent)
                return
            }
            18 -> {
                val portfolioSyncManager: CallbackDispatcher =
                    target as CallbackDispatcher
                (portfolioSyncManager.handler as Handler).post(w_2(portfolioSyncManager, 14))
                return
            }
            19 -> {
                val portfolioWidget: PortfolioFragment =
                    target as PortfolioFragment
                // The fragment refreshes directly; the intent is not read.
                portfolioWidget.refresh()
                return
            }
            21 -> {
                val exchangesFragment: ExchangeMarketsFragment =
                    target as ExchangeMarketsFragment
                exchangesFragment.refreshMarkets()
                return
            }
            23 -> {
                val homeActivity: HomeActivity = target as HomeActivity
                homeActivity.refreshData()
                return
            }
            else -> {
                // In the details fragment, the overview child gets a CoinOverviewActionHandler
                // built with 4 through runWhenAdded, and the holdings child refreshes. If either
                // child is absent, its step is skipped.
                val fragment: CoinDetailsFragment = target as CoinDetailsFragment
                val coinOverview = fragment.childFragmentManager.fragments.find {
                        it.isSimpleClassNameOf("CoinOverviewFragment")
                    } as? CoinOverviewFragment
                coinOverview?.runWhenAdded(CoinOverviewActionHandler(coinOverview, 4))

                val coinHoldingsFragment =
                    fragment.childFragmentManager.fragments.find {
                        it.isSimpleClassNameOf("CoinHoldingsFragment")
                    } as? CoinHoldingsFragment
                coinHoldingsFragment?.refreshHoldings()
                return
            }
        }
        if (CrashGuard.isDisabled(this)) {
            return
        } else {
            try {
                val eventLogger: EventLogger = EventLogger(context, null as String?)
                // The event name is built by putting "bf_" in front of the extra; when the intent or the
                // extra is missing, Kotlin string concatenation turns the null into the text
                // "null", so the name is never null.
                val eventName: String = "bf_" + intent?.getStringExtra("event_name")
                // Each argument value is cast to String, so a non-string value throws a
                // ClassCastException, which the outer catch hands to CrashGuard.
                val parameters = intent?.getBundleExtra("event_args")
                val logParams = Bundle()
                if (parameters != null) {
                    for (key in parameters.keySet()) {
                        // map characters that are not allowed to -, then trim leading and trailing spaces and dashes
                        val pickyStringRegex = "[^0-9a-zA-Z _-]"
                        val pickyStartingCharsRegex = "^[ -]*"
                        val pickyEndingCharsRegex = "[ -]*$"
                        // Key cleaning example: "user name!" becomes "user name-", and the
                        // trailing dash is then trimmed to give "user name". Likewise " -a.b"
                        // becomes " -a-b", and the leading space and dash are trimmed to give
                        // "a-b".
                        val noPickyStr = key.replace(
                            pickyStringRegex.toRegex(),
                            replacement = "-"
                        ).replace(pickyStartingCharsRegex.toRegex(), replacement = "")
                            .replace(pickyEndingCharsRegex.toRegex(), replacement = "")
                        // Two keys that clean to the same name share one entry in logParams, and
                        // the one visited later in keySet order wins.
                        logParams.putString(noPickyStr, parameters.get(key) as String?)
                    }
                }

                Settings
                // The event is sent only when LoggingSettings allows it, but the name and bundle
                // are built either way.
                if (LoggingSettings.isEventLoggingEnabled())
                    eventLogger.logEvent(logParams, eventName)
                return
            } catch (e: Throwable) {
                CrashGuard.handleThrowable(this, e)
                return
            }
        }
    }

    // Maps the active network to a network type code; 0 when it cannot be determined.
    private fun getConnectionType(context: Context, sdkLevel: Int): Int {
        // A missing ConnectivityManager and a SecurityException while reading the active network
        // both give 0.
        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager?
            ?: return 0

        val networkInfo: NetworkInfo?
        try {
            networkInfo = cm.activeNetworkInfo
        } catch (ignored: SecurityException) {
            return 0
        }

        // No active network, or one that is not connected, gives 1 before the type is looked at.
        if (networkInfo == null || !networkInfo.isConnected) {
            return 1
        }

        // Non-mobile types return immediately: Wi-Fi gives 2, WiMAX 5, Ethernet 7 and any other
        // type 8. The three mobile types fall through to the subtype mapping below.
        when (networkInfo.type) {
            ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> {}
            ConnectivityManager.TYPE_WIFI -> return 2
            ConnectivityManager.TYPE_WIMAX -> return 5
            ConnectivityManager.TYPE_ETHERNET -> return 7
            else -> return 8
        }

        // For mobile networks, GPRS and EDGE give 3, the listed UMTS, CDMA, EVDO, HSPA and similar
        // subtypes give 4, LTE gives 5 and IWLAN gives 2, the same code as Wi-Fi. NR gives 9 only
        // when sdkLevel is 29 or higher, so NR with level 28 gives 0. Any other subtype gives 6.
        return when (networkInfo.subtype) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE -> 3
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> 4
            TelephonyManager.NETWORK_TYPE_LTE -> 5
            TelephonyManager.NETWORK_TYPE_IWLAN -> 2
            TelephonyManager.NETWORK_TYPE_NR -> if (sdkLevel >= 29) 9 else 0
            else -> 6
        }
    }
}
