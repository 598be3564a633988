/*
 * Holds one total-market widget's state: market cap and volume, BTC dominance with their change
 * values, last update time, background resource name and a layout-size flag. Each property maps to
 * a JSON key of the same name, and only identifier is read-only.
 */
package app.totalmarket

import json.JsonField
import app.widget.WidgetModel

data class TotalMarketWidgetModel(
    @JsonField("identifier") val identifier: Int,
    @JsonField("backgroundResName") var backgroundResName: String?,
    @JsonField("lastUpdateTime") var lastUpdateTime: Long,
    @JsonField("marketCap") var marketCap: Long,
    @JsonField("marketCapChange") var marketCapChange: Double,
    @JsonField("volume") var volume: Long,
    @JsonField("volumeChange") var volumeChange: Double,
    @JsonField("btcDominance") var btcDominance: Double,
    @JsonField("btcDominanceChange") var btcDominanceChange: Double,
    @JsonField("isSmallLayout") var isSmallLayout: Boolean,
) : WidgetModel
