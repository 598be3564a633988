/*
 * Collects the settings read from JSON: refresh intervals in hours, the portfolio limit, ad
 * placements of several kinds, the nested Coinzilla configs, full-screen ads, top-bar promo
 * buttons, the supported version and several flags. All nineteen fields are nullable, so any key
 * may be missing. equals, hashCode and toString each walk the fields in declaration order and
 * delegate to the nested types, so comparing two configs compares the whole tree, including
 * HomePageAd, CoinzillaAds and every FullScreenAd2.
 */
package app.ads3

import json.JsonField

class RemoteConfig(
  @field:JsonField("tu") val twitterUsername: String?,
  @field:JsonField("refreshFullCoinsOnHoursPassed") val refreshFullCoinsOnHoursPassed: Int?,
  @field:JsonField("refreshFullCoinsOnHoursPassedForFreeUsers") val refreshFullCoinsOnHoursPassedForFreeUsers: Int?,
  @field:JsonField("hp_ad") val homePageAd: HomePageAd?,
  @field:JsonField("list_ad") val listAdArray: List<ListAdDTO>?,
  @field:JsonField("cd_ad_n") val coinDetailsAd: ListAdDTO?,
  @field:JsonField("s_ad") val searchAd: ListAdDTO?,
  @field:JsonField("list_ad_c") val listAdCoinArray: List<ListAdCoinDTO>?,
  @field:JsonField("top_ad") val topAd: TopAdDTO?,
  @field:JsonField("cnz") val coinzillaDTO: CoinzillaAds?,
  @field:JsonField("free_portfolio_limit") val freePortfolioLimit: Int?,
  @field:JsonField("cd_tb") val coinDetailTradeButton: Boolean?,
  @field:JsonField("latestSupportedVersion") val latestSupportedVersion: String?,
  @field:JsonField("ofabt") val onboardingFavoritesForced: ForceUpdateType?,
  @field:JsonField("slp") val peltedorPosition: AdPosition?,
  @field:JsonField("fsa") val fullScreenAds: List<FullScreenAd2>?,
  @field:JsonField("tbpb") val topBarPromoButtons: List<TopBarPromoButtonDTO>?,
  @field:JsonField("aid") val aiDisabled: Boolean?,
  @field:JsonField("hphbe") private val homePortfolioHealthBannerEnabled: Boolean?
) {
  /**
   * Every field must match; the list fields compare by List.equals, so size, order and each
   * element's own equals decide, and the private homePortfolioHealthBannerEnabled counts like the
   * rest.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RemoteConfig) return false

    if (twitterUsername != other.twitterUsername) return false
    if (refreshFullCoinsOnHoursPassed != other.refreshFullCoinsOnHoursPassed) return false
    if (refreshFullCoinsOnHoursPassedForFreeUsers != other.refreshFullCoinsOnHoursPassedForFreeUsers) return false
    if (homePageAd != other.homePageAd) return false
    if (listAdArray != other.listAdArray) return false
    if (coinDetailsAd != other.coinDetailsAd) return false
    if (searchAd != other.searchAd) return false
    if (listAdCoinArray != other.listAdCoinArray) return false
    if (topAd != other.topAd) return false
    // Delegates to CoinzillaAds, which compares its five placement configs in turn.
    if (coinzillaDTO != other.coinzillaDTO) return false
    if (freePortfolioLimit != other.freePortfolioLimit) return false
    if (coinDetailTradeButton != other.coinDetailTradeButton) return false
    // latestSupportedVersion is compared as plain text, so "1.0" and "1.0.0" count as different.
    if (latestSupportedVersion != other.latestSupportedVersion) return false
    if (onboardingFavoritesForced != other.onboardingFavoritesForced) return false
    if (peltedorPosition != other.peltedorPosition) return false
    // Compares each FullScreenAd2 in order with its Double-aware equals.
    if (fullScreenAds != other.fullScreenAds) return false
    if (topBarPromoButtons != other.topBarPromoButtons) return false
    if (aiDisabled != other.aiDisabled) return false
    if (homePortfolioHealthBannerEnabled != other.homePortfolioHealthBannerEnabled) return false

    return true
  }

  /**
   * With all nineteen fields null every step adds 0 and the result is 0; nested fields contribute
   * their own hashCode, so a change deep inside, such as one FullScreenAd2's audioUrl, feeds into
   * this hash too.
   */
  override fun hashCode(): Int {
    var result = twitterUsername?.hashCode() ?: 0
    result = 31 * result + (refreshFullCoinsOnHoursPassed?.hashCode() ?: 0)
    result = 31 * result + (refreshFullCoinsOnHoursPassedForFreeUsers?.hashCode() ?: 0)
    result = 31 * result + (homePageAd?.hashCode() ?: 0)
    // List hashCode folds element hashes in order, so reordering listAdArray changes the result.
    result = 31 * result + (listAdArray?.hashCode() ?: 0)
    result = 31 * result + (coinDetailsAd?.hashCode() ?: 0)
    result = 31 * result + (searchAd?.hashCode() ?: 0)
    result = 31 * result + (listAdCoinArray?.hashCode() ?: 0)
    result = 31 * result + (topAd?.hashCode() ?: 0)
    result = 31 * result + (coinzillaDTO?.hashCode() ?: 0)
    result = 31 * result + (freePortfolioLimit?.hashCode() ?: 0)
    result = 31 * result + (coinDetailTradeButton?.hashCode() ?: 0)
    result = 31 * result + (latestSupportedVersion?.hashCode() ?: 0)
    result = 31 * result + (onboardingFavoritesForced?.hashCode() ?: 0)
    result = 31 * result + (peltedorPosition?.hashCode() ?: 0)
    result = 31 * result + (fullScreenAds?.hashCode() ?: 0)
    result = 31 * result + (topBarPromoButtons?.hashCode() ?: 0)
    result = 31 * result + (aiDisabled?.hashCode() ?: 0)
    result = 31 * result + (homePortfolioHealthBannerEnabled?.hashCode() ?: 0)
    return result
  }

  /**
   * Built by concatenating one piece per field; nested objects print through their own toString,
   * so the output nests labels such as HomePageAdDTO(...) and CoinzillaDTO(...) inside
   * ConfigDTO(...).
   */
  override fun toString(): String {
    return "ConfigDTO(twitterUsername=$twitterUsername, " +
      "refreshFullCoinsOnHoursPassed=$refreshFullCoinsOnHoursPassed, " +
      "refreshFullCoinsOnHoursPassedForFreeUsers=$refreshFullCoinsOnHoursPassedForFreeUsers, " +
      "homePageAd=$homePageAd, " +
      "listAdArray=$listAdArray, " +
      "coinDetailsAd=$coinDetailsAd, " +
      "searchAd=$searchAd, " +
      "listAdCoinArray=$listAdCoinArray, " +
      "topAd=$topAd, " +
      "coinzillaDTO=$coinzillaDTO, " +
      "freePortfolioLimit=$freePortfolioLimit, " +
      "coinDetailTradeButton=$coinDetailTradeButton, " +
      "latestSupportedVersion=$latestSupportedVersion, " +
      "onboardingFavoritesForced=$onboardingFavoritesForced, " +
      "peltedorPosition=$peltedorPosition, " +
      "fullScreenAds=$fullScreenAds, " +
      "topBarPromoButtons=$topBarPromoButtons, " +
      "aiDisabled=$aiDisabled, " +
      "homePortfolioHealthBannerEnabled=$homePortfolioHealthBannerEnabled)"
  }
}
