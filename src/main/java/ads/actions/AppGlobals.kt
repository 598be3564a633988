/*
 * Holds the app-wide ad configuration and publishes one LiveData per ad slot for screens to
 * observe. init first replays the config saved in AppPreferences. It then fetches v2/config,
 * stores it as the current config, decides whether to show the full-screen ad and hands the config
 * to distributeAds. distributeAds calls loadAds once per slot, which picks the highest-priority
 * entry and, for Coinzilla entries, fetches the ad itself before posting it. onAdFailed drops a
 * failed entry from the current config and reloads that slot, while refresh re-reads the saved
 * config and reposts existing values so observers run again.
 */
package ads.actions

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ads2.AdConfigBase
import app.ads2.AdPlacement
import app.ads2.ListAdCoin
import app.ads2.Config
import app.ads2.HomePageAd
import app.ads2.TopAd
import app.ads2.TopBarPromoButtonModel
import app.ads3.CoinzillaAdConfig
import app.ads3.RemoteConfig
import app.analytics.AppPreferences
import app.compat.ImagePicker
import app.json.JsonParser
import app.dorlelor.ResponseCallback
import app.locator.ServiceLocator
import app.widget.WidgetModelHolder
import com.fenmetix.crypto.ads.models.FullScreenAd
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.api.ApiClient

object AppGlobals {
    /**
     * Holds the last config parsed or fetched. It is null until init or refresh sets it, and the
     * getters fall back to defaults while it is null.
     */
    private var currentConfig: Config? = null

    /** The free plan's portfolio count from the config (none known: no limit); the universal wallet screen's check. */
    fun portfolioLimit(): Int = currentConfig?.freePortfolioLimit ?: Int.MAX_VALUE

    /** How many wallets the watchlist takes (ExplorerViewModel.resetState): the config's portfolio limit, as for portfolios. */
    fun maxWatchlistSize(): Int = portfolioLimit()

    // Internal storage
    private val _topAdsState = MutableLiveData<AdConfigBase>()
    private val _listAdsState = MutableLiveData<AdConfigBase>()
    private val _secondListAdsState = MutableLiveData<AdConfigBase>()
    private val _thirdListAdsState = MutableLiveData<AdConfigBase>()
    private val _hpAdsState = MutableLiveData<AdConfigBase>()
    private val _adsListState = MutableLiveData<List<ListAdCoin>>()
    private val _fullScreenState = MutableLiveData<FullScreenAd>()
    /**
     * The full-screen ad is posted only while this holds no value.
     */
    private val _adRefreshState = MutableLiveData<Boolean>()
    private val _configState = MutableLiveData<Config>()
    private val _topBarPromoState = MutableLiveData<TopBarPromoButtonModel?>()

    // Public views
    val topAds: LiveData<AdConfigBase> = _topAdsState
    val listAds: LiveData<AdConfigBase> = _listAdsState
    val secondListAds: LiveData<AdConfigBase> = _secondListAdsState
    val thirdListAds: LiveData<AdConfigBase> = _thirdListAdsState
    val hpAds: LiveData<AdConfigBase> = _hpAdsState
    val adsList: LiveData<List<ListAdCoin>> = _adsListState
    val fullScreenEvent: LiveData<FullScreenAd> = _fullScreenState
    val adRefreshState: LiveData<Boolean> = _adRefreshState
    val configState: LiveData<Config> = _configState
    val topBarPromo: LiveData<TopBarPromoButtonModel?> = _topBarPromoState

    fun init(context: Context) {

        // context must be non-null here. The serializer from the WidgetModelHolder parses both the
        // saved and the fetched config.
        val appComponent = ServiceLocator.lookup(context!!, WidgetModelHolder::class.java)
        val serializer = appComponent.createSerializer()


        // Load saved ads immediately
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
            val savedJson = AppPreferences.getConfigJson()
            val config = serializer.parseConfig(savedJson)
            if (currentConfig == null) currentConfig = config
            distributeAds(serializer, config, false)
        }

