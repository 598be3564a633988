package app.defi4

import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import java.math.BigDecimal

/**
 * Written from its callers (ActionRunnable, DelayedAmountUpdateJob): the base of the DeFi action view
 * models (the first commit's SwapViewModel extends it; SwapFragment, SyviNixPairingHandler,
 * DefiActionHandler and the approve DefiClickHandler use it and are not in the build yet). Only the
 * members the built callers use; the steps a screen's own view model does are open and do nothing here.
 */
open class SyviNixViewModel : BaseViewModel() {
    /** The portfolio the action runs on; its id is kept as the last traded portfolio. */
    var currentPortfolio: PortfolioModel? = null
    /** The portfolio the screen shows, and the one picked that becomes it (ActionRunnable kind 1). */
    var activePortfolio: PortfolioModel? = null
    var pendingPortfolio: PortfolioModel? = null
    /** Posted when the wallet portfolio has been loaded. */
    val doneLiveData = MutableLiveData<Unit>()
    /** True when the amount is typed in the other coin, so it is divided by [rate]. */
    val inverseRate = MutableLiveData<Boolean>()
    var rate: BigDecimal? = null
    var amount: BigDecimal = BigDecimal.ZERO

    fun prepareLoading() {
        loading.value = true
    }

    fun finishLoading() {
        loading.value = false
    }

    open fun clearWalletState() {}
    open fun loadPortfolios() {}
    open fun hasPendingSync(): Boolean = false
    open fun syncWallet() {}
    open suspend fun loadWalletPortfolio() {}
    open fun refreshHeader() {}
    open fun refreshList() {}
    open fun refreshSummary() {}
    open fun updateDisplayedAmount() {}
    open fun recalculateFees() {}
    open fun refresh(refreshBalances: Boolean, fetchCardInfo: Boolean) {}

    companion object {
        /** The R8 default-arguments form the callers use (mask = defaulted arguments): publishes the active portfolio as the state. */
        @JvmStatic
        fun updateState(owner: SyviNixViewModel, showLoading: Boolean, reload: Boolean, mask: Int) {
            owner.mutableState.value = owner.activePortfolio
        }
    }
}
