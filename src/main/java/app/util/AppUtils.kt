package app.util

import android.os.Bundle
import com.fenmetix.crypto.models.Coin

/**
 * The members app.callbacks2.CoinOverviewHandler calls: the notes sheet's arguments, the coin header's shadow colour.
 */
object AppUtils {

    /** A bundle of the pairs' strings and ints (the values the notes sheet takes). */
    @JvmStatic
    fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    /** A coin the server gives a colour of its own. */
    @JvmStatic
    fun isColoredCoin(coin: Coin): Boolean = coin.hasColor()
}
