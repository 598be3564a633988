package util

import android.content.res.Resources
import android.graphics.Rect

// PeltedorVerticalFeedView2 pins a story's width to the screen's.
object ScreenUtils {
    fun getScreenSize(): Rect {
        val metrics = Resources.getSystem().displayMetrics
        return Rect(0, 0, metrics.widthPixels, metrics.heightPixels)
    }
}
