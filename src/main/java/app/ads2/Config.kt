package app.ads2

import com.fenmetix.crypto.ads.models.FullScreenAd

/**
 * Groups the remote ad and app-behaviour settings; only freePortfolioLimit, the priority lists,
 * appUpdateType and the boolean flags are required, every other field may be null.
 */
data class Config(
    val twitterUsername: String?,
    val refreshFullCoinsOnHoursPassed: Int?,
    val refreshFullCoinsOnHoursPassedForFreeUsers: Int?,
    val homePageAd: HomePageAd?,
    val listAdCoinArray: List<ListAdCoin>?,
    val freePortfolioLimit: Int,
    val coinDetailTradeButton: Boolean,
    val priorityTopAds: List<TopAd>,
    val priorityListAds: List<ListAd>,
    val prioritySearchAds: List<ListAd>,
    val priorityCoinDetailAds: List<ListAdCoin>,
    val priorityHomePageAds: List<HomePageAd>,
    val appUpdateType: Int,
    val onboardingFavoritesForced: Boolean,
    val peltedorPositionTop: Boolean,
    val fullScreenAd: FullScreenAd?,
    val topBarPromo: TopBarPromoButtonModel?,
    val aiDisabled: Boolean
)
