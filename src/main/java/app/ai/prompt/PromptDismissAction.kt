/*
 * Serves both as the factory for AiPromptView's lazy adapter and as that adapter's second
 * callback. Kind 0 dispatches index -1 with no query and enableDrag true; any other kind builds an
 * ItemAdapter wired to kind 0.
 */
package app.ai.prompt

import app.dispatch3.DispatchingLambda
import app.question.adapter.ItemAdapter

class PromptDismissAction(private val owner: AiPromptView, private val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val entryIndex = AiPromptView.MODE_OVERLAY
                owner.dispatchResult(-1, null, true)
                return Unit
            }
            else -> return ItemAdapter(DispatchingLambda(owner, 11), PromptDismissAction(owner, 0)::invoke)
        }
    }
}
