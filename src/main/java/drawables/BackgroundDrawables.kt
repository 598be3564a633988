package drawables

import android.graphics.drawable.GradientDrawable

// TextLayerView's round and soft backgrounds.

/** A filled rectangle of [color] with corners of [radius] px. */
fun getBackgroundGradientDrawable(color: Int, radius: Float): GradientDrawable =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = radius
    }
