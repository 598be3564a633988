/*
 * Holds the state of a DeFi approve-and-act screen (wallet items, amounts, gas choice, token
 * allowance and WalletConnect session) as fields and LiveData the screen observes, with several
 * alias properties that read and write the same backing fields. The allowance path runs
 * fetchApprovalData, which stores approveInfo and calls validateAmount; that sets approved and the
 * approve status, and when the allowance falls short it calls buildApproveRequest.
 * setApproveStatus and updateApproveStatus share approveStatusJob, so only one status poll runs at
 * a time, and onCleared cancels the poll, approve and status jobs. checkElriBex and connectWallet
 * find or open a WalletConnect session, each gated on SDK 23 and WalletConnectSessions.isDisabled.
 */
package app.defi.approve

import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.coroutine.ResultForwarder
import app.defi.repository.DefiRepository
import app.defi3.ApproveStatus
import app.defi3.ConnectionStatus
import app.defi3.DefiApproveAllowanceModel
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.mapping.ModelMapper
import app.walletconnect.WalletConnectConfig
import app.walletconnect.WalletConnectSessions
import app.swap.dto.DefiApproveAllowanceRequestDTO
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import com.fenmetix.crypto.models_kt.SyviNixModel
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.fenmetix.crypto.models_kt.GasPrices
import com.fenmetix.crypto.models_kt.WalletItem
import com.google.gson.Gson
import app.defi.mapper.SyviNixModelMapper
import app.defi.mapper.WalletItemMapper
import com.valtatix.android.Core
import com.valtatix.android.CoreClient
import com.valtatix.appkit.client.AppKit
import com.valtatix.appkit.client.Modal
import com.valtatix.sign.client.Sign
import com.valtatix.sign.client.SignClient
import java.math.BigDecimal
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import net.api.ApiClient

open class DefiApproveViewModel : BaseViewModel() {

    /**
     * Never assigned here; it must be set before buildApproveRequest reads it, or the lateinit
     * read throws.
     */
    lateinit var actionType: SyviNixType

    lateinit var defiRepository: DefiRepository

    lateinit var balanceRepository: DispatcherProvider

    lateinit var walletConnect: ModelMapper

    lateinit var userSettings: CurrencySettings

    lateinit var packageManager: PackageManager

    lateinit var gson: Gson

    companion object {

        /**
         * Finds the entry of prices whose type equals the selected speed, checking standard, fast
         * and instant in that order. With no speed selected or no match, selectedGasPriceLive
         * keeps its old value; if selectedGasSpeed equals prices.fast.type, prices.fast is posted.
         */
        fun updateGasPrice(
            viewModel: DefiApproveViewModel,
            prices: GasPrices
        ) {
            val speed = viewModel.selectedGasSpeed ?: return
            when (speed) {
                prices.standard.type -> prices.standard
                prices.fast.type -> prices.fast
                prices.instant.type -> prices.instant
                else -> null
            }?.let { viewModel.selectedGasPriceLive.value = it }
        }

        @JvmStatic
        fun startApproval(viewModel: DefiApproveViewModel, network: String?) {
            // An exception from either suspending step goes to the handler, which hands its
            // message to sendAnalyticsEvent(String?) to clear loading and post an error, and
            // progressLiveData is then left unchanged.
            viewModel.viewModelScope.launch(
                CoroutineExceptionHandler { _, throwable ->
                    viewModel.sendAnalyticsEvent(throwable.message)
                }
            ) {
                // The allowance first (ApprovalDetailsFetcher: approveInfo, contract, status).
                ApprovalDetailsFetcher(viewModel, network, null).fetch()
                // contractAddress is read only after fetch() returns, so it is whatever value the
                // fetcher left.
                val details = viewModel.defiRepository.startApproval(
                    viewModel.contractAddress,
                    viewModel.actionModel?.walletAddress,
                    network
                )

                viewModel.transactionDetails = details
                // Progress is turned off only on this success path.
                viewModel.progressLiveData.value = false
            }
        }
    }

    init {
        // The members Hilt would inject into the view model (no generated graph here).
        defiRepository = DefiRepository.provide()
        balanceRepository = DispatcherProvider()
        walletConnect = ModelMapper()
        userSettings = com.fenmetix.crypto.models.UserSettings.get()
        gson = Gson()
        // Assigned only when an app context exists; checkElriBex reads it and needs it set.
        com.fenmetix.crypto.App.getAppContext()?.packageManager?.let { packageManager = it }
    }

