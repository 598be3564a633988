/*
 * Groups the optional Coinzilla configs for five placements, each under the same JSON key that
 * RemoteConfig uses for its own ad of that placement, and compares them by value through
 * CoinzillaAdConfig's equals.
 */
package app.ads3

import json.JsonField

/** Coinzilla ad configuration for each placement. */
class CoinzillaAds(
  @field:JsonField("top_ad") val topAd: CoinzillaAdConfig?,
  @field:JsonField("list_ad") val listAd: CoinzillaAdConfig?,
  @field:JsonField("cd_ad_n") val coinDetailsAd: CoinzillaAdConfig?,
  @field:JsonField("hp_ad") val homePageAd: CoinzillaAdConfig?,
  @field:JsonField("s_ad") val searchAd: CoinzillaAdConfig?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CoinzillaAds) return false
    if (topAd != other.topAd) return false
    if (listAd != other.listAd) return false
    if (coinDetailsAd != other.coinDetailsAd) return false
    if (homePageAd != other.homePageAd) return false
    if (searchAd != other.searchAd) return false

    return true
  }

  /**
   * Every field is nullable, so the seed is 0 when topAd is null; with all five null each step
   * gives 31*0 + 0 and the result is 0.
   */
  override fun hashCode(): Int {
    var result = topAd?.hashCode() ?: 0
    result = 31 * result + (listAd?.hashCode() ?: 0)
    result = 31 * result + (coinDetailsAd?.hashCode() ?: 0)
    result = 31 * result + (homePageAd?.hashCode() ?: 0)
    result = 31 * result + (searchAd?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "CoinzillaDTO(topAd=$topAd, listAd=$listAd, coinDetailsAd=$coinDetailsAd, homePageAd=$homePageAd, searchAd=$searchAd)"
  }
}
