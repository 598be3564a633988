package app.analytics

import android.content.Context
import android.util.TypedValue

// TEMP core: the app.analytics extension functions (ExtensionsKt) are core's; only the one the
// shared widgets call is written here.

/** The colour the context's theme gives this attribute. */
fun Int.resolveThemeColor(context: Context, resolveRefs: Boolean): Int {
    val value = TypedValue()
    context.theme.resolveAttribute(this, value, resolveRefs)
    return value.data
}

/** dp converted to whole pixels of the context's screen. */
fun Context.dpToPixels(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt()