    /** ActionPortfolioFragment's members: where the screen was opened from. */
    var source: String = ""

    /** The coin the action spends (the from side). */
    var sourceCoin: Coin? = null

    /** The from / to wallet items as the screen reads and clears them: the selected and target items' live values. */
    var sourceWalletItem: WalletItem?
        get() = selectedWalletItem.value
        set(value) = setSelectedWalletItem(value)

    var targetWalletItem: WalletItem?
        get() = targetWalletItemLive.value
        /**
         * Renamed on the JVM because the setter would otherwise have the same signature as the
         * setTargetWalletItem method.
         */
        @JvmName("assignTargetWalletItem")
        set(value) = setTargetWalletItem(value)

    /** The screen's "approved" flag under its other names (false while an approval is needed or pending). */
    var isSlippageEnabled: Boolean
        get() = approved
        set(value) {
            approved = value
        }

    /**
     * Read-only views of approved, so they change only when approved is written by validateAmount,
     * setApproveStatus or isSlippageEnabled.
     */
    val isApproved: Boolean get() = approved

    val isActionFlow: Boolean get() = approved

    /** The chosen gas speed under the screen's names. */
    var gasPriceType: String?
        get() = selectedGasSpeed
        set(value) {
            selectedGasSpeed = value
        }

    val selectedGasItem: String? get() = selectedGasSpeed

    /** The slippage the gas sheet gets and gives back (the multiplier). */
    val slippage: MutableLiveData<Double> get() = multiplierLiveData

    /** The coin's price the amount input converts with, and the fiat / coin input switch. */
    val coinPrice: BigDecimal? get() = primaryCoinPrice

    val fiatInput: MutableLiveData<Boolean> get() = enabledLiveData

    /**
     * A null switch value counts as false, the coin side.
     */
    fun isFiatInput(): Boolean = isEnabled()

    val coinAmount = MutableLiveData<BigDecimal>()

    var convertedValue = 0.0

    val convertedValueText = MutableLiveData<String?>()

    /**
     * Goes through setAmount, so it does nothing while primaryCoinPrice is null.
     */
    fun updateInputValue(value: BigDecimal) = setAmount(value)

    var amountJob: Job? = null

    var dropModel = false

    /** The screen's toast messages, each shown once. */
    val eventLiveData = MutableLiveData<common.Event<String?>>()

    val walletItemMapper = WalletItemMapper()

    val syviNixModelMapper = SyviNixModelMapper()

    val portfolioPreselectionModelMapper = portfolio.Analytics(app.media2.ImageCodecHelper())

    val loadingLiveData = MutableLiveData<Boolean>()

    val amountLiveData = MutableLiveData<BigDecimal>()

    val selectedWalletItem = MutableLiveData<WalletItem?>()

    val balanceLiveData = MutableLiveData<String>()

    val feeLiveData = MutableLiveData<BigDecimal>()

    val targetWalletItemLive = MutableLiveData<WalletItem?>()

    val progressLiveData = MutableLiveData<Boolean>()

    val enabledLiveData = MutableLiveData<Boolean>()

    /**
     * The amount validateAmount compares with the allowance when fetchApprovalData gets its
     * answer; zero until set.
     */
    var selectedAmount: BigDecimal = BigDecimal.ZERO

    var sliderValue: Double? = null

    val gasPriceLiveData = MutableLiveData<GasPrices>()

    val selectedGasPriceLive = MutableLiveData<GasPriceItem?>()

    val multiplierLiveData = MutableLiveData(2.0)

    val flagLiveData = MutableLiveData<Boolean>()

    val approveStatusLiveData = MutableLiveData<ApproveStatus>()

    val connectionStatusLiveData = MutableLiveData<ConnectionStatus>()

    val allowanceLiveData = MutableLiveData<DefiApproveAllowanceModel>()

    val contractLiveData = MutableLiveData<String>()

    val transactionLiveData = MutableLiveData<String>()

    val errorMessageLiveData = MutableLiveData<Boolean>()

    /** The session request answered (SessionResponseHandler posts Unit, its only writer). */
    val successLiveData = MutableLiveData<Unit>()

