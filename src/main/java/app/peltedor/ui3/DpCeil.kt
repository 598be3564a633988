package app.peltedor.ui3

import android.content.res.Resources
import kotlin.math.ceil

// [dp] in pixels, rounded up (PeltedorHeaderContainer).
internal fun dpCeil(dp: Int): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()
