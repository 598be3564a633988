package app.ai.prompt

import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import views.Logger

/**
 * Kind 0 animates the prompt out from the button, 1 positions and reveals the questions, and any
 * other kind first fits the list width.
 */
class PromptShowAction(private val binding: AiPromptBinding, private val view: AiPromptView, private val kind: Int = 0) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                (view.binding.buttonAi as AppCompatButton).isSelected = true
                val binding = this.binding
                val layoutAiPrompt = binding.layoutAiPrompt as ConstraintLayout
                val buttonAi = binding.buttonAi as AppCompatButton
                // The prompt starts at the button's x and then animates left by its own width,
                // less 14dp, so it ends beside the button.
                layoutAiPrompt.x = buttonAi.x
                val buttonY = buttonAi.y
                // The bottom edge sits 70dp below the button's top, so the prompt overlaps the
                // button vertically.
                layoutAiPrompt.y = buttonY - layoutAiPrompt.height + Logger.dpToPx(view.context, 70)
                val animator = layoutAiPrompt.animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f)
                val targetX = buttonAi.x - layoutAiPrompt.width
                val context = view.context
                animator.x(targetX + Logger.dpToPx(context, 14)).setInterpolator(OvershootInterpolator()).setListener(null).setDuration(300L).start()
            }
            1 -> Companion.showPrompt(binding, view)
            else -> {
                val binding = this.binding
                // Width kept free for the button: its width plus 25dp of spacing.
                val parentWidth = (binding.buttonAi as AppCompatButton).width + Logger.dpToPx(view.context, 25)
                val newWidth = Logger.getWidth(Logger.getScreenSize(view.context)) - parentWidth
                val rvAiQuestions = binding.rvAiQuestions as RecyclerView
                // Shrink the question list when it would not fit beside the floating button.
                if (rvAiQuestions.width > newWidth) {
                    val layoutParams = rvAiQuestions.layoutParams
                    if (layoutParams != null) {
                        layoutParams.width = newWidth
                        rvAiQuestions.layoutParams = layoutParams
                    }
                    val layoutAiQuestions = binding.layoutAiQuestions as ConstraintLayout
                    // Positioning reads the new sizes, so it waits for the next layout pass
                    // instead of running now.
                    Logger.runAfterLayout(layoutAiQuestions, PromptShowAction(binding, view, 1))
                } else {
                    Companion.showPrompt(binding, view)
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun showPrompt(binding: AiPromptBinding, view: AiPromptView) {
            val layoutAiPrompt = binding.layoutAiPrompt as ConstraintLayout
            val buttonAi = binding.buttonAi as AppCompatButton
            layoutAiPrompt.x = buttonAi.x - layoutAiPrompt.width + Logger.dpToPx(view.context, 14)
            layoutAiPrompt.y = buttonAi.y - layoutAiPrompt.height + Logger.dpToPx(view.context, 70)
            (binding.layoutAiQuestions as ConstraintLayout).animate().scaleX(1.0f).scaleY(1.0f).alpha(1.0f).setInterpolator(OvershootInterpolator()).setDuration(300L).setListener(null).start()
            val layoutAi = view.binding.viewInvisible
            layoutAi.visibility = View.VISIBLE
            val showAction = view.onHidden
            showAction?.invoke()
        }
    }
}
