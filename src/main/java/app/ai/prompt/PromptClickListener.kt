/*
 * Routes a click on one of AiPromptView's children by kind. Kind 0 opens the questions. Kind 1
 * either opens them or dispatches index -1 with no query. Any other kind hides the prompt.
 */
package app.ai.prompt

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class PromptClickListener(private val owner: AiPromptView, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> owner.showQuestions()
            1 -> {
                val binding = owner.binding
                val rootGroup = binding.rootView as ConstraintLayout
                // Open the questions only while the prompt is shown and the questions are still hidden.
                if (rootGroup.visibility == View.VISIBLE && (binding.tertiaryView as ConstraintLayout).visibility != View.VISIBLE) {
                    owner.showQuestions()
                } else {
                    // Reached when the prompt is closed or the questions are already open. With
                    // nothing shown, the result goes straight to buttonClickListener.
                    owner.dispatchResult(-1, null, false)
                }
            }
            else -> owner.hidePrompt(null)
        }
    }
}
