package app.defi4

import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import com.fenmetix.crypto.models.UserSettings
import com.valtatix.appkit.client.AppKit
import com.valtatix.sign.client.Sign
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import app.analytics.AnalyticsEvent
import app.defi3.ApproveStatus
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.valtatix.sign.client.SignClient
import com.valtatix.appkit.client.Modal
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.defi.repository.DefiRepository
import app.defi3.DefiApproveAllowanceModel
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.defi.model.DefiReviewModel
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import java.math.BigDecimal

/**
 * The base of the DeFi action view models (ActionRunnable, DelayedAmountUpdateJob; SwapViewModel extends it;
 * SwapFragment, SyviNixPairingHandler and the defi2 DefiClickHandler use it; DefiActionHandler and the approve
 * DefiClickHandler are not in the build). Only the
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

    // What the swap sheet (SwapFragment, through SyviNixFragment.viewModel) shows and sends; the screen's own view
    // model (SwapViewModel) fills it.
    var isSwapSuccessful = false
    /** The portfolio selection the sheet's selector asks for (SyviNixActionHandler kind 9 opens it). */
    val portfolioSelectionLiveData = MutableLiveData<PortfolioSelectionIntentModel>()
    var portfolioSelectorClickListener: View.OnClickListener? = app.defi.approve.DefiClickHandler(this, 5)
    /** The list the selector opens on (DefiClickHandler kind 5 tracks it): the swap lists the own portfolios. */
    var selectedPortfolioType = PortfolioSelectionType.MY_PORTFOLIOS
    /** The portfolio picked there (DefiResultListener kind 1) is the one the sheet is to run on. */
    open fun selectPortfolio(model: PortfolioSelectionModel) {
        portfolioPreselection = PortfolioPreselectionModel(model.id, emptyList(), model.type)
    }
    val tokenList = MutableLiveData<List<DefiCoinModel>>()
    val availableTokenList = MutableLiveData<List<DefiCoinModel>>()
    val options = MutableLiveData<List<DefiCoinModel>>()
    val activeAccount = MutableLiveData<PortfolioModel?>()
    /** A screen to start for the wallet (its result comes back to SwapViewModel.swap). */
    val connectWallet = MutableLiveData<Intent>()
    val selectedFromCoin = MutableLiveData<DefiCoinModel?>()
    val selectedToCoin = MutableLiveData<DefiCoinModel?>()
    val reviewTitle = MutableLiveData<String>()
    val actionTitle = MutableLiveData<String>()
    val actionsEnabled = MutableLiveData<Boolean>()
    val reviewEnabled = MutableLiveData<Boolean>()
    val swapEnabled = MutableLiveData<Boolean>()
    val gasPriceUpdates = MutableLiveData<String>()
    val rateText = MutableLiveData<String>()
    val csFeeVisible = MutableLiveData<Boolean>()
    val changeDefiProtocol = MutableLiveData<Unit>()
    val shouldRefreshTransactions = MutableLiveData<Unit>()
    /** The action the sheet runs (view_model/SyviNixViewModel starts as SWAP); the coin picker gets it. */
    var syviNixType = SyviNixType.SWAP
    /** The portfolio the sheet's screen was started on (EXTRA_PORTFOLIO_PRESELECTION_MODEL; SyviNixFragment hands it). */
    var portfolioPreselection: PortfolioPreselectionModel? = null
    /** The coin picked in the coin list (DefiResultListener clears it once [onCoinSelected] has taken it). */
    var selectedCoin: DefiCoinModel? = null
    /** The wallet pairing the action's session is proposed over (SyviNixPairingHandler hands its URI to the wallet). */
    var pairing: AppKit.Pairing? = null
    /** The user's currency settings (SyviNixPairingHandler shows the selected currency's sign). */
    val currencySettings: CurrencySettings get() = UserSettings.get()
    /** The action's review (its coins, amounts, rate and wallet): the sheet shows it in DefiReviewFragment. */
    val reviewModel = MutableLiveData<DefiReviewModel>()
    /** Posted when the confirmed action has been carried out (ConfirmSwap). */
    val finished = MutableLiveData<Unit>()
    /** The sheet's main action (DefiClickHandler's action button runs it); the screen's view model sets it. */
    var onActionClick: () -> Unit = {}
    /** What the action's jobs ask the backend: the swap's offers and transaction, the allowance, the transaction kept. */
    val repository = DefiRepository.provide()
    /** The allowance the wallet gave the action's contract (LoadSignatureJob). */
    var allowanceModel: DefiApproveAllowanceModel? = null
    /** Set once the signed transaction has been kept (SaveAndPublishTxJob). */
    var txSent = false
    /** The hash of the transaction sent or approved (SaveAndPublishTxJob, ApproveTxHashJob). */
    val txHashLiveData = MutableLiveData<String?>()
    /** The transaction the action sends (the swap's picked offer, RequestSwapTransaction); kept with its hash once sent. */
    var transactionDetails: DefiTransactionDetails? = null
    /** True when the wallet's answer completes [transactionDetails] (SubmitDefiActionJob), false for an approval. */
    var isTransactionFlow = false
    /** The approval the wallet signs (SubmitDefiActionJob). */
    var approveDetails: DefiApproveDetailInfo? = null
    /** The wallet session the action's requests go over. */
    var session: Sign.Model.Session? = null
    /** False once the wallet has answered a request (SessionRequestResponseHandler). */
    val sessionBusyLiveData = MutableLiveData<Boolean>()
    /** The sent transaction's state on chain (PollTxStatusJob). */
    var approveStatus: ApproveStatus? = null
    /** False once the sent transaction is no longer pending (PollTxStatusJob). */
    val progressLiveData = MutableLiveData<Boolean>()
    /** The running poll of the sent transaction's state. */
    var pollJob: Job? = null

    /** The wallet portfolio the action runs on (DefiSwapTrackingAction, FetchTxStatusJob report its network). */
    val portfolioModel: PortfolioModel? get() = activePortfolio

    /** Asks the state of the sent transaction [txHash] until it is no longer pending (PollTxStatusJob). */
    fun pollTxStatus(txHash: String) {
        pollJob = viewModelScope.launch(exceptionHandler) { PollTxStatusJob(this@SyviNixViewModel, txHash) }
    }

    /** The poll has ended: loading shows [loading]. */
    fun finishPolling(loading: Boolean) {
        this.loading.value = loading
    }

    /** The portfolio the action runs on. */
    fun selectedPortfolio(): PortfolioModel? = activePortfolio

    /** The code of the user's currency. */
    fun selectedCurrency(): String = currencySettings.currencySymbol

    fun prepareLoading() {
        loading.value = true
    }

    fun finishLoading() {
        loading.value = false
    }

    /** The wallet answered with an error or for another session: loading ends and the error is reported. */
    fun handleSessionError(message: String?) {
        mutableLoading.postValue(false)
        errorHandler.postValue(AnalyticsEvent(message))
    }

    /** The approval has been sent (ApproveTxHashJob): loading ends and its hash is published. */
    fun onTxHash(txHash: String?) {
        finishLoading()
        txHashLiveData.value = txHash
    }

    // app.defi4.SessionConnectCheck and ConnectContinuation name these on
    // this view model under the name DefiViewModel: the connect the user started, and what follows a wallet's approval.

    /** A connect the user started waits for the wallet's approval; SessionConnectCheck clears it on the next approval. */
    @JvmField
    var pendingConnect = false

    /** The session the wallet approved is the newest one the Sign client holds: requests are sent over it. */
    fun handleApprovedSession() {
        session = SignClient.getListOfActiveSessions().lastOrNull()
    }

    /** The approval of a pending connect: the wallet's session is taken up again and loading ends. */
    fun restoreSession() {
        handleApprovedSession()
        mutableLoading.postValue(false)
    }

    // app.defi2.DefiActionHandler names these: a wallet's answers to the
    // DeFi action sheet, its amount input and details toggle.

    /** The portfolio the action runs on (DefiActionHandler kinds 3 and 5 read its wallet app package). */
    val portfolio: PortfolioModel? get() = activePortfolio
    /** The wallet app package the sheet opens for the wallet to sign (DefiActionHandler kinds 3, 5). */
    val packageDataLiveData = MutableLiveData<String?>()
    /** A message the sheet shows (DefiActionHandler kind 4 and the default). */
    val analyticsEventLiveData = MutableLiveData<AnalyticsEvent>()
    /** The action ended (DefiActionHandler's default kind). */
    val actionCompletedLiveData = MutableLiveData<Unit>()
    /** Whether the sheet's details block shows (DefiActionHandler kind 2 toggles it). */
    val detailsVisible = MutableLiveData<Boolean>()
    /** The running amount update; a newer amount cancels it (DefiActionHandler kind 1). */
    var amountUpdateJob: Job? = null

    /** A wallet's answer is coming: loading shows until it is handled. */
    fun prepareRequest() {
        mutableLoading.postValue(true)
    }

    /** The wallet approved [model]: its session (by topic) becomes the one requests are sent over; loading ends. */
    suspend fun handleApprovedSession(model: Modal.Model.ApprovedSession.WalletConnectSession) {
        session = SignClient.getListOfActiveSessions().firstOrNull { it.topic == model.topic } ?: session
        mutableLoading.value = false
    }

    /** The wallet answered a request: SessionRequestResponseHandler takes it. */
    suspend fun handleSessionRequestResponse(model: Modal.Model.SessionRequestResponse) {
        SessionRequestResponseHandler(model)
    }

    /** The wallet refused (or failed): loading ends and the reason is reported. */
    fun showError(message: String?) = handleSessionError(message)

    /** A new amount is typed: the previous one no longer counts. */
    fun resetAmount() {
        amount = BigDecimal.ZERO
    }

    /** The typed [value] becomes the action's amount and the preview follows it. */
    suspend fun updateAmount(value: BigDecimal) {
        amount = value
        refreshPreview()
    }

    open fun refreshDetails() {}
    open fun refreshActions() {}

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
    open fun refresh(refreshBalances: Boolean = false, fetchCardInfo: Boolean = false) {}
    open fun onActionClicked(launcher: ActivityResultLauncher<Intent>) {}
    open fun onRateInfoClicked() {}
    open fun onFeeInfoClicked() {}
    open fun onRateClicked() {}
    open fun onCurrencyChanged() {}
    open fun resetSelection() {}
    open fun refreshPreview() {}

    /** The coin the from-coin picker (SyviNixActionHandler kind 17) returned becomes the sheet's from coin. */
    open fun onCoinSelected(model: DefiCoinModel) {
        selectedFromCoin.value = model
    }

    companion object {
        /** Connects over the approved session in the view model's scope: [onConnected] runs there. */
        @JvmStatic
        fun startConnection(owner: SyviNixViewModel) {
            owner.viewModelScope.launch(owner.exceptionHandler) {
                suspendCoroutineUninterceptedOrReturn<Any?> { onConnected(owner, ConnectContinuation(owner, it)) }
            }
        }

        /** Connected: the wallet's portfolios are loaded again and loading ends (never suspends). */
        @JvmStatic
        fun onConnected(owner: SyviNixViewModel, continuation: Continuation<*>): Any? {
            owner.loadPortfolios()
            owner.mutableLoading.postValue(false)
            return Unit
        }

        /** The R8 default-arguments form the callers use (mask = defaulted arguments): publishes the active portfolio as the state. */
        @JvmStatic
        fun updateState(owner: SyviNixViewModel, showLoading: Boolean, reload: Boolean, mask: Int) {
            owner.mutableState.value = owner.activePortfolio
        }
    }
}