        // Fetch remote config
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
            // The coroutine stays suspended until ResponseCallback resumes it with the parsed
            // config.
            val config : Config = suspendCoroutine{ continuation ->
                ApiClient.getInstance().get(ApiClient.getBaseUrl() + "v2/config", ResponseCallback(serializer){
                    continuation.resume(it)
                }
                )
            }

            // The fetched config replaces the saved one, whichever coroutine finishes first.
            currentConfig = config
            _configState.postValue(config)
            // Full-screen Ad Logic
            config.fullScreenAd?.let { fullScreenAd ->
                val count = AppPreferences.sharedPreferences
                    .getInt("full_screen_ad_count_${fullScreenAd.id}", 0)

                // The show count is kept per ad id, so a new id starts again at 0.
                if (count < fullScreenAd.maxShowCount) {



                    val lastMs = AppPreferences.sharedPreferences
                        .getLong("full_screen_ad_time_${fullScreenAd.id}", 0L)
                    val nowMs = System.currentTimeMillis()

                    val notYetShown = lastMs == 0L
                    // toHours truncates. With showIntervalHours 6, an ad last shown 5 h 59 min ago
                    // gives 5 and is not shown yet.
                    val intervalReached = TimeUnit.MILLISECONDS.toHours(nowMs - lastMs).toDouble() >= fullScreenAd.showIntervalHours


                    // When the ad qualifies, its time and count are saved before posting, so it is
                    // counted at the moment it is posted.
                    if ((intervalReached || notYetShown) && _adRefreshState.value == null) {
                        AppPreferences.sharedPreferences.edit()
                            .putLong("full_screen_ad_time_${fullScreenAd.id}", nowMs)
                            .apply()

                        AppPreferences.sharedPreferences.edit()
                            .putInt("full_screen_ad_count_${fullScreenAd.id}", count + 1)
                            .apply()

                        _fullScreenState.postValue(fullScreenAd)
                    }
                }


            }

            // This is posted even when null, which clears a promo from an earlier config.
            _topBarPromoState.postValue(config.topBarPromo)

