package app.peltedor.drawables

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

// stories_sdk (session 33): written from its caller (the first commit's StoryViewHolder, the story header's
// sponsor label): a rounded background in one colour, with an optional outline.
internal object BackgroundFactory {
    fun createRoundedBackground(view: View, color: Int, radius: Float, strokeColor: Int? = null, strokeWidth: Int = 0): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(color)
            if (strokeColor != null) setStroke(strokeWidth, strokeColor)
        }
}
