/*
 * Converts dp values to pixels from the system display metrics and keeps a screen rectangle. From
 * that rectangle, getFittedRect derives the largest one with a 16:9 height-to-width ratio.
 * initScreenRect must run before screenRectPx or getFittedRect is read, or the lateinit field
 * throws.
 */
package app.peltedor.ui3

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import kotlin.math.roundToInt

object DimenConverter {
    lateinit var screenRectPx: Rect
        private set
    private val displayMetrics = lazy { Resources.getSystem().displayMetrics }

    /**
     * Takes density as densityDpi over 160: at 440 dpi, 10 dp gives 27.5.
     */
    fun dpToPxFloat(dp: Int): Float = Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT * dp
    /** No rounding: [dp] times the display density (the callers round or truncate it themselves). */
    fun dpToPx(dp: Number): Float = dp.toFloat() * displayMetrics.value.density

    /**
     * Rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5, which rounds to 28.
     */
    fun dpToPxInt(dp: Number): Int = (dp.toFloat() * displayMetrics.value.density).roundToInt()

    fun initScreenRect(context: Context) {
        // On API 35+ the top cutout inset and the bottom system bar inset are left out of the height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            val windowInfo = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).currentWindowMetrics
            val systemBarsInsetsPx = windowInfo.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            val displayCutoutInsetsPx = windowInfo.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.displayCutout())
            screenRectPx = Rect(
                0,
                0,
                displayMetrics.value.widthPixels,
                (displayMetrics.value.heightPixels - displayCutoutInsetsPx.top - systemBarsInsetsPx.bottom)
            )
        } else {
            screenRectPx = Rect(0, 0, displayMetrics.value.widthPixels, displayMetrics.value.heightPixels)
        }
    }

    fun getFittedRect(): Rect {
        // Screens at least 16:9 tall keep the full width, so 1080 by 2400 gives 1080 by 1920.
        // Shorter ones keep the height, so 1200 by 1920 gives 1080 by 1920.
        val isVertical = (screenRectPx.height().toFloat() / screenRectPx.width()) >= SLASH_RATIO
        return when {
            isVertical -> Rect(0, 0, screenRectPx.width(), (screenRectPx.width() * SLASH_RATIO).toInt())
            else -> Rect(0, 0, (screenRectPx.height() / SLASH_RATIO).toInt(), screenRectPx.height())
        }
    }

    private const val SLASH_RATIO = 16f / 9f
}
