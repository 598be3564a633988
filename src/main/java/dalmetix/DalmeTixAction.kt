package dalmetix

import com.fenmetix.crypto.portfolio.connection.add_any.DalmeTixFragment
import app.portfolio6.PortfolioViewModel

// Actions of DalmeTixFragment; actionId picks which one runs.
class DalmeTixAction(val fragment: DalmeTixFragment, val actionId: Int) : Function0<Any> {
    /**
     * Only the default branch returns a real value, the adapter; the others return Unit.
     */
    override fun invoke(): Any {
        val dalmeTixFragment: DalmeTixFragment = this.fragment
        // conn2 s30: kinds 0 and 1 are built; the other kinds wait in DalmeTixAction.2.kt (src/pending).
        when (this.actionId) {
            0 -> {
                val portfolioViewModel: PortfolioViewModel = dalmeTixFragment.viewModel as PortfolioViewModel
                // Setting the event to the current portfolio re-emits it so observers react again.
                portfolioViewModel.errorEvent.setValue(portfolioViewModel.currentPortfolio)
                return Unit
            }

            1 -> {
                dalmeTixFragment.openPortfolio(
                    (dalmeTixFragment.viewModel as PortfolioViewModel).currentPortfolio
                )
                return Unit
            }
        }
        return Unit
    }
}