    val warningLiveData = MutableLiveData<String>()

    val confirmLiveData = MutableLiveData<Unit>()

    /**
     * Starts true, so the action counts as approved until an allowance arrives and validateAmount
     * decides.
     */
    var approved: Boolean = true

    /**
     * Default limit used until updateGas stores the withdraw transaction's value.
     */
    var gasLimit: String = "21000"

    var selectedGasSpeed: String? = "Fast"

    var isWalletConnected = false

    var isConnecting = false

    var isBusy = false

    var feeLabel: String = ""

    var amountValue = 0.0

    /**
     * Created once by connectWallet and reused on later calls.
     */
    var pairing: Core.Model.Pairing? = null

    /**
     * Set by checkElriBex; null when no active sign session has the matched handshake topic.
     */
    var session: Sign.Model.Session? = null

    var preselection: PortfolioPreselectionModel? = null

    var earnPoolModel: EarnPoolModel? = null

    var actionModel: ActionPortfolioModel? = null

    var portfolioModel: SyviNixModel? = null

    var blockchain: String? = null

    var contractAddress: String? = null

    var approveInfo: DefiApproveAllowanceModel? = null

    var approveDetailInfo: DefiApproveDetailInfo? = null

    var transactionDetails: DefiTransactionDetails? = null

    var selectedCoin: Coin? = null

    var targetCoin: Coin? = null

    var feeCoin: Coin? = null

    var primaryCoinPrice: BigDecimal? = null

    var secondaryCoinPrice: BigDecimal? = null

    var pollJob: Job? = null

    var approveJob: Job? = null

    var approveStatusJob: Job? = null

    fun getNativeCoinSymbol(): String? {
        // The portfolio's native coin is preferred, and the action model's is used only when that
        // gives no symbol.
        return portfolioModel?.nativeCoin?.symbol ?: actionModel?.nativeCoin?.symbol
    }

    fun isEnabled(): Boolean = enabledLiveData.value == true

    /** The dispatchers WalletEventHandler kind 0 runs AppKit's session updates on. */
    val dispatcher = DispatcherProvider()

    /** The chains the wallet approved in its last WalletConnect session (WalletEventHandler kind 0). */
    var connectedWallet: List<String>? = null

    fun sendAnalyticsEvent(event: String, params: Map<String, Any?>) {
        // Each map entry becomes one AnalyticsParam, spread into the tracker's vararg in the map's
        // iteration order.
        AnalyticsTracker.dispatchEvent(event, false, true, false,
            *params.map { AnalyticsParam(it.key, it.value) }.toTypedArray())
    }

    fun handleSessionRequest(response: Modal.Model.SessionRequestResponse) =
        SessionResponseHandler(this, response).handle()

    /**
     * Clears loading and posts an error event; postValue lets the coroutine exception handler call
     * it off the main thread.
     */
    fun sendAnalyticsEvent(eventName: String?) {
        mutableLoading.postValue(false)
        errorHandler.postValue(AnalyticsEvent(eventName))
    }

    override fun onCleared() {
        // amountJob is not among the jobs cancelled here.
        pollJob?.cancel()
        approveJob?.cancel()
        approveStatusJob?.cancel()
        super.onCleared()
    }

    fun setApproveStatus(approveStatus: ApproveStatus) {
        // Only SUCCESS sets approved; PENDING and ERROR both make it false.
        approved = approveStatus == ApproveStatus.SUCCESS

        if (approveStatus == ApproveStatus.SUCCESS) {
            approveDetailInfo = null
            // With null detail info this cancels any running status poll and launches a coroutine
            // that does nothing, so polling stops once approval succeeded.
            updateApproveStatus(null, ApproveStatus.SUCCESS)
        }

        // Posted after approved is updated, so observers read the new flag.
        approveStatusLiveData.value = approveStatus
    }

    open fun setAmount(amount: BigDecimal) {
        // Without a price the amount is dropped and nothing is posted.
        val price = primaryCoinPrice ?: return
        // With the switch on, amount 2 at price 1500 gives 3000, also stored in amountValue as
        // 3000.0; with it off, 2 is posted and amountValue is unchanged.
        val value = if (isEnabled()) amount * price else amount

        if (isEnabled()) {
            amountValue = value.toDouble()
        }

        amountLiveData.value = value
    }

