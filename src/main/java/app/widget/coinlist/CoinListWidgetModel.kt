/*
 * Holds the saved settings and cached coins of one coin-list widget, serialized with Gson under
 * keys that match the property names.
 */
package app.widget.coinlist

import app.widget.WidgetModel
import com.fenmetix.crypto.models.Coin
import com.google.gson.annotations.SerializedName

/**
 * The identifier and the background stay fixed, while lastUpdateTime, coins and isSmallLayout are
 * vars that can be changed in place.
 */
data class CoinListWidgetModel(
    @SerializedName("identifier")
    val identifier: Int,
    @SerializedName("backgroundResName")
    val backgroundResName: String?,
    @SerializedName("lastUpdateTime")
    var lastUpdateTime: Long,
    @SerializedName("coins")
    var coins: List<Coin>?,
    @SerializedName("isSmallLayout")
    var isSmallLayout: Boolean
) : WidgetModel
