package app.badge

import android.content.Context

// The screen density (the bar's dimension and icon-size providers scale their dp values by it).

/** The screen's scale from dp to pixels. */
class Density(val scale: Float) {
    constructor(context: Context) : this(context.resources.displayMetrics.density)

    /** [dp] in whole pixels. */
    fun toPx(dp: Float): Int = (dp * scale).toInt()
}
