/*
 * Builds a fresh cover view for a group on each invoke, choosing the kind by type. Type 0 gives a
 * flat STRCardView with the group's corner radius and background colour. Type 1 gives a BadgeView
 * built from the group settings. Any other value gives an AnimatedStatusView whose border values
 * are copied from the group and its cover setting.
 */
package app.badge

import android.content.Context
import android.view.View
import androidx.cardview.widget.CardView
import app.avatar.AnimatedStatusView
import com.fentavio.peltedor.StoryGroupAnimation
import com.fentavio.peltedor.util.ui.STRCardView

class GroupViewProvider(
    private val context: Context,
    private val group: GroupMeta,
	private val type: Int,
) : () -> View {
	override fun invoke(): View {
		return when (type) {
			0 -> {
				val result: CardView
				result = STRCardView(context, null)
				// Zero elevation draws the card without a shadow.
				result.cardElevation = 0f
				result.radius = group.cornerRadius.toFloat()
				result.setCardBackgroundColor(group.settings.baseCoverSetting.backgroundColor)
				result
			}
			1 -> {
				val result: View
				result = BadgeView(context, group.settings)
				result
			}
			else -> {
				val result: View
				// The second argument is true only when the cover's border animation is Disabled.
				result = AnimatedStatusView(
					context,
					(group.settings.baseCoverSetting.borderAnimation == StoryGroupAnimation.Disabled),
				).apply {
					_borderDistance = group.borderDistance
					_borderThickness = group.borderThickness
					_borderRadius = group.settings.baseCoverSetting.borderRadius
				}
				result
			}
		}
	}
}
