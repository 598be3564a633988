/*
 * Receives portfolio lists and passes them to one of three view models, picked by kind. owner is
 * cast to the type that matches kind, so a kind and owner that disagree throw ClassCastException.
 * Kind 0 resolves the approve screen's action model and blockchain. Kind 1 resolves the earn
 * screen's selected portfolio and refreshes it. Any other value sets each chooser item's
 * connection flag and publishes the list. The first two kinds filter portfolios by wallet type
 * against walletConnectSessions first; the chooser branch uses the raw list.
 */
package app.defi.approve

import app.coins.sync.ActionPortfoliosCallback
import earn.EarnProtocolDetailViewModel
import app.holders.BaseViewModel
import app.portfolio.PortfolioResolver
import app.portfolio.action.Earn
import app.values.CoinPropertyUtils
import errors.ErrorNotifier
import portfolio.chooser.ActionPortfolioChooserViewModel
import com.fenmetix.crypto.models_kt.ActionPortfolioModel

internal class PortfolioCallback(
    private val owner: BaseViewModel,
    kind: Int
) : ActionPortfoliosCallback(kind) {

    override fun onResult(portfolios: ArrayList<*>, walletConnectSessions: ArrayList<*>) {
        when (kind) {
            KIND_DEFI_APPROVE -> {
                val dataList = ArrayList<ActionPortfolioModel>().apply {
                    // The cast is unchecked, so a list holding other types fails only where an
                    // element is first used as an ActionPortfolioModel.
                    @Suppress("UNCHECKED_CAST")
                    addAll(CoinPropertyUtils.filterByWalletTypes(portfolios as ArrayList<ActionPortfolioModel>, walletConnectSessions))
                }
                val vm = owner as DefiApproveViewModel
                // Earn carries the preselection and the current blockchain, which guide
                // PortfolioResolver.resolve over the filtered list.
                vm.actionModel = PortfolioResolver.resolve(Earn(vm.preselection, vm.blockchain), dataList)
                // A resolved model with no blockchain falls back to "ethereum", so after this
                // point blockchain is set whenever a model was resolved.
                if (vm.actionModel?.blockchain == null) {
                    vm.actionModel?.blockchain = "ethereum"
                }
                // When resolve returns null this check is false, so blockchain keeps its
                // earlier value.
                if (vm.actionModel?.blockchain != null) {
                    vm.blockchain = vm.actionModel?.blockchain
                }
                // The error flag is cleared whether or not a portfolio was resolved.
                vm.errorMessageLiveData.value = false
            }

            KIND_EARN_PROTOCOL -> {
                val dataList = ArrayList<ActionPortfolioModel>().apply {
                    @Suppress("UNCHECKED_CAST")
                    addAll(CoinPropertyUtils.filterByWalletTypes(portfolios as ArrayList<ActionPortfolioModel>, walletConnectSessions))
                }
                val vm = owner as EarnProtocolDetailViewModel
                // selectedPortfolio may be set to null when nothing resolves, and refreshProtocol
                // still runs.
                vm.selectedPortfolio = PortfolioResolver.resolve(Earn(vm.portfolioPreselection, vm.blockchain), dataList)
                vm.refreshProtocol()
            }

            else -> {
                val vm = owner as ActionPortfolioChooserViewModel
                // Loading is cleared before the list is processed.
                vm.mutableLoading.value = false

                @Suppress("UNCHECKED_CAST")
                val portfolioModels = portfolios as ArrayList<ActionPortfolioModel>
                for (portfolioModel in portfolioModels) {
                    val existing = vm.items
                    if (existing.isEmpty()) {
                        portfolioModel.isWalletConnected = false
                    }

                    // A portfolio counts as connected only when some chooser item has the same
                    // package, the same chain id and the same address ignoring case; for example,
                    // "0xAB" matches "0xab". With no items, any returns false.
                    portfolioModel.isWalletConnected = existing.any {
                        it.packageId == portfolioModel.packageData &&
                                it.address.equals(portfolioModel.walletAddress, ignoreCase = true) &&
                                it.chainId == portfolioModel.chainId
                    }
                }

                // The same model objects, now carrying their connection flags, are published
                // unchanged in order.
                vm.loadingLiveData.value = portfolioModels
            }
        }
    }

    /**
     * On error the earn screen still refreshes, exactly as on success; the approve screen still clears its error flag.
     */
    override fun onError(errorMessage: String?) {
        when (kind) {
            KIND_DEFI_APPROVE -> {
                (owner as DefiApproveViewModel).errorMessageLiveData.value = false
            }

            KIND_EARN_PROTOCOL -> {
                (owner as EarnProtocolDetailViewModel).refreshProtocol()
            }

            else -> {
                val vm = owner as ActionPortfolioChooserViewModel
                vm.mutableLoading.value = false
                // Only the chooser branch shows the error text, and it clears loading first so the
                // spinner stops in either case.
                ErrorNotifier.showError(errorMessage, vm.errorMessage)
            }
        }
    }

    companion object {
        /**
         * Only 0 and 1 are named; every other kind selects the chooser branch.
         */
        private const val KIND_DEFI_APPROVE = 0
        private const val KIND_EARN_PROTOCOL = 1
    }
}