    fun setSelectedWalletItem(walletItem: WalletItem?) {
        // The converted price passes through its string form into a BigDecimal; a null item or
        // coin gives a null price, which makes setAmount a no-op.
        primaryCoinPrice = walletItem?.coin?.getPriceConverted(
            userSettings.currencySymbol, userSettings.getRate(null)
        )?.toString()?.let { BigDecimal(it) }

        selectedWalletItem.value = walletItem
    }

    fun setTargetWalletItem(walletItem: WalletItem?) {
        secondaryCoinPrice = walletItem?.coin?.getPriceConverted(
            userSettings.currencySymbol, userSettings.getRate(null)
        )?.toString()?.let { BigDecimal(it) }

        targetWalletItemLive.value = walletItem
    }

    fun setEnabled(enabled: Boolean) {
        // Writes flagLiveData, not enabledLiveData, so isEnabled and the fiat input switch are
        // unaffected.
        flagLiveData.value = enabled
    }

    /** The earn withdraw's answer (callbacks2.ResponseCallback kind 19): its transaction loaded enables the sheet's buttons again, a failure keeps them off. */
    fun setDetailsLoaded(loaded: Boolean) = setEnabled(loaded)

    /** The withdraw transaction's gas limit (kind 19); the gas options sheet opens with it (ActionPortfolioCallback kind 12). */
    fun updateGas(gas: String) {
        gasLimit = gas
    }

    /** The withdraw's error (kind 19 onError): the sheet shows it as a toast (eventLiveData, ActionPortfolioCallback kind 8). */
    val errorEvent: MutableLiveData<common.Event<String?>> get() = eventLiveData

    fun updateApproveStatus(detailInfo: DefiApproveDetailInfo?, approveStatus: ApproveStatus) {
        // Cancelling first keeps at most one status poll running.
        approveStatusJob?.cancel()

        approveStatusJob = viewModelScope.launch {
            // A null detailInfo launches an empty coroutine; the qualified this is needed because
            // this inside launch is the coroutine scope.
            detailInfo?.let { TransactionStatusPoller(approveStatus, it, this@DefiApproveViewModel).poll() }
        }
    }

    fun trackContractInteraction(type: String?, coin: String?, amountUsd: String?) {
        // The name param comes from earnPoolModel and is null when no pool is set.
        AnalyticsTracker.dispatchEvent(
            "earn_contract_interaction_initiated",
            true,
            true,
            false,
            AnalyticsParam("name", earnPoolModel?.name),
            AnalyticsParam("type", type),
            AnalyticsParam("coin", coin),
            AnalyticsParam("amount_usd", amountUsd)
        )
    }

    fun checkElriBex() {
        val sessions = WalletConnectSessions.getSessions(packageManager)

        if (sessions.isEmpty()) {
            // No stored sessions at all: reported as not connected without needing an action
            // model.
            connectionStatusLiveData.value = ConnectionStatus.NOT_CONNECTED
            return
        }

        // With sessions but no action model, returns without posting any status.
        val action = actionModel ?: return

        // A match needs the same package, the same address ignoring case and the same chain id;
        // the first match wins.
        val matchedSession = sessions.firstOrNull { candidate ->
            candidate.packageId == action.packageData &&
                candidate.address.equals(
                    action.walletAddress,
                    true
                ) && candidate.chainId == action.chainId
        }

        if (matchedSession != null) {
            // The flag is set on the action model, not on this view model's isWalletConnected.
            action.isWalletConnected = true

            // Without an active sign client there is no session list to search
            session = (if (Build.VERSION.SDK_INT >= 23 && !WalletConnectSessions.isDisabled) {
                SignClient.getListOfActiveSessions()
            } else {
                emptyList()
            }).firstOrNull { it.pairingTopic == matchedSession.handshakeTopic }

            connectionStatusLiveData.value = ConnectionStatus.CONNECTED
        } else {
            connectionStatusLiveData.value = ConnectionStatus.NOT_CONNECTED
        }
    }

    /**
     * Empty hooks for subclasses to override.
     */
    open fun onStart() {
    }

    open fun onStop() {
    }

