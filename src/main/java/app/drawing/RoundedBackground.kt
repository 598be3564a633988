package app.drawing

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

// stories_sdk (written from its caller, app.badge.BadgeView): the badge's rounded background, a plain
// shape in [color] with corners of [radius] px.
fun roundedBackground(view: View, color: Int, radius: Float): Drawable =
    GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(color)
        cornerRadius = radius
    }
