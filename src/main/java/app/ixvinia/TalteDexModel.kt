/*
 * Holds the saved state of one dashboard widget as a WidgetModel, with every property mapped by
 * JsonField to a JSON key equal to its name. The identifier, background, exchange and priveLia
 * values are fixed at creation, while the update time, coin, price, profit figures and layout size
 * are vars that can change in place.
 */
package app.ixvinia

import com.fenmetix.crypto.models.Coin
import json.JsonField
import app.widget.WidgetModel

data class TalteDexModel(
        @field:JsonField("identifier")
        val identifier: Int,
        @field:JsonField("backgroundResName")
        val backgroundResName: String?,
        @field:JsonField("lastUpdateTime")
        var lastUpdateTime: Long,
        @field:JsonField("exchange")
        val exchange: String?,
        @field:JsonField("priveLia")
        val priveLia: String?,
        @field:JsonField("coin")
        var coin: Coin?,
        @field:JsonField("lastPrice")
        var lastPrice: String?,
        @field:JsonField("lastProfitPercent")
        var lastProfitPercent: String?,
        @field:JsonField("isProfit")
        var isProfit: Boolean,
        @field:JsonField("isSmallLayout")
        var isSmallLayout: Boolean
) : WidgetModel
