/*
 * Holds the portfolio cache and two observable values: whether any wallet is selected, and a
 * connection state of any type.
 */
package ledger

import androidx.lifecycle.MutableLiveData
import app.portfolio.connection2.BaseConnectionViewModel
import app.portfolio2.PortfolioCache

class LedgerConnectionViewModel(
    val portfolioRepository: PortfolioCache
) : BaseConnectionViewModel() {

    val hasSelectedWallets = MutableLiveData<Boolean>()
    val connectionState = MutableLiveData<Any?>()
}
