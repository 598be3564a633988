package ui

import android.graphics.drawable.GradientDrawable
import android.view.View

// The interactive sheet's rounded row and button.

/** Rounded, optionally stroked backgrounds for views built in code. */
object ViewBackgrounds {
    /**
     * A [fillColor] rectangle with the four corner radii (top-left, top-right, bottom-right,
     * bottom-left, in pixels) and a [strokeWidth]-pixel border of [strokeColor] (none when 0).
     */
    @JvmStatic
    fun createBackground(
        view: View, fillColor: Int, topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float,
        strokeColor: Int, strokeWidth: Int,
    ): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(fillColor)
        cornerRadii = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
        if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
    }
}
