/*
 * Pairs a creative id with its optional ad; equality and hashCode take both, and the nested ad is
 * compared through CoinzillaAd's full-field equals.
 */
package app.ads3

import json.JsonField

class CoinzillaAdResponse(
  @field:JsonField("creativeId") val creativeId: String,
  @field:JsonField("ad") val ad: CoinzillaAd?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CoinzillaAdResponse) return false

    if (creativeId != other.creativeId) return false
    if (ad != other.ad) return false

    return true
  }

  override fun hashCode(): Int {
    var result = creativeId.hashCode()
    result = 31 * result + (ad?.hashCode() ?: 0)
    return result
  }

  /**
   * Prints creativeId under the name id.
   */
  override fun toString(): String {
    return "CoinzillaAdResponseDTO(id=$creativeId, ad=$ad)"
  }
}
