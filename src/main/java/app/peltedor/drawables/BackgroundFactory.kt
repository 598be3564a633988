package app.peltedor.drawables

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View

// A rounded background in one colour, with an optional outline (StoryViewHolder, the story header's
// sponsor label).
internal object BackgroundFactory {
    fun createRoundedBackground(view: View, color: Int, radius: Float, strokeColor: Int? = null, strokeWidth: Int = 0): Drawable =
        GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(color)
            if (strokeColor != null) setStroke(strokeWidth, strokeColor)
        }
}
