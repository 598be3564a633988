package util

import android.content.Context
import android.util.TypedValue
import com.fenmetix.crypto.models.Coin

/** Theme lookups of the coin details screen. */
object ThemeUtils {
    /** The user's dark-mode setting. */
    @JvmStatic
    fun isDarkMode(): Boolean = com.fenmetix.crypto.util.UserPref.isDarkMode()

    /** The colour a theme attribute resolves to, 0 when the theme does not set it. */
    @JvmStatic
    fun getColorFromAttr(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    /** A coin's own colour is used for the header only when the coin has one. */
    @JvmStatic
    fun canUseCoinColor(coin: Coin): Boolean = coin.color != 0
}
