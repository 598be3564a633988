package app.drawing

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

// The badge's rounded background (app.badge.BadgeView), a plain
// shape in [color] with corners of [radius] px.
fun roundedBackground(view: View, color: Int, radius: Float): Drawable =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = radius
    }
