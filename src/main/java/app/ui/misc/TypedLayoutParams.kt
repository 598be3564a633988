package app.ui.misc

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Layout params that fall back to WRAP_CONTENT when width or height is not set.
 */
class TypedLayoutParams(c: Context, attrs: AttributeSet) : LinearLayout.LayoutParams(c, attrs) {
    override fun setBaseAttributes(a: TypedArray, widthAttr: Int, heightAttr: Int) {
        // -2 is WRAP_CONTENT. The base class throws when layout_width or layout_height is missing,
        // while this falls back instead.
        val widthValue = if (a.hasValue(widthAttr)) a.getLayoutDimension(widthAttr, "layout_width") else -2
        width = widthValue

        val heightValue = if (a.hasValue(heightAttr)) a.getLayoutDimension(heightAttr, "layout_height") else -2
        height = heightValue
    }
}
