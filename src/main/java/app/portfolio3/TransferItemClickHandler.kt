/*
 * Handles taps on transfer rows by `kind`. Kind 0 publishes the row's NFT id as an error value or
 * its coin id as a success value. Any other kind logs an edit event and, when both the row and
 * coin ids exist, runs `transferItemJob` on the owner's scope on the main dispatcher.
 */
package app.portfolio3

import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransferItemClickHandler(
    private val owner: TransactionDetailViewModel,
    private val kind: Int,
) : Function1<TransferItemModel, Unit> {

    override fun invoke(model: TransferItemModel) {
        when (kind) {
            0 -> onItemClicked(model)
            else -> {
                AnalyticsTracker.dispatchEvent("edit_transaction_clicked")
                if (model.id != null && model.coin?.id != null) {
                    owner.viewModelScope.launch(owner.baseContext + Dispatchers.Main) {
                        transferItemJob(owner, model)
                    }
                }
            }
        }
    }

    private fun onItemClicked(model: TransferItemModel) {
        when {
            // An NFT takes priority over a coin; a coin whose id equals `noteText` publishes
            // nothing.
            model.nft != null -> owner.mutableError.setValue(model.nft.id)
            model.coin != null && model.coin.id != owner.noteText ->
                owner.mutableSuccess.setValue(model.coin.id)
        }
    }
}
