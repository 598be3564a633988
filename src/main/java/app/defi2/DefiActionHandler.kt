/*
 * Routes callbacks into SyviNixViewModel. Each instance is bound at construction to one caseIndex,
 * which decides how the single untyped argument is cast and which view-model state it updates.
 * Wallet modal results, amount changes, detail toggles, string results and sent sign requests all
 * arrive here. Any index outside 0 to 5 falls to the completion branch. A value of the wrong type
 * for its index fails the cast with ClassCastException.
 */
package app.defi2

import android.view.View
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.defi4.SyviNixViewModel
import com.valtatix.appkit.client.Modal
import com.valtatix.sign.client.Sign
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DefiActionHandler(
    val viewModel: SyviNixViewModel,
    val caseIndex: Int,
) : (Any?) -> Any? {
    
    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // A null model matches no branch and reaches else, so nothing happens.
                // prepareRequest runs synchronously on the calling thread before the coroutine is
                // launched, so it has finished before the handler starts.
                when (val model = value as Modal.Model?) {
                    is Modal.Model.ApprovedSession.WalletConnectSession -> {
                        viewModel.prepareRequest()
                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                            viewModel.handleApprovedSession(model)
                        }
                    }
                    is Modal.Model.SessionRequestResponse -> {
                        viewModel.prepareRequest()
                        viewModel.viewModelScope.launch(Dispatchers.Main) {
                            viewModel.handleSessionRequestResponse(model)
                        }
                    }
                    is Modal.Model.RejectedSession -> {
                        viewModel.showError(model.reason)
                    }
                    is Modal.Model.Error -> {
                        viewModel.showError(model.throwable.message)
                    }
                    else -> {}
                }
            }
            1 -> {
                val amount = value as BigDecimal
                viewModel.resetAmount()
                // Cancelling the previous job first keeps only the newest amount in flight: if
                // amounts 1 and then 2 arrive quickly, the update for 1 is cancelled and only 2 is
                // applied, unless 1 had already finished.
                viewModel.amountUpdateJob?.cancel()
                viewModel.amountUpdateJob = viewModel.viewModelScope.launch {
                    viewModel.updateAmount(amount)
                }
            }
            2 -> {
                value as View
                // Null or false becomes true and true becomes false, so the first click on an
                // unset value shows the details.
                viewModel.detailsVisible.value = viewModel.detailsVisible.value != true
                viewModel.refreshDetails()
                viewModel.refreshActions()
            }
            3 -> {
                value as String
                viewModel.loading.postValue(false)
                val portfolioModel = viewModel.portfolio
                // postValue delivers on the main thread, so this branch may be called from any
                // thread; a null portfolio posts null.
                viewModel.packageDataLiveData.postValue(portfolioModel?.packageData)
            }
            4 -> {
                val action = value as String?
                viewModel.loading.postValue(false)
                viewModel.analyticsEventLiveData.postValue(AnalyticsEvent(action))
            }
            5 -> {
                value as Sign.Model.SentRequest
                val portfolioModel = viewModel.portfolio
                viewModel.packageDataLiveData.postValue(portfolioModel?.packageData)
            }
            else -> {
                val action = value as String?
                viewModel.analyticsEventLiveData.postValue(AnalyticsEvent(action))
                viewModel.actionCompletedLiveData.postValue(Unit)
            }
        }
        return Unit
    }
}
