package app.widget.coinlist

import app.widget.WidgetModel
import com.fenmetix.crypto.models.Coin
import jk.b_2

/**
 * identifier and backgroundResName are fixed, while update time, coins and the layout flag can be
 * changed in place.
 */
data class CoinListWidgetModel(
    @b_2("identifier")
    val identifier: Int,
    @b_2("backgroundResName")
    val backgroundResName: String?,
    @b_2("lastUpdateTime")
    var lastUpdateTime: Long,
    @b_2("coins")
    var coins: List<Coin>?,
    @b_2("isSmallLayout")
    var isSmallLayout: Boolean
) : WidgetModel