            distributeAds(serializer, config, true)
        }
    }

    fun distributeAds(serializer: ImagePicker, config: Config, useRemoteImage: Boolean) {
        // A null coin list leaves the previous value in place.
        config.listAdCoinArray?.let { _adsListState.postValue(it) }

        loadAds(serializer, useRemoteImage, config.priorityTopAds, AdPlacement.TopAd, _topAdsState)
        loadAds(serializer, useRemoteImage, config.priorityHomePageAds, AdPlacement.HpAd, _hpAdsState)
        loadAds(serializer, useRemoteImage, config.priorityListAds, AdPlacement.ListAd, _listAdsState)
        // The search and coin-detail lists also use the ListAd placement but go to their own
        // LiveData.
        loadAds(serializer, useRemoteImage, config.prioritySearchAds, AdPlacement.ListAd, _secondListAdsState)
        loadAds(serializer, useRemoteImage, config.priorityCoinDetailAds, AdPlacement.ListAd, _thirdListAdsState)
    }

    /**
     * Publishes one ad, the first with the highest priority (a missing one is 0). A null or
     * empty list publishes nothing.
     */
    fun loadAds(
        serializer: ImagePicker,
        useRemoteImage: Boolean,
        ads: List<AdConfigBase>?,
        adType: AdPlacement,
        target: MutableLiveData<AdConfigBase>
    ) {
        // A failed load retries with the failed entry removed from the queue (AdLoadExceptionHandler).
        val queue = ads?.toMutableList()
        CoroutineScope(Dispatchers.IO + AdLoadExceptionHandler(CoroutineExceptionHandler, queue, serializer, useRemoteImage, adType, target)).launch {
            if (ads == null) return@launch
            // For priorities null, 2, 2 the second entry is chosen.
            val ad = ads.maxByOrNull { it.priority ?: 0 } ?: return@launch
            // Ads from the cached config alone are not published
            if (!useRemoteImage) return@launch

            when (ad) {
                is CoinzillaAdConfig -> {
                    // The system property coinzilla.url (the stand-in, set by BackendStub) replaces the network's address.
                    val url = System.getProperty("coinzilla.url", "https://request-global.czilladx.com/serve/native-app.php") + "?z=" + ad.zoneId
                    // The request suspends until CoinzillaAdCallback resumes it. When offline the
                    // continuation fails at once, so the failure passes to the scope's exception
                    // handler.
                    val result = suspendCoroutine<Any> { continuation ->
                        if (!AppPreferences.isOffline()) {
                            ApiClient.getInstance().get(url, CoinzillaAdCallback(continuation, serializer, adType))
                        } else {
                            continuation.resumeWithException(Exception())
                        }
                    }
                    // Only a result that is an AdConfigBase is posted. Any other value leaves the
                    // slot unchanged.
                    if (result is AdConfigBase) {
                        target.postValue(result)
                    }
                }

                else -> {
                    // Entries that are not Coinzilla configs are published as they are.
                    target.postValue(ad)
                }
            }
        }
    }

    fun shouldRequestAds(): Boolean {
        // Uses the current config's aiDisabled when both the config and the flag exist. With no
        // config or no flag, it reads the saved JSON as a RemoteConfig, and a missing flag or a
        // parse error means true.
        return currentConfig?.aiDisabled?.not() ?: run {
            try {
                val json = AppPreferences.getConfigJson()
                (JsonParser.getInstance().fromJson(RemoteConfig::class.java, json) as RemoteConfig).aiDisabled?.not() ?: true
            } catch (e: Exception) {
                true
            }
        }
    }

    fun isPreloadEnabled(): Boolean {
        return currentConfig?.onboardingFavoritesForced ?: false
    }

    fun onAdFailed(context: Context?, adType: AdPlacement, failedAdId: String) {
        // Without a config there is nothing to remove or reload.
        val config = currentConfig ?: return

        val ads: List<AdConfigBase> = when (adType) {
            AdPlacement.TopAd -> config.priorityTopAds
            AdPlacement.ListAd -> config.priorityListAds
            AdPlacement.HpAd -> config.priorityHomePageAds
        }

        // Remove the failed ad from the config's own list
        val failedAd = ads.firstOrNull { it.title == failedAdId }
        if (failedAd != null) {
            (ads as MutableCollection<AdConfigBase>).remove(failedAd)
        }

        // context must be non-null here even though the parameter allows null.
        val appComponent = ServiceLocator.lookup(context!!, WidgetModelHolder::class.java)

        // Only the top, list and home-page slots are reloaded, always with useRemoteImage true. If
        // nothing matched, the unchanged list is loaded again.
        when (adType) {
            AdPlacement.TopAd -> loadAds(appComponent.createSerializer(), true, ads, adType, _topAdsState)
            AdPlacement.ListAd -> loadAds(appComponent.createSerializer(), true, ads, adType, _listAdsState)
            AdPlacement.HpAd -> loadAds(appComponent.createSerializer(), true, ads, adType, _hpAdsState)
        }
    }

    fun refresh(context: Context?) {
        // A null context gives no serializer, so the saved config is not re-read, but the current
        // one is still reposted.
        val appComponent = context?.let { ServiceLocator.lookup(it, WidgetModelHolder::class.java) }
        val serializer = appComponent?.createSerializer()

        // Reload the saved config
        CoroutineScope(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }).launch {
            if (serializer != null) {
                val savedJson = AppPreferences.getConfigJson()
                currentConfig = serializer.parseConfig(savedJson)
            }
            _topBarPromoState.postValue(currentConfig?.topBarPromo)
            currentConfig?.let { config ->

                config.listAdCoinArray?.let { _adsListState.postValue(it) }
            }
            // Update LiveData values to trigger observers
            _listAdsState.postValue(listAds.value)
        }
        (topAds.value as TopAd?)?.let { _topAdsState.postValue(it) }
        (hpAds.value as HomePageAd?)?.let { _hpAdsState.postValue(it) }

    }

    fun getRefreshInterval(): Int {
        return currentConfig?.freePortfolioLimit ?: Int.MAX_VALUE
    }
}
