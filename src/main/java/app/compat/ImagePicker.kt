package app.compat

import android.graphics.drawable.GradientDrawable
import app.ads2.AdConfigBase
import app.ads2.AdPlacement
import app.ads2.AdPlatform
import app.ads2.Config
import app.ads2.HomePageAd
import app.ads2.ListAd
import app.ads2.ListAdCoin
import app.ads2.TopAd
import app.ads2.TopBarPromoButtonModel
import app.ads3.AdPosition
import app.ads3.CoinzillaAdResponse
import app.ads3.ForceUpdateType
import app.ads3.RemoteConfig
import app.mapping.ModelMapper
import com.fenmetix.crypto.ads.models.FullScreenAd
import com.fenmetix.crypto.util.UserPref
import com.google.gson.Gson

/**
 * The config serializer of the app graph: reads the v2/config payload (RemoteConfig, the server's
 * short keys) into the app's Config, and a Coinzilla answer into the ad of its placement.
 */
class ImagePicker(private val gson: Gson) {

    fun parseConfig(json: String?): Config {
        val dto = gson.fromJson(json, RemoteConfig::class.java) ?: throw IllegalArgumentException("No config")
        val cnz = dto.coinzillaDTO
        return Config(
            twitterUsername = dto.twitterUsername,
            refreshFullCoinsOnHoursPassed = dto.refreshFullCoinsOnHoursPassed,
            refreshFullCoinsOnHoursPassedForFreeUsers = dto.refreshFullCoinsOnHoursPassedForFreeUsers,
            homePageAd = dto.homePageAd?.let(::homePageAd),
            listAdCoinArray = dto.listAdCoinArray?.map { ListAdCoin(it.id, it.userType, it.coinId, it.listPosition ?: 0) },
            freePortfolioLimit = dto.freePortfolioLimit ?: Int.MAX_VALUE,
            coinDetailTradeButton = dto.coinDetailTradeButton ?: false,
            // Coinzilla zones stand in the same lists; AppGlobals.loadAds asks Coinzilla for them.
            priorityTopAds = adList(dto.topAd?.let {
                TopAd(it.adLink, it.priority ?: 0, it.userType, it.text, it.adLink, it.adText, it.buttonTextColor ?: "#FFFFFF",
                    it.backgroundColor ?: "#000000", it.titleColor ?: "#FFFFFF", it.isAd, it.position, "", it.excludedPackages ?: emptyList(),
                    AdPlatform.FenmeTix)
            }, cnz?.topAd),
            priorityListAds = adList<ListAd>(null, cnz?.listAd) + (dto.listAdArray?.map(ModelMapper::toCardModel) ?: emptyList()),
            prioritySearchAds = adList(dto.searchAd?.let(ModelMapper::toCardModel), cnz?.searchAd),
            priorityCoinDetailAds = adList(dto.coinDetailsAd?.let(ModelMapper::toCardModel), cnz?.coinDetailsAd),
            priorityHomePageAds = adList(dto.homePageAd?.let(::homePageAd), cnz?.homePageAd),
            appUpdateType = if (isNewer(dto.latestSupportedVersion, runningVersion())) 1 else 0,
            onboardingFavoritesForced = dto.onboardingFavoritesForced == ForceUpdateType.Forced,
            peltedorPositionTop = dto.peltedorPosition != AdPosition.Middle,
            fullScreenAd = dto.fullScreenAds?.firstOrNull()?.let {
                FullScreenAd(it.id, it.userType, if (UserPref.isDarkMode()) it.lottieFileDark else it.lottieFileLight,
                    it.showIntervalHours ?: 0.0, it.maxShowCount ?: 1, it.dornetiaEvent, it.audioUrl,
                    (it.audioPlayTime ?: 0.0).toLong(), (it.eventTriggerOffsetTime ?: 0.0).toLong(),
                    it.showCloseButton ?: true, it.closeOnFinish ?: false, it.deepLink)
            },
            topBarPromo = dto.topBarPromoButtons?.firstOrNull()?.let {
                TopBarPromoButtonModel(it.id, if (UserPref.isDarkMode()) it.imageUrlDark else it.imageUrlLight, it.event, it.deepLink)
            },
            aiDisabled = dto.aiDisabled ?: false
        )
    }

    /** The ad a Coinzilla zone answered, shaped for the placement that asked; null when it has none. */
    fun parseCoinzillaAd(json: String, placement: AdPlacement): AdConfigBase? {
        val response = gson.fromJson(json, CoinzillaAdResponse::class.java)
        val ad = response?.ad ?: return null
        val id = ad.title ?: ad.url ?: return null
        return when (placement) {
            AdPlacement.TopAd -> TopAd(id, 0, "free", ad.descriptionShort ?: ad.title ?: "", ad.url ?: "", ad.ctaButton, "#FFFFFF",
                "#000000", "#FFFFFF", true, listOf("top"), ad.impressionUrl ?: "", emptyList(), AdPlatform.Coinzilla)
            // InputValidator.toAdModel
            AdPlacement.HpAd -> app.util4.InputValidator.toAdModel(response)
            AdPlacement.ListAd -> ListAd(id, 0, "free", ad.title, ad.descriptionShort, ad.description, ad.thumbnail, ad.url ?: "", true,
                ad.impressionUrl, ad.ctaButton, 1, null, null, null, null, null, null, emptyList(), null, null,
                GradientDrawable.Orientation.LEFT_RIGHT, AdPlatform.Coinzilla, null)
        }
    }

    /**
     * The installed app's version name: "0" when the package has none, or when the package manager
     * does not list the app (a reply delivered while the app is still being set up).
     */
    private fun runningVersion(): String {
        val context = com.fenmetix.crypto.App.getAppContext() ?: return "0"
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "0"
        } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
            "0"
        }
    }

    /**
     * Whether [latest] (the oldest version the server still supports) is above [running]: then the
     * update is required (Play's immediate update, 1); otherwise it is offered (flexible, 0).
     */
    private fun isNewer(latest: String?, running: String): Boolean {
        val a = latest?.split('.')?.map { it.toIntOrNull() ?: 0 } ?: return false
        val b = running.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        return false
    }

    private fun homePageAd(it: app.ads3.HomePageAd) = HomePageAd(it.id, it.title, it.subTitle, it.userType, it.isAd ?: false, it.image,
        it.adLink, it.isClosable ?: false, it.refreshRateHours ?: 0, it.excludedPackages ?: emptyList(), AdPlatform.FenmeTix,
        it.priority ?: 0, null, it.adWebViewUrl)

    /** A mutable list (AppGlobals.onAdFailed removes from it) of the configured ad and the Coinzilla zone. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> adList(ad: Any?, zone: AdConfigBase?): List<T> = ArrayList<Any>().apply {
        ad?.let { add(it) }
        zone?.let { add(it) }
    } as List<T>
}
