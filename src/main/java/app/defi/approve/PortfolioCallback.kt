package app.defi.approve

import app.coins.sync.ActionPortfoliosCallback
import earn.EarnProtocolDetailViewModel
import app.holders.BaseViewModel
import app.portfolio.PortfolioResolver
import app.portfolio.action.Earn
import app.values.CoinPropertyUtils
import com.fenmetix.crypto.models_kt.ActionPortfolioModel

// Kinds 0 (DefiApproveViewModel) and 2 (ActionPortfolioChooserViewModel) wait in PortfolioCallback.2.kt
// (src/pending) with their view models.
/**
 * The kind value picks which concrete view model the owner is cast to; a kind that doesn't match
 * the owner's type fails with a ClassCastException at the cast.
 */
internal class PortfolioCallback(
    private val owner: BaseViewModel,
    kind: Int
) : ActionPortfoliosCallback(kind) {

    override fun onResult(portfolios: ArrayList<*>, walletConnectSessions: ArrayList<*>) {
        when (kind) {
            KIND_EARN_PROTOCOL -> {
                val dataList = ArrayList<ActionPortfolioModel>().apply {
                    @Suppress("UNCHECKED_CAST")
                    addAll(CoinPropertyUtils.filterByWalletTypes(portfolios as ArrayList<ActionPortfolioModel>, walletConnectSessions))
                }
                val vm = owner as EarnProtocolDetailViewModel
                vm.selectedPortfolio = PortfolioResolver.resolve(Earn(vm.portfolioPreselection, vm.blockchain), dataList)
                vm.refreshProtocol()
            }
        }
    }

    /**
     * On error the earn screen still refreshes, exactly as on success.
     */
    override fun onError(errorMessage: String?) {
        when (kind) {
            KIND_EARN_PROTOCOL -> {
                (owner as EarnProtocolDetailViewModel).refreshProtocol()
            }
        }
    }

    companion object {
        private const val KIND_EARN_PROTOCOL = 1
    }
}
