/*
 * Holds the main screen's state for its observers: it turns an incoming Intent into a tab choice
 * (parseSourceTab) and a destination Bundle (handleDeepLink), posts links it cannot route to url
 * through handleUrl, and records update and session signals in plain flags. Results leave only
 * through the LiveData fields, and every posting method uses setValue, so each must be called on
 * the main thread. Construction resets a stored preference and starts one coroutine in
 * viewModelScope, so that work is cancelled along with the model. addFavoriteFromLink works apart
 * from the LiveData, through server callbacks.
 */
package app.coroutine2

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.analytics.extractDeepLinkExtras
import app.analytics.isValidUrl
import app.core.LocalStore
import app.core.Navigator
import app.holders.BaseViewModel
import app.holders.DispatcherProvider
import app.portfolio2.PortfolioCache
import app.session.ApiCallback
import app.update.AppUpdateTracker
import app.user.UserRepository
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import io.sentry.hints.HintProvider
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.server.RequestManager
import com.fenmetix.crypto.server.response_kt.GetCoinByIdResponse
import kotlin.jvm.internal.Ref
import net.api.ApiClient

class MainViewModel(
    private val gson: Gson,
    val application: Application,
    internal val dispatcher: DispatcherProvider,
    private val preferences: LocalStore,
    internal val userRepository: UserRepository,
    private val hints: HintProvider,
    appUpdateTracker: AppUpdateTracker,
    portfolioRepository: PortfolioCache,
    private val cacheStore: LocalStore
) : BaseViewModel() {

    /**
     * While this is null, checkForUpdate does nothing at all.
     */
    var appUpdateManager: AppUpdateManager? = null
    /**
     * Written only by checkForUpdate's success listener; a failed update query leaves it as it
     * was.
     */
    private var updateChecked = false
    /**
     * Becomes true once resumeCallback runs; nothing in this class sets it back to false.
     */
    var sessionStarted = false
    var hasLaunched = false
    private var progress = 0f
    var navigator: Navigator? = null
    var actionListener: MainActionListener? = null

    /**
     * Each public property below is the same MutableLiveData object as its private twin, so
     * observers receive every setValue made here, and a caller holding the public one can post to
     * it as well.
     */
    private val mutableError = MutableLiveData<Throwable?>()
    val error = mutableError
    private val mutableDeepLinkBundle = MutableLiveData<Bundle?>()
    val deepLinkBundle = mutableDeepLinkBundle
    private val mutableNavigationTab = MutableLiveData<Pair<Int, String?>>()
    val navigationTab = mutableNavigationTab
    private val mutableUrl = MutableLiveData<String?>()
    val url = mutableUrl
    private val mutableTabSelection = MutableLiveData<Int>()
    val tabSelection = mutableTabSelection
    private val mutableSourceTab = MutableLiveData<String?>()
    val sourceTab = mutableSourceTab
    private val mutableUpdateState = MutableLiveData<InstallState?>()
    val updateState = mutableUpdateState

    private val actions = ArrayList<Runnable>()
    private var isInitialState = true
    /**
     * ApiCallback whose run only flips sessionStarted to true; it carries no result.
     */
    val resumeCallback = object : ApiCallback() { override fun run() { sessionStarted = true } }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Once registered as a listener, forwards every install state it receives to updateState
     * unchanged.
     */
    val updateCallback = InstallStateUpdatedListener { state -> mutableUpdateState.setValue(state) }
    val launchCallback = Runnable { hasLaunched = true }

    init {
        // commit writes the flag synchronously before the constructor goes on, and the flag is
        // forced to false each time a model is built.
        AppPreferences.sharedPreferences.edit().putBoolean("KEY_FLIPPED_TO_HIDE_BALANCES", false).commit()
        // Covers failures of the launched coroutine only; printing the stack trace puts nothing
        // into error or any other LiveData field.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            throwable.printStackTrace()
        }
        // The handler prints any failure from this coroutine instead of letting it crash the app.
        // The coroutine keeps the offered connections (exchanges, wallets) in Realm for the
        // connection screens (realmPortfolioSaver: v7/portfolios/support, loaded on the IO dispatcher).
        viewModelScope.launch(Dispatchers.Main + exceptionHandler) {
            realmPortfolioSaver()
        }
    }

    /**
     * Asks the update manager for update info; when the query succeeds, updateChecked becomes true
     * if force is set or an update is available, so force=false with no update gives false. A
     * failed query or a missing manager leaves the flag as it was.
     */
    fun checkForUpdate(force: Boolean) {
        appUpdateManager?.appUpdateInfo?.addOnSuccessListener { appUpdateInfo ->
            updateChecked = force || appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
        }
    }

    /**
     * Posts the link to url unless it starts with either of the two prefixes below, in which case
     * it is dropped without any result; a link on another host is posted as it is.
     */
    fun handleUrl(url: String) {
        if (!url.startsWith("https://link") && !url.startsWith("https://invite.fenmetix")) {
            mutableUrl.setValue(url)
        }
    }

    /**
     * Picks the tab to open from an Intent: the source comes from the data URI's source query
     * parameter when the URI is hierarchical and has one, otherwise from the extras' source
     * string.
     */
    fun parseSourceTab(intent: Intent) {
        val extras = intent.extras
        val uri = intent.data
        var source: String? = null
        // The also block stores the query value before the null test, so a present parameter wins
        // over the extras and a missing one falls back to them.
        if (uri == null || !uri.isHierarchical() || uri.getQueryParameter("source")
                .also { source = it } == null) {
            source = extras?.getString("source")
        }
        // Maps the link source to the index of the tab to open.
        val tab = if (source != null) when (source) {
            "converter" -> 7
            "portfolio",
            "connect_wallet",
            "connect" -> 3
            "analytics" -> 5
            "p" -> 21
            "alerts" -> 6
            "swap" -> 11
            "customalerts" -> 16
            "full_screen_anim" -> 19
            "loyalty" -> 12
            "peltedor" -> 13
            "earn" -> 17
            "asset" -> 18
            "news" -> 4
            "taxreport" -> 20
            "coins" -> 14
            "nft_collection" -> 15
            "discover" -> 8
            "discover_type" -> 9
            "pricing" -> 10
            "connect_exchange" -> 3
            "add_favorites" -> 2
            "exchanges" -> 25
            "exit_strategy" -> 27
            "address" -> 26
            "search" -> 28
            "market_cap" -> 29
            else -> extras?.getInt("EXTRA_KEY_TAB", AppPreferences.getDefaultTab()) ?: AppPreferences.getDefaultTab()
        } else extras?.getInt("EXTRA_KEY_TAB", AppPreferences.getDefaultTab()) ?: AppPreferences.getDefaultTab()
        // Example: a link with source=news posts (4, news), and several sources share tab 3. An
        // unknown or absent source uses the EXTRA_KEY_TAB extra, or the default tab when that
        // extra or the extras are missing, and the source is still posted.
        mutableNavigationTab.setValue(Pair(tab, source))
    }

    /**
     * An add_favorites link's coin (favCoinId) joins the favorites (app.account.ResponseCallback mode 2, whose
     * constructor takes this coin reference, this view model
     * and the id): the coin is looked up on the server (v2/coins/{id}), and one the server doesn't know
     * adds nothing; a coin already among the favorites is left as it is; else the server adds it
     * (v2/favorites/{id}) and the callback reports the add and refreshes the favorites widget, keeping
     * the coin locally when the server refuses.
     */
    fun addFavoriteFromLink(coinId: String) {
        // The coin reaches the favorites callback through this shared reference, which is filled
        // only after the lookup returns a coin that is not yet a favorite.
        val coinRef = Ref.ObjectRef<Coin>()
        RequestManager.getInstance().getCoinById(coinId, object : GetCoinByIdResponse() {
            override fun onResponse(pResponse: Coin?) {
                val coin = pResponse ?: return
                if (sg.FavoriteHelper.isFavorite(coin)) return
                coinRef.element = coin
                ApiClient.INSTANCE.send(
                    ApiClient.BASE_URL + "v2/favorites/" + coin.identifier, "POST", ApiClient.getHeaders(), null,
                    app.account.ResponseCallback(coinRef, this@MainViewModel, coinId)
                )
            }

            // A failed lookup does nothing: no favorite is added and error gets no value.
            override fun onError(message: String?) {}
        })
    }

    /**
     * Routes a deep link by its first path segment: a known segment picks the destination and the
     * name of the extra handed to extractDeepLinkExtras, and a non-null Bundle is posted to
     * deepLinkBundle.
     */
    fun handleDeepLink(intent: Intent) {
        // Intents without data, or whose link isValidUrl rejects, post nothing.
        val data = intent.data ?: return
        val url = data.toString()
        if (!isValidUrl(url)) return
        val pathSegments = data.pathSegments
        // A URI with no path segments gives null here, which falls to the else branch.
        val path = if (pathSegments.isNotEmpty()) pathSegments[0] else null
        fun extract(destination: String, extraName: String?): Bundle? {
            return extractDeepLinkExtras(intent, destination, extraName)
        }
        // Aliases share a destination: upgrade_page opens pricing, and connect, connect_wallet and
        // connect_exchange all pass connectId.
        val extras = when (path) {
            "p" -> extract("p", "linkToken")
            "portfolio" -> extract("portfolio", "portfolioId")
            "analytics" -> extract("analytics", "analyticsTab")
            "swap" -> extract("swap", null)
            "connect_wallet" -> extract("connect_wallet", "connectId")
            "connect" -> extract("connect", "connectId")
            "alerts" -> extract("alerts", null)
            "customalerts" -> extract("customalerts", "nft_collection_id")
            "exchanges" -> extract("exchanges", "exchangeId")
            "discover_type" -> extract("discover_type", "discoverType")
            "news" -> extract("news", "newsId")
            "taxreport" -> extract("taxreport", null)
            "pricing" -> extract("pricing", "subType")
            "upgrade_page" -> extract("pricing", "subType")
            "full_screen_anim" -> extract("full_screen_anim", null)
            "discover" -> extract("discover", "discoverId")
            "earn" -> extract("earn", "protocolID")
            "loyalty" -> extract("loyalty", "loyaltyTab")
            "add_favorites" -> extract("add_favorites", "favCoinId")
            "coins" -> extract("coins", "coinId")
            "insights" -> extract("insights", "coinId")
            "exit_strategy" -> extract("exit_strategy", null)
            "address" -> extract("address", "wallet_address")
            "converter" -> extract("converter", null)
            "peltedor" -> {
                // Starts from the intent's extras when there are any, so they travel along with
                // the two keys set here.
                val bundle = intent.extras ?: Bundle()
                val data = intent.data
                bundle.putString("source", "peltedor")
                // The group id is the whole link string, not a single path segment.
                bundle.putString("peltedorGroupId", data.toString())
                bundle
            }
            "nft", "nft_collection" -> {
                // Example: nft/asset/... opens the asset destination, while any other nft path or
                // an nft_collection path opens the collection.
                if (pathSegments.size > 1 && pathSegments[1] == "asset") {
                    extract("asset", "nft_asset_id")
                } else {
                    extract("nft_collection", "nft_collection_id")
                }
            }
            "search" -> extract("search", "searchFilter")
            "connect_exchange" -> extract("connect_exchange", "connectId")
            else -> {
                // Unrouted links go to handleUrl, which may post them to url; returning null
                // leaves deepLinkBundle unchanged.
                handleUrl(url)
                null
            }
        }
        // A null from extractDeepLinkExtras or from the else branch posts nothing.
        if (extras != null) {
            mutableDeepLinkBundle.setValue(extras)
        }
    }
}
