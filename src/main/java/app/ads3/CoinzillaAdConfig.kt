/*
 * Holds the Coinzilla zone and priority for one placement, with value equality over just those two
 * fields.
 */
package app.ads3

import app.ads2.AdConfigBase
import json.JsonField

class CoinzillaAdConfig(
  @field:JsonField("zone_id") val zoneId: String,
  @field:JsonField("priority") override val priority: Int?
) : AdConfigBase() {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CoinzillaAdConfig) return false
    if (zoneId != other.zoneId) return false
    if (priority != other.priority) return false

    return true
  }

  /**
   * With zoneId hash h and priority 5 this returns 31*h + 5; a null priority gives 31*h.
   */
  override fun hashCode(): Int {
    var result = zoneId.hashCode()
    result = 31 * result + (priority?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "CoinzillaAdConfigDTO(zoneId=$zoneId, priority=$priority)"
  }
}
