/*
 * Delivers a result to the owner's buttonClickListener later, looking the listener up only when
 * invoked.
 */
package app.ai.prompt

class PromptResultCallback(private val owner: AiPromptView, private val flag: Boolean, private val text: String?, private val code: Int) : () -> Unit {

    override fun invoke() {
        owner.buttonClickListener?.invoke(flag, text, code)
    }
}
