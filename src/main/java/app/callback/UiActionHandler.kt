package app.callback

import app.captcha.CaptchaResult
import app.placeholder.MultiTypeViewHolder
import home.model.NotablePortfolioModel
import errors.ErrorNotifier
import profile.username.EditUsernameViewModel

// Kind 9 (the username edit's captcha answer, PortfolioResponseCallback2 kind 6) and kind 0 (a notable portfolio row's
// tap, shared_ui s30) are here; the other kinds wait in
// UiActionHandler.2.kt.
/**
 * One callback type shared by many screens: caseId picks the branch, and captured and outer are
 * cast to the types that branch expects, so a mismatched pair fails with ClassCastException on the
 * first invoke.
 */
class UiActionHandler(val caseId: Int, val captured: Any?, val outer: Any?) : Function1<Any?, Unit> {
    /**
     * Lets a lambda be passed as captured; it only widens the type and forwards to the primary
     * constructor.
     */
    constructor(caseId: Int, captured: Function1<*, *>, outer: Any?) : this(caseId, captured as Any?, outer)

    override fun invoke(it: Any?) {
        when (caseId) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val onItemClick = captured as (Any?) -> Unit
                onItemClick(((outer as MultiTypeViewHolder).boundItem as NotablePortfolioModel).token)
                Unit
            }
            9 -> {
                val value = it as CaptchaResult
                val viewModel = outer as EditUsernameViewModel
                @Suppress("UNCHECKED_CAST") val block = captured as (String?) -> Unit
                if (value.success) {
                    // Loading is turned on before the block runs, so the block can end it.
                    viewModel.loading.value = true
                    block(value.data)
                } else ErrorNotifier.showError(value.data, viewModel.errorMessage)
                Unit
            }
        }
    }
}
