// The rest of PortfolioCallback (defi_wallet s28): kind 0, the approve screen's portfolio (DefiApproveViewModel,
// the DeFi action flow over WalletConnect, not in the build), and kind 2 (the else branch), the DeFi action's
// portfolio chooser (portfolio.chooser.ActionPortfolioChooserViewModel, pending: its sessions list and
// progress holder are R8 forms). Move each back into PortfolioCallback's when blocks as its view model
// compiles, then delete this file. CoinPropertyUtils.merge is CoinPropertyUtils.filterByWalletTypes in the build.
package app.defi.approve

import portfolio.chooser.ActionPortfolioChooserViewModel
import app.portfolio.PortfolioResolver
import app.portfolio.action.Earn
import app.ui.ErrorNotifier
import app.values.CoinPropertyUtils
import com.fenmetix.crypto.models_kt.ActionPortfolioModel

internal class PortfolioCallback {

    override fun onResult(portfolios: ArrayList<*>, walletConnectSessions: ArrayList<*>) {
        when (kind) {
            KIND_DEFI_APPROVE -> {
                val dataList = ArrayList<ActionPortfolioModel>().apply {
                    addAll(CoinPropertyUtils.merge(portfolios, walletConnectSessions))
                }
                val vm = owner as DefiApproveViewModel
                vm.actionModel = PortfolioResolver.resolve(Earn(vm.preselection, vm.selectedBlockchain), dataList)
                // A resolved model with no blockchain falls back to "ethereum", so after this
                // point selectedBlockchain is set whenever a model was resolved.
                if (vm.actionModel?.blockchain == null) {
                    vm.actionModel?.blockchain = "ethereum"
                }
                // When resolve returns null this check is false, so selectedBlockchain keeps its
                // earlier value.
                if (vm.actionModel?.blockchain != null) {
                    vm.selectedBlockchain = vm.actionModel?.blockchain
                }
                vm.errorMessageLiveData.value = false
            }

            else -> {
                val vm = owner as ActionPortfolioChooserViewModel
                vm.progressLiveData.value = false

                // The cast is unchecked; a list holding other types fails only when an element is
                // read in the loop.
                @Suppress("UNCHECKED_CAST")
                val portfolioModels = portfolios as ArrayList<ActionPortfolioModel>
                for (portfolioModel in portfolioModels) {
                    val existing = vm.items
                    // This assignment is always overwritten by the one below, since any() on an
                    // empty list gives false as well.
                    if (existing.isEmpty()) {
                        portfolioModel.isWalletConnected = false
                    }

                    // A portfolio counts as connected only if package, chain and address all
                    // match; the address compare ignores case, so "0xAb" and "0xab" match.
                    portfolioModel.isWalletConnected = existing.any {
                        it.packageId == portfolioModel.packageData &&
                                it.address.equals(portfolioModel.walletAddress, ignoreCase = true) &&
                                it.chainId == portfolioModel.chainId
                    }
                }

                // The same list is published after each entry's flag is set in place.
                vm.loadingLiveData.value = portfolioModels
            }
        }
    }

    /**
     * On error the approve screen still clears its error flag.
     */
    override fun onError(errorMessage: String?) {
        when (kind) {
            KIND_DEFI_APPROVE -> {
                (owner as DefiApproveViewModel).errorMessageLiveData.value = false
            }

            else -> {
                val vm = owner as ActionPortfolioChooserViewModel
                vm.progressLiveData.value = false
                // Only the chooser path surfaces the message to the user.
                ErrorNotifier.notify(errorMessage, vm.eventBus)
            }
        }
    }

    companion object {
        private const val KIND_DEFI_APPROVE = 0
    }
}
