package app.ai.prompt

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The views of the AI prompt layout (view_ai_prompt, 2131558911) that [AiPromptView] inflates into
 * itself. Written from its callers (AiPromptView, PromptShowAction, the prompt's animation end and
 * AskAiPromptCoroutine name these fields): the first commit's binding class for this layout is
 * missing (R8 merged it into a generic holder).
 */
class AiPromptBinding(
    private val root: RelativeLayout,
    /** The floating AI button. */
    @JvmField val buttonAi: AppCompatButton,
    @JvmField val ivAiSparkle: AppCompatImageView,
    /** The prompt's text part inside the bubble; hidden when the questions show. */
    @JvmField val layoutAi: ConstraintLayout,
    /** The bubble that grows out of the button. */
    @JvmField val layoutAiPrompt: ConstraintLayout,
    /** The bubble of suggested questions. */
    @JvmField val layoutAiQuestions: ConstraintLayout,
    @JvmField val rvAiQuestions: RecyclerView,
    @JvmField val tvAiPrompt: AppCompatTextView,
    /** Covers the screen while the prompt shows; a tap on it closes the prompt. */
    @JvmField val viewInvisible: View,
) : ViewBinding {
    override fun getRoot(): View = root
}
