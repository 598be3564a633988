/*
 * Holds a list slot that features one coin. It shares the one-based position rule with ListAd but
 * is typed LIST_AD_COIN.
 */
package app.ads2

import price.ListItemType
import com.fenmetix.crypto.models.Coin

/**
 * coin is a var and starts null, so a matching Coin can be set after the entry is built.
 */
data class ListAdCoin private constructor(
    override val id: String,
    var coin: Coin?,
    val userType: String?,
    val coinId: String?,
    val listPosition: Int,
    override val priority: Int?
) : AdConfigBase(), ListAdPosition {

    /**
     * Public entry point; always leaves coin and priority null.
     */
    constructor(id: String, userType: String?, coinId: String?, listPosition: Int) :
        this(id, null, userType, coinId, listPosition, null)

    override val position: Int
        get() = listPosition - 1

    override val type: ListItemType
        get() = ListItemType.LIST_AD_COIN

    /**
     * Same userType rule as FenmeTix ListAd, with no platform check.
     */
    fun isVisibleFor(isPro: Boolean, isHidden: Boolean) =
        !isHidden && !(userType == "pro" && !isPro) && !(userType == "free" && isPro)
}
