package app.analytics

import android.content.Context
import android.util.TypedValue
import androidx.fragment.app.Fragment

/**
 * Density conversions the chart renderers, markers and screens call as `app.analytics.dpToPx`:
 * this many dp in pixels on [context]'s display.
 */
fun Float.dpToPx(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)

/** [dp] in whole pixels on this fragment's display (rounded; a fragment not attached throws). */
fun Fragment.dpToPx(dp: Int): Int = Math.round(dp.toFloat().dpToPx(requireContext()))
