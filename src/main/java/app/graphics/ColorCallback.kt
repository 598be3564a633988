package app.graphics

import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.airbnb.lottie.value.LottieFrameInfo
import com.airbnb.lottie.value.SimpleLottieValueCallback

/**
 * Every layer the key path reaches drawn in [color] (app.callbacks2.CoinOverviewHandler tints the coin
 * page's price animation with the coin's colour). [kind] is the
 * caller's own tag (3: the coin page); it doesn't change the tint.
 */
class ColorCallback(private val color: Int, private val kind: Int) : SimpleLottieValueCallback<ColorFilter> {
    override fun getValue(frameInfo: LottieFrameInfo<ColorFilter>): ColorFilter =
        PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP)
}