    fun connectWallet() {
        // A failed or gated-off creation leaves pairing null, and the method then returns before
        // loading is shown.
        if (pairing == null) {
            pairing = try {
                if (Build.VERSION.SDK_INT >= 23 && !WalletConnectSessions.isDisabled) {
                    CoreClient.Pairing.create()
                } else {
                    null
                }
            } catch (_: Exception) {
                null
            }
        }

        val currentPairing = pairing ?: return
        mutableLoading.value = true

        // Success and error are each forwarded through a ResultForwarder to a WalletEventHandler
        // on this view model, kind 1 for success and kind 2 for error.
        val approvedCallback = WalletEventHandler(this, 1)
        val rejectCallback = WalletEventHandler(this, 2)
        if (Build.VERSION.SDK_INT >= 23 && !WalletConnectSessions.isDisabled) {
            // No required namespaces are sent; the chains come only from
            // WalletConnectConfig.optionalNamespaces.
            AppKit.connect(
                connect = Modal.Params.Connect(
                    emptyMap(),
                    WalletConnectConfig.optionalNamespaces,
                    null,
                    pairing = currentPairing
                ),
                onSuccess = { ResultForwarder(approvedCallback, 9)(it) },
                onError = { ResultForwarder(rejectCallback, 10)(it) }
            )
        }
    }

    fun buildApproveRequest() {
        // An earn withdraw approves the pool token; every other action approves the selected
        // wallet item's coin.
        val coinIdentifier = if (actionType == SyviNixType.EARN_WITHDRAW) {
            earnPoolModel?.poolToken?.id
        } else {
            selectedWalletItem.value?.coin?.identifier
        }

        val pool = earnPoolModel
        val contract = contractAddress
        val wallet = actionModel?.walletAddress
        val info = approveInfo

        // Built even when the contract is null, so status polling has details; it carries the
        // allowance's txHash when approveInfo is set.
        approveDetailInfo = DefiApproveDetailInfo(blockchain, wallet, contract, pool?.id, coinIdentifier, info?.txHash)

        // The request is sent only when a contract address is known.
        contract?.let { contractAddress ->
            val chain = blockchain
            val callback = DefiResponseCallback(this, 0)
            ApiClient.getInstance().getWithHeaders(
                buildString {
                    append(ApiClient.getBaseUrl())
                    append("v3/defi/transaction/approve?")
                    append("contractToApprove=")
                    append(contractAddress)

                    coinIdentifier?.let {
                        append("&coinId=")
                        append(it)
                    }

                    wallet?.let {
                        append("&walletAddress=")
                        append(it)
                    }
                },
                ApiClient.headersWithAuth().apply {
                    // The blockchain header is added only when a chain is set.
                    chain?.let { put("blockchain", it) }
                },
                callback
            )
        }
    }

    fun fetchApprovalData(network: String?) {
        // Cancelling first means only the latest request can store approveInfo.
        approveJob?.cancel()
        approveJob = viewModelScope.launch {
            try {
                // amount is sent as null, so the allowance is fetched without an amount.
                val allowance = defiRepository.fetchAllowance(
                    false,
                    DefiApproveAllowanceRequestDTO(
                        amount = null,
                        walletAddress = actionModel?.walletAddress,
                        contractToApprove = contractAddress,
                        blockchain = network
                    )
                )

                approveInfo = allowance
                // Re-checks the amount already chosen against the new allowance.
                validateAmount(selectedAmount)
            } catch (_: Exception) {
            }
        }
    }

    fun validateAmount(selectedAmount: BigDecimal) {
        // With no allowance or no allowance amount, nothing changes.
        val allowance = approveInfo ?: return
        val allowanceAmount = allowance.amount ?: return
        // Allowance 100 approves a selected 50 or 100 but not 150; an allowance of 0 never
        // approves.
        val isApproved = allowanceAmount > BigDecimal.ZERO && selectedAmount <= allowanceAmount
        approved = isApproved

        // Pending wins even over a sufficient allowance, and setApproveStatus then overwrites the
        // approved flag set above with false.
        if (approveInfo?.isPending == true) {
            setApproveStatus(ApproveStatus.PENDING)
        } else if (isApproved) {
            setApproveStatus(ApproveStatus.SUCCESS)
        } else {
            setApproveStatus(ApproveStatus.ERROR)
            // Only the failing case builds the approve request.
            buildApproveRequest()
        }
    }
}
