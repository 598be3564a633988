package app.peltedor.ui3

import android.content.res.Resources
import kotlin.math.ceil

// stories_sdk (session 33): written from its caller (the first commit's PeltedorHeaderContainer): [dp] in pixels,
// rounded up.
internal fun dpCeil(dp: Int): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()
