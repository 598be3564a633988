package analytics

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import androidx.core.graphics.ColorUtils

/**
 * A tint from a picture (the OAuth page's OauthFragmentAction kind 0 tints its background after the exchange's
 * logo): the picture's dominant colour (the average of its opaque pixels, sampled on a grid) laid over
 * [baseColor] at [weight].
 */
fun getDominantTintList(bitmap: Bitmap, baseColor: Int, weight: Float): ColorStateList {
    var r = 0L
    var g = 0L
    var b = 0L
    var n = 0L
    val step = maxOf(1, minOf(bitmap.width, bitmap.height) / 16)
    for (x in 0 until bitmap.width step step) for (y in 0 until bitmap.height step step) {
        val c = bitmap.getPixel(x, y)
        if (Color.alpha(c) < 128) continue
        r += Color.red(c); g += Color.green(c); b += Color.blue(c); n++
    }
    if (n == 0L) return ColorStateList.valueOf(baseColor)
    val dominant = Color.rgb((r / n).toInt(), (g / n).toInt(), (b / n).toInt())
    return ColorStateList.valueOf(ColorUtils.blendARGB(baseColor, dominant, weight))
}
