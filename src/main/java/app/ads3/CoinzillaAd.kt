/*
 * Holds one Coinzilla creative as read from JSON, with each property's key in a JsonField
 * annotation on its backing field, and gives it value semantics by hand: equals, hashCode and
 * toString all walk the same eleven fields in the same order. The private img, website and name
 * still count in equality, so two ads that differ only there are unequal even though callers
 * cannot read those fields; img is exposed only through imageUrl.
 */
package app.ads3

import json.JsonField

class CoinzillaAd(
  @field:JsonField("creativeId") private val creativeId: String,
  @field:JsonField("title") val title: String?,
  @field:JsonField("img") private val img: String?,
  @field:JsonField("thumbnail") val thumbnail: String?,
  @field:JsonField("description") val description: String?,
  @field:JsonField("description_short") val descriptionShort: String?,
  @field:JsonField("cta_button") val ctaButton: String?,
  @field:JsonField("website") private val website: String?,
  @field:JsonField("name") private val name: String?,
  @field:JsonField("url") val url: String?,
  @field:JsonField("impressionUrl") val impressionUrl: String?
) {
  /** The creative's image (`img`; app.utils.AppHelpers.toCoinzillaAdModel reads it). */
  val imageUrl: String? get() = img

  /**
   * Compares field by field and stops at the first difference; only creativeId is non-null, and
   * for the other fields two nulls count as equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CoinzillaAd) return false

    if (creativeId != other.creativeId) return false
    if (title != other.title) return false
    if (img != other.img) return false
    if (thumbnail != other.thumbnail) return false
    if (description != other.description) return false
    if (descriptionShort != other.descriptionShort) return false
    if (ctaButton != other.ctaButton) return false
    if (website != other.website) return false
    if (name != other.name) return false
    if (url != other.url) return false
    if (impressionUrl != other.impressionUrl) return false

    return true
  }

  /**
   * Folds the fields with the usual 31 multiplier, a null adding 0, so it agrees with equals; Int
   * overflow simply wraps.
   */
  override fun hashCode(): Int {
    var result = creativeId.hashCode()
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (img?.hashCode() ?: 0)
    result = 31 * result + (thumbnail?.hashCode() ?: 0)
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + (descriptionShort?.hashCode() ?: 0)
    result = 31 * result + (ctaButton?.hashCode() ?: 0)
    result = 31 * result + (website?.hashCode() ?: 0)
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (url?.hashCode() ?: 0)
    result = 31 * result + (impressionUrl?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "CoinzillaAdDTO(id=$creativeId, title=$title, img=$img, thumbnail=$thumbnail, description=$description, descriptionShort=$descriptionShort, ctaButton=$ctaButton, website=$website, name=$name, url=$url, impressionUrl=$impressionUrl)"
  }
}
