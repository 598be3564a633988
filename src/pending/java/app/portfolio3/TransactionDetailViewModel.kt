package app.portfolio3

import androidx.lifecycle.M
import androidx.lifecycle.viewModelScope
import app.alerts.AlertRepository
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.portfolio.mapping.PortfolioHelper
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import kotlinx.coroutines.launch

class TransactionDetailViewModel(
    private val dispatcher: DispatcherProvider,
    private val repository: AlertRepository,
    private val currencySettings: CurrencySettings,
    private val transactionProvider: PortfolioHelper
) : BaseViewModel() {

    private val _progress = androidx.lifecycle.M<Boolean>(1)
    val progress: M<Boolean> = _progress

    private val _error = androidx.lifecycle.M<String>(1)
    val error: M<String> = _error

    private val _success = androidx.lifecycle.M<Unit>(1)
    val success: M<Unit> = _success

    private val _deleted = androidx.lifecycle.M<Unit>(1)
    val deleted: M<Unit> = _deleted

    private val _result = androidx.lifecycle.M<TransactionModel>(1)
    val result: M<TransactionModel> = _result

    private val _message = androidx.lifecycle.M<String>(1)
    val message: M<String> = _message

    private var detailText: String? = null
    private var transaction: TransactionModel? = null
    private var isProcessing = false
    private var isDeleting = false
    private var noteText: String? = null
    private var currencyLabel: String? = null
    private var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS

    val primaryAction = TransferItemClickHandler(this, 0)
    val secondaryAction = TransferItemClickHandler(this, 1)

    /**
     * Does nothing when no transaction is loaded; the currency symbol is read now, before the
     * coroutine starts.
     */
    fun sendNote(transferId: String? = null, showProgress: Boolean? = null) {
        val symbol = currencySettings.currencySymbol
        val current = transaction ?: return
        // The processing flag and loading indicator are set before launching so the screen shows
        // progress immediately.
        isProcessing = true
        loadingState.l(true)
        // Failures go to exceptionHandler instead of crashing the main dispatcher.
        viewModelScope.launch(exceptionHandler + dispatcher.Main) {
            updateNote(current.transferItems, current.id, showProgress, transferId, symbol)
        }
    }

}
