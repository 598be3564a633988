/*
 * Runs one of two portfolio actions for a SyviNixViewModel, chosen by kind. Kind 0 stores the
 * current portfolio id and then takes one of three paths. It resets wallet state and reloads
 * portfolios, or syncs the wallet, or loads the wallet portfolio and signals completion. Any other
 * kind makes the pending portfolio active and redraws the screen.
 */
package app.defi4

import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ActionRunnable(val owner: SyviNixViewModel, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                owner.viewModelScope.launch {
                    AppPreferences
                        .preferences.edit()
                        .putString("KEY_LAST_TRADED_PORTFOLIO_INFO", owner.currentPortfolio?.id).apply()
                    val isWalletConnected = owner.currentPortfolio?.isWalletConnected
                    // A null currentPortfolio or a null flag counts as not connected, so this
                    // branch also runs when no portfolio is chosen.
                    if ((isWalletConnected != true)) {
                        owner.clearWalletState()
                        owner.loadPortfolios()
                        return@launch
                    }

                    if (owner.hasPendingSync()) {
                        owner.syncWallet()
                        return@launch
                    }

                    // Suspends until the inner launch finishes loadWalletPortfolio, so
                    // doneLiveData and finishLoading run only after the load returns.
                    suspendCoroutine<Unit> { continuation ->
                        val scope = owner.viewModelScope
                        owner.prepareLoading()
                        scope.launch(Dispatchers.Main + owner.exceptionHandler) {
                            owner.loadWalletPortfolio()
                            continuation.resume(Unit)
                        }
                    }
                    owner.doneLiveData.value = Unit
                    owner.finishLoading()
                }
            }
            else -> {
                owner.activePortfolio = owner.pendingPortfolio
                owner.refreshHeader()
                owner.refreshList()
                owner.refreshSummary()
                SyviNixViewModel.updateState(owner, true, false, 13)
            }
        }
    }
}
