package util

import android.content.Context
import android.graphics.BlurMaskFilter
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.fenmetix.crypto.R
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

    /** Whether the coin brings a colour of its own (else the theme's accent stands for it). */
    @JvmStatic
    fun hasCoinColor(coin: Coin): Boolean = coin.hasColor()

    /** The coin's colour, or the theme's accent when it has none. */
    @JvmStatic
    fun getCoinColor(context: Context, coin: Coin): Int =
        if (hasCoinColor(coin)) coin.color else getColorFromAttr(context, android.R.attr.colorAccent)

    /** A link as shown to the user: its host and path, without scheme, "www." or a trailing slash. */
    @JvmStatic
    fun getDisplayUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        val uri = Uri.parse(url)
        val host = uri.host ?: return url
        return (host.removePrefix("www.") + (uri.path ?: "")).trimEnd('/')
    }

    /** Blurs a text (the locked score), so it can be seen to be there but not read. */
    @JvmStatic
    fun blurText(view: TextView) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        view.paint.maskFilter = BlurMaskFilter(view.textSize / 3, BlurMaskFilter.Blur.NORMAL)
    }

    /** Theme of the app's dialogs. */
    @JvmStatic
    fun getDialogTheme(): Int = com.fenmetix.crypto.util.UiUtils.getDialogTheme()

    /** The colour a theme attribute resolves to (the pump history's rise colour); [getColorFromAttr]. */
    @JvmStatic
    fun getThemeColor(context: Context, attr: Int): Int = getColorFromAttr(context, attr)
}
