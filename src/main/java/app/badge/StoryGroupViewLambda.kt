/*
 * Builds one child view for a ClickableContainer, chosen by kind: a cover card, a badge, an
 * animated border, a thumbnail card or a gradient overlay. Every kind reads the container's
 * settings, which must be non-null or the !! throws.
 */
package app.badge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.FrameLayout
import peltedor.ui.AnimatedStatusView
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.data.VerticalAlignment
import com.fentavio.peltedor.util.ui.STRCardView

internal class StoryGroupViewLambda(
  val context: Context,
  val view: ClickableContainer,
  val kind: Int
) : Function0<Any> {
  override fun invoke(): Any = when(kind) {
    0 -> STRCardView(context, null).apply {
      cardElevation = 0f
      radius = view.cornerRadius
      setCardBackgroundColor(view.settings!!.baseCover.backgroundColor)
    }
    // The badge position maps to StoryPosition by ordinal, so both enums must list their positions
    // in the same order.
    1 -> BadgeView(context, view.settings!!.baseCover.let { BadgeSettings(BadgeLayout(StoryPosition.values()[it.badgePosition.ordinal], it.badgeOffset, it.width)) })
    // The flag passed in is true only when border animation is Disabled.
    2 -> AnimatedStatusView(context, view.settings!!.baseCover.borderAnimation == StoryGroupAnimation.Disabled).apply {
      _borderDistance = view.borderDistance
      _borderThickness = view.borderThickness
      _borderRadius = view.settings!!.baseCover.borderRadius
    }
    3 -> STRCardView(context, null).apply {
      cardElevation = 0f
      radius = view.settings!!.energized.thumbnailRadius.toFloat()
      setCardBackgroundColor(Color.TRANSPARENT)
    }
    else -> FrameLayout(context).apply {
      // A top cover makes the gradient run bottom to top, which puts the black end at the top, on
      // the cover's side. Any other position puts black at the bottom.
      val orientation = if(view.settings!!.energized.coverPosition == VerticalAlignment.Top) {
        GradientDrawable.Orientation.BOTTOM_TOP
      } else {
        GradientDrawable.Orientation.TOP_BOTTOM
      }
      val colors = intArrayOf(Color.TRANSPARENT, Color.BLACK)
      background = GradientDrawable(orientation, colors).apply {
        gradientType = GradientDrawable.LINEAR_GRADIENT
      }
      alpha = 0.4f
    }
  }
}
