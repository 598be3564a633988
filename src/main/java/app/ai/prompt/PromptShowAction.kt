/*
 * Positions and animates the AI prompt beside its floating button, run as a deferred action. Kind
 * 2 fits the question list into the screen width left of the button and then shows the panel. It
 * does this either directly or, after a width change, once the panel has laid out again as kind 1.
 * Kind 0 selects the button and slides and scales the whole prompt group in beside it. showPrompt
 * holds the placement that kinds 1 and 2 share.
 */
package app.ai.prompt

import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DashboardBinding2
import views.Logger

class PromptShowAction(private val binding: DashboardBinding2, private val view: AiPromptView, private val kind: Int = 0) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                (view.binding.secondaryView as AppCompatButton).isSelected = true
                val binding = this.binding
                val rootGroup = binding.rootView as ConstraintLayout
                val secondaryView = binding.secondaryView as AppCompatButton
                rootGroup.x = secondaryView.x
                val buttonY = secondaryView.y
                // Starts the group at the button's x, with its bottom 70dp below the button's top,
                // before the animation slides it left.
                rootGroup.y = buttonY - rootGroup.height + Logger.dpToPx(view.context, 70)
                val animator = rootGroup.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                val targetX = secondaryView.x - rootGroup.width
                val context = view.context
                // Ends with the group's right edge 14dp past the button's left edge; for example,
                // button x 900, group width 600 and 14dp as 37px give x 337.
                animator.x(targetX + Logger.dpToPx(context, 14)).setInterpolator(OvershootInterpolator()).setListener(null).setDuration(300L).start()
            }
            1 -> Companion.showPrompt(binding, view)
            else -> {
                val binding = this.binding
                // Reserves the button's width plus 25dp. The list may use only the screen width
                // that remains; for example, 1080 minus (150 + 66) gives 864.
                val parentWidth = (binding.secondaryView as AppCompatButton).width + Logger.dpToPx(view.context, 25)
                val newWidth = Logger.getWidth(Logger.getScreenSize(view.context)) - parentWidth
                val quinaryView = binding.quinaryView as RecyclerView
                // Shrink the question list when it would not fit beside the floating button.
                if (quinaryView.width > newWidth) {
                    val layoutParams = quinaryView.layoutParams
                    // Without layout params the width stays unchanged, but the wait for layout
                    // below still happens.
                    if (layoutParams != null) {
                        layoutParams.width = newWidth
                        quinaryView.layoutParams = layoutParams
                    }
                    val tertiaryView = binding.tertiaryView as ConstraintLayout
                    // Defers showPrompt until the width change has been laid out, so the sizes it
                    // reads reflect the narrower list.
                    Logger.runAfterLayout(tertiaryView, PromptShowAction(binding, view, 1))
                } else {
                    Companion.showPrompt(binding, view)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun showPrompt(binding: DashboardBinding2, view: AiPromptView) {
            val rootGroup = binding.rootView as ConstraintLayout
            val secondaryView = binding.secondaryView as AppCompatButton
            // Uses the same end position as kind 0's animation but sets it directly: right edge
            // 14dp right of the button's left edge, bottom 70dp below the button's top.
            rootGroup.x = secondaryView.x - rootGroup.width + Logger.dpToPx(view.context, 14)
            rootGroup.y = secondaryView.y - rootGroup.height + Logger.dpToPx(view.context, 70)
            (binding.tertiaryView as ConstraintLayout).animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setInterpolator(OvershootInterpolator()).setDuration(300L).setListener(null).start()
            val quaternaryView = view.binding.senaryView
            quaternaryView.visibility = View.VISIBLE
            val showAction = view.onHidden
            // onHidden is called last, after senaryView has been made visible.
            showAction?.invoke()
        }
    }
}
