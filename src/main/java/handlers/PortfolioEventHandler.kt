package handlers

import app.analytics.showFragmentMessage
import androidx.fragment.app.Fragment
import portfolio.edit.EditPortfolioViewModel

/**
 * The observer of a portfolio screen's events, `kind` picking the screen. Kind 25
 * (BaseEditPortfolioFragment, the edit view model's progressEvent): a refused save shows the server's
 * message; a kept one leaves the closing to syncPortfolio.
 */
class PortfolioEventHandler(
    private val kind: Int,
    private val fragment: Fragment,
    private val viewModel: Any?,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            25 -> {
                val state = value as EditPortfolioViewModel.State?
                if (state is EditPortfolioViewModel.State.Error) {
                    fragment.showFragmentMessage(state.message)
                }
            }
            else -> Unit
        }
    }
}
