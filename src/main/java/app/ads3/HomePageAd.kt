/*
 * Models the home page ad read from JSON: id, text, image, link and web-view URL, plus flags, a
 * refresh rate in hours, a priority and a list of excluded packages. Only id is non-null. equals
 * and hashCode cover all twelve fields in one order, so the two agree.
 */
package app.ads3

import json.JsonField

class HomePageAd(
  @field:JsonField("i") val id: String,
  @field:JsonField("t") val title: String?,
  @field:JsonField("st") val subTitle: String?,
  @field:JsonField("ut") val userType: String?,
  @field:JsonField("isAd") val isAd: Boolean?,
  @field:JsonField("l") val image: String?,
  @field:JsonField("a") val adLink: String?,
  @field:JsonField("isc") val isClosable: Boolean?,
  @field:JsonField("rrh") val refreshRateHours: Int?,
  @field:JsonField("ep") val excludedPackages: List<String>?,
  @field:JsonField("priority") val priority: Int?,
  @field:JsonField("awu") val adWebViewUrl: String?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is HomePageAd) return false

    if (id != other.id) return false
    if (title != other.title) return false
    if (subTitle != other.subTitle) return false
    if (userType != other.userType) return false
    if (isAd != other.isAd) return false
    if (image != other.image) return false
    if (adLink != other.adLink) return false
    if (isClosable != other.isClosable) return false
    if (refreshRateHours != other.refreshRateHours) return false
    // List equality is element by element and order-sensitive, so the same packages in another
    // order make the ads unequal; a null list also differs from an empty one.
    if (excludedPackages != other.excludedPackages) return false
    if (priority != other.priority) return false
    if (adWebViewUrl != other.adWebViewUrl) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (subTitle?.hashCode() ?: 0)
    result = 31 * result + (userType?.hashCode() ?: 0)
    // A null flag adds 0 while false adds 1237, so isAd null and isAd false give different hashes,
    // matching equals.
    result = 31 * result + (isAd?.hashCode() ?: 0)
    result = 31 * result + (image?.hashCode() ?: 0)
    result = 31 * result + (adLink?.hashCode() ?: 0)
    result = 31 * result + (isClosable?.hashCode() ?: 0)
    // Int hashes are the value itself, so refreshRateHours 6 adds 6.
    result = 31 * result + (refreshRateHours?.hashCode() ?: 0)
    result = 31 * result + (excludedPackages?.hashCode() ?: 0)
    result = 31 * result + (priority?.hashCode() ?: 0)
    result = 31 * result + (adWebViewUrl?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "HomePageAdDTO(id=$id, title=$title, subTitle=$subTitle, userType=$userType, isAd=$isAd, image=$image, adLink=$adLink, isClosable=$isClosable, refreshRateHours=$refreshRateHours, excludedPackages=$excludedPackages, priority=$priority, adWebViewUrl=$adWebViewUrl)"
  }
}
