package extensions

import android.content.Context
import android.util.TypedValue
import app.analytics.resolveThemeColor as resolveColorAttr

/** [dp] density-independent pixels in pixels of [context]'s display (the analytics gauge's strokes and marks). */
fun dpToPx(dp: Float, context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

/** The colour the theme of [context] gives the attribute [attr] (following references when [resolveRefs]). */
fun resolveThemeColor(attr: Int, context: Context, resolveRefs: Boolean): Int = attr.resolveColorAttr(context, resolveRefs)
