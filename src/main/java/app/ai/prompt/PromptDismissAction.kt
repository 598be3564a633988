package app.ai.prompt

import app.question.adapter.ItemAdapter

/**
 * Kind 0 dismisses the prompt with dragging re-enabled; any other kind builds the lazily created
 * question adapter.
 */
class PromptDismissAction(private val owner: AiPromptView, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val entryIndex = AiPromptView.MODE_OVERLAY
                owner.dispatchResult(-1, null, true)
                return Unit
            }
            // A tapped question is reported with its position and text, dragging re-enabled (the first
            // commit's merged lambda, app.dispatch3.DispatchingLambda kind 11, does this).
            else -> return ItemAdapter({ question, position -> owner.dispatchResult(position, question.text, true) }, { PromptDismissAction(owner, 0).invoke(); Unit })
        }
    }
}
