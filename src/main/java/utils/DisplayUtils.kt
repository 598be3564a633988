/*
 * Turns a size in dp into pixels by the context's display metrics.
 */
package utils

import android.content.Context
import android.util.TypedValue

object DisplayUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
