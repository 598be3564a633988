package app.portfolio3

import androidx.lifecycle.MutableLiveData as M
import androidx.lifecycle.viewModelScope
import app.alerts.AlertRepository
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.portfolio.mapping.PortfolioHelper
import app.portfolio.model.TransactionModel2
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import kotlinx.coroutines.launch

class TransactionDetailViewModel(
    private val dispatcher: DispatcherProvider,
    internal val repository: AlertRepository,
    internal val currencySettings: CurrencySettings,
    private val transactionProvider: PortfolioHelper
) : BaseViewModel() {

    private val _progress = M<Boolean>()
    val progress: M<Boolean> = _progress

    private val _error = M<String>()
    val error: M<String> = _error

    private val _success = M<Unit>()
    val success: M<Unit> = _success

    private val _deleted = M<Unit>()
    val deleted: M<Unit> = _deleted

    private val _result = M<TransactionModel>()
    val result: M<TransactionModel> = _result

    private val _message = M<String>()
    val message: M<String> = _message

    private var detailText: String? = null
    // The callers (TransactionNotesSaver, TransactionSelectionCoroutine,
    // TransferDetailsLoader, TransferItemClickHandler, TransactionDetailsResultHandler) name
    // these members; the screen shows [transaction] and follows the events below.
    internal var transaction: TransactionModel? = null
    internal var transferId: String? = null
    internal var networkErrorOccurred = false
    internal var showTransaction = false
    private var isProcessing = false
    private var isDeleting = false
    internal var noteText: String? = null
    internal var currencyLabel: String? = null
    internal var selectionType: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS
    /** The chain the details' address is opened on (DispatchingLambda 25); nothing in the build sets it. */
    internal var networkName: String? = null
    internal val dispatcherProvider get() = dispatcher
    internal val baseContext get() = exceptionHandler

    /** Loading shown while a reload runs (TransactionSelectionCoroutine). */
    val loadingState = M<Boolean>()
    /** A reload that found nothing, or a transfer's reload. */
    val failureEvent = M<Unit>()
    /** The reloaded transaction. */
    val updateTxEvent = M<TransactionModel>()
    /** The saved transaction (notes or its P/L flag), after the server took it (TransactionNotesSaver). */
    val mutableProgress = M<TransactionModel>()
    /** The edit hint, shown once after the P/L flag of an editable transaction was saved. */
    val mutableResult = M<Unit>()
    /** A transfer row's NFT was tapped: its id. */
    val mutableError = M<String>()
    /** A transfer row's coin was tapped: its id. */
    val mutableSuccess = M<String>()
    /** A transfer to edit, with its legacy transaction and coin (TransferDetailsLoader). */
    val mutableDeleted = M<TransactionModel2>()

    val primaryAction = TransferItemClickHandler(this, 0)
    val secondaryAction = TransferItemClickHandler(this, 1)

    /** The transaction the screen opened with. */
    fun setTransaction(model: TransactionModel, type: PortfolioSelectionType = PortfolioSelectionType.MY_PORTFOLIOS) {
        transaction = model
        selectionType = type
    }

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
        loadingState.value = true
        // Failures go to exceptionHandler instead of crashing the main dispatcher.
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            updateNote(current.transferItems, current.id, showProgress, transferId, symbol)
        }
    }

    /** Saves whether the transaction counts in the profit/loss ([includeInPl]) through TransactionNotesSaver. */
    private suspend fun updateNote(
        items: List<com.fenmetix.crypto.portfolio_v2.model.TransferItemModel>, id: String?, includeInPl: Boolean?,
        transferId: String?, currency: String,
    ) {
        val current = transaction ?: return
        TransactionNotesSaver(this, includeInPl, null, current, currency).save()
        isProcessing = false
        loadingState.value = false
    }

    /** New notes typed on the notes sheet (TransactionDetailsResultHandler): saved, then published. */
    fun updateNotes(notes: String) {
        val current = transaction ?: return
        val currency = currencySettings.currencySymbol
        noteText = notes
        viewModelScope.launch(exceptionHandler + dispatcher.main) {
            TransactionNotesSaver(this@TransactionDetailViewModel, null, notes, current, currency).save()
        }
    }

    override fun onError(throwable: Throwable) {
        isProcessing = false
        loading.value = false
        loadingState.postValue(false)
        super.onError(throwable)
    }
}
