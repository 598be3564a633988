package coins

import android.content.Context
import android.content.res.ColorStateList
import android.widget.CompoundButton
import com.fenmetix.crypto.models.Coin
import util.ThemeUtils

/**
 * Coin colours for the alerts tab (home.alerts.custom_alerts.CustomAlertsFragment): the coin's own colour
 * where it has one, else the theme's accent.
 */
object CoinColorUtils {

    /** The coin's colour, or the theme's accent when it has none (or there is no coin). */
    @JvmStatic
    fun getCoinColor(context: Context, coin: Coin?): Int =
        if (coin != null) ThemeUtils.getCoinColor(context, coin)
        else ThemeUtils.getColorFromAttr(context, android.R.attr.colorAccent)

    @JvmStatic
    fun hasCoinColor(coin: Coin?): Boolean = coin != null && ThemeUtils.hasCoinColor(coin)

    /** The switch's thumb in [color] when on; its track in [trackColor] when on. Off, both stay light grey. */
    @JvmStatic
    fun tintSwitch(switch: CompoundButton, color: Int, trackColor: Int) {
        val states = arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf())
        val off = android.graphics.Color.LTGRAY
        if (switch is android.widget.Switch) {
            switch.thumbTintList = ColorStateList(states, intArrayOf(color, off))
            switch.trackTintList = ColorStateList(states, intArrayOf(trackColor, off))
        } else if (switch is androidx.appcompat.widget.SwitchCompat) {
            switch.thumbTintList = ColorStateList(states, intArrayOf(color, off))
            switch.trackTintList = ColorStateList(states, intArrayOf(trackColor, off))
        }
    }
}
