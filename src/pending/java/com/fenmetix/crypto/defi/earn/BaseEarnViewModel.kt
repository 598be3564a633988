/*
 * Shared state and logic for the earn screens: it holds the observable amount, wallet, coin, fee,
 * approval and wallet-connection values, and it makes the token-approval and gas-price requests
 * through s3b.h. An amount change is checked against the cached allowance and passed to
 * setApproveStatus. An error there calls requestTokenApproval, and a success ends the status
 * polling. Background loops live in the three Job fields, each cancelled before relaunch and again
 * in onCleared. Subclasses react through onDataRefresh, onApproveSuccess and onPriceInput, and
 * must set actionType before any approval request.
 */
package com.fenmetix.crypto.defi.earn

import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.ActionPortfolioModel
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import com.fenmetix.crypto.models_kt.SyviNixModel
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.fenmetix.crypto.models_kt.GasPrices
import com.fenmetix.crypto.models_kt.WalletItem
import com.walletconnect.android.Core
import com.walletconnect.b6e
import com.walletconnect.eod
import com.walletconnect.f44
import com.walletconnect.g20
import com.walletconnect.ke0
import com.walletconnect.ky5
import com.walletconnect.l5a
import com.walletconnect.m43
import com.walletconnect.mn
import com.walletconnect.my5
import com.walletconnect.nk0
import com.walletconnect.oye
import com.walletconnect.p79
import com.walletconnect.pk0
import com.walletconnect.ps7
import com.walletconnect.ri8
import com.walletconnect.s3b
import com.walletconnect.sign.client.Sign
import com.walletconnect.tk0
import com.walletconnect.uk0
import com.walletconnect.v7e
import com.walletconnect.ym0
import com.walletconnect.z6e

import java.math.BigDecimal

import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

open class BaseEarnViewModel(
    private val repository: ky5,
    private val dispatcher: my5,
    private val userSettings: UserSettings,
    private val appConfig: oye,
    private val walletManager: ps7,
    private val sessionManager: l5a
): ym0() {

    val infoMessage = ri8<String>()
    val selectedAmountLiveData = ri8<BigDecimal>()
    val selectedWalletLiveData = ri8<WalletItem>()
    val errorMessageLiveData = ri8<String>()
    val priceLiveData = ri8<BigDecimal>()
    val selectedCoinLiveData = ri8<WalletItem>()
    val balanceLiveData = ri8<BigDecimal>()
    val amountRevertedLiveData = ri8<Boolean>()
    /**
     * A null or false value both read as not reverted.
     */
    val isAmountReverted: Boolean get() = amountRevertedLiveData.d() == true
    var amount: BigDecimal = BigDecimal(0.0)
    val feeLiveData = ri8<BigDecimal?>()
    val gasPriceLiveData = ri8<GasPriceItem?>()
    /**
     * Starts at 2.0, not null, so observers get a multiplier before any update.
     */
    val gasMultiplierLiveData = ri8<Double?>(2.0)
    val approvalNeededLiveData = ri8<Boolean?>()
    val approveStatusLiveData = ri8<g20?>()
    val connectionStatusLiveData = ri8<z6e?>()
    val refreshLiveData = ri8<eod>()
    val titleLiveData = ri8<String>()
    val isLoadingLiveData = ri8<Boolean>()
    val walletConnectingLiveData = ri8<Boolean>()
    val isWalletConnected: Boolean get() = connectionStatusLiveData.d() == z6e.CONNECTED
    val successLiveData = ri8<eod>()
    val statusMessageLiveData = ri8<String>()
    val closeLiveData = ri8<eod>()
    /**
     * Its nullable field a holds the approved amount, and flag c marks an approval still in
     * progress; onAmountChanged does nothing while either is absent.
     */
    var allowance: m43? = null
    /**
     * Each job is cancelled before its replacement is launched, so at most one gas-price loop and
     * one status loop run at a time.
     */
    var gasPricesJob: Job? = null
    var approveStatusJob: Job? = null
    var dataJob: Job? = null

    var portfolioPreselection: PortfolioPreselectionModel? = null
    var actionPortfolio: ActionPortfolioModel? = null
    var syviNix: SyviNixModel? = null

    /**
     * Read by requestTokenApproval; calling that before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actionType: SyviNixType

    var blockchain: String? = null
    var contractToApprove: String? = null
    var transactionDetails: DefiTransactionDetails? = null
    var approveDetailInfo: DefiApproveDetailInfo? = null

    var sourceCoin: Coin? = null
    var targetCoin: Coin? = null

    var coinPriceRate: BigDecimal? = null
    var coinPriceUsd: BigDecimal? = null

    var isLoading: Boolean = false

    var amountUsd: Double = 0.0

    var gasLimitMultiplier: Double? = null

    var walletCoin: Coin? = null
    var earnPool: EarnPoolModel? = null

    var isConnectedToWallet: Boolean = false
    var pairing: Core.Model.Pairing? = null
        private set
    /**
     * Assigned only by checkElriBex, so it stays null until a matching session is found.
     */
    var walletSession: Sign.Model.Session? = null
        private set


    /**
     * Starts true; setApproveStatus overwrites it with true only for SUCCESS.
     */
    var isApprovalSufficient: Boolean = true


    private var gasLimit: String = "21000"
    /**
     * Compared with each tier's type in applyGasPrice; a value matching no tier leaves the gas
     * price unchanged.
     */
    private var gasSpeed: String? = "Fast"
    var pendingTxHash: String? = ""

    /**
     * The syviNix native coin wins, with actionPortfolio's as the fallback.
     */
    fun getNativeCoinSymbol() = syviNix?.nativeCoin?.symbol ?: actionPortfolio?.nativeCoin?.symbol


    // APPROVAL FUNCTIONS

    fun onAmountChanged(selectedAmount: BigDecimal) {
        // With allowance 100, an amount of 50 is sufficient and 150 is not; an allowance of 0 is
        // never sufficient.
        if (allowance != null && allowance!!.a != null) {
            isApprovalSufficient = allowance!!.a!!.compareTo(BigDecimal(0)) > 0 &&
                    selectedAmount.compareTo(allowance!!.a) <= 0
            // An approval in progress reports PENDING whatever the amount, and setApproveStatus
            // then sets isApprovalSufficient back to false.
            if (allowance!!.c) {
                setApproveStatus(g20.PENDING)
            } else {
                if (isApprovalSufficient) setApproveStatus(g20.SUCCESS)
                else {
                    setApproveStatus(g20.ERROR)
                    // Approval is requested again only after the amount exceeds the allowance.
                    requestTokenApproval()
                }
            }
        }
    }

    fun requestTokenApproval() {
        // Withdrawals take the coin id from the pool; every other action uses the selected
        // wallet's coin.
        val coinID = if (actionType == SyviNixType.EARN_WITHDRAW) {
            earnPool?.k()?.a()
        } else {
            selectedWalletLiveData.d()?.coin?.identifier
        }
        val network = earnPool?.f()

        // Stored even when contractToApprove is null, so the details exist although no request is
        // sent.
        approveDetailInfo =
            DefiApproveDetailInfo(blockchain, actionPortfolio?.walletAddress, contractToApprove, network, coinID, allowance?.d)

        contractToApprove?.let {
            val networkId = blockchain
            val walletAddress = actionPortfolio?.walletAddress
            val api = s3b.h
            // The coin id and wallet address are appended only when known, while the blockchain
            // travels as a parameter.
            var url = s3b.d + "v3/defi/transaction/approve?" + "contractToApprove=" + it
            if (coinID != null) {
                url += "&coinId=$coinID"
            }
            if (walletAddress != null) {
                url += "&walletAddress=$walletAddress"
            }
            val params = api.j()
            params["blockchain"] = networkId
            // The response is handed to nk0 with this view model.
            api.L(url, s3b.b.GET, params, null, nk0(this))
        }
    }

    open fun onDataRefresh() {}

    fun showError(error: String?) {
        c.j(false)
        a.j(f44(error))
    }

    open fun onApproveSuccess() {}

    fun setApproveStatus(approveStatus: g20) {
        // For PENDING or ERROR this also resets the flag computed in onAmountChanged to false.
        isApprovalSufficient = approveStatus == g20.SUCCESS
        if (approveStatus == g20.SUCCESS) {
            approveDetailInfo = null
            // Launching with SUCCESS cancels any running status loop, and the new job does
            // nothing, so polling ends here.
            startUpdatingApproveStatus(null, approveStatus)
        }
        approveStatusLiveData.m(approveStatus)
    }

    /**
     * Cancelling here stops the endless polling loops once the view model is gone.
     */
    final override fun onCleared() {
        dataJob?.cancel()
        gasPricesJob?.cancel()
        approveStatusJob?.cancel()
        super.onCleared()
    }

    fun selectCoin(coin: Coin?) {
        // A null coin is ignored, whereas selectTargetCoin(null) would clear the selection.
        if (coin != null) {
            this.selectTargetCoin(WalletItem(coin = coin))
        }
    }

    open fun onPriceInput(inputPrice: BigDecimal) {
        // Nothing is set until a wallet has provided a rate.
        coinPriceRate?.let {
            // With rate 1500 and input 2, a reverted entry sets 3000, otherwise 2.
            val amount = if (isAmountReverted) inputPrice.multiply(it) else inputPrice
            setAmount(amount)
        }
    }

    fun selectWallet(walletItem: WalletItem?) {
        // A null wallet or coin also clears the rate.
        coinPriceRate = walletItem?.coin?.let {
            BigDecimal(it.getPriceConverted(userSettings, userSettings.currency).toString())
        }
        this.selectedWalletLiveData.m(walletItem)
    }

    fun setAmount(value: BigDecimal) {
        // amountUsd is recorded only for reverted entries.
        if (isAmountReverted) {
            amountUsd = value.toDouble()
        }
        selectedAmountLiveData.m(value)
    }

    fun updateConnectionStatus(isConnected: Boolean?) {
        this.connectionStatusLiveData.m(
            when (isConnected) {
                true -> z6e.CONNECTED
                false -> z6e.NOT_CONNECTED
                else -> null
            }
        )
    }

    fun checkElriBex() {
        // With no sessions at all, the status is NOT_CONNECTED even when actionPortfolio is null.
        val sessions = b6e.f()
        if (sessions.isEmpty()) {
            connectionStatusLiveData.m(z6e.NOT_CONNECTED)
            return
        }
        actionPortfolio?.let {
            // The address comparison ignores case, but package id and chain id must be equal.
            val walletConnectData = sessions.firstOrNull { session ->
                session.packageId == it.packageData &&
                        session.address.equals(it.walletAddress, true) &&
                        session.chainId == it.chainId
            }
            if (walletConnectData != null) {
                it.walletConnected = true
                // Looks for a session whose pairingTopic equals the matched handshakeTopic. If there
                // is none, the status is reported as not connected.
                walletSession = b6e.e()
                    .firstOrNull { session ->
                        session.pairingTopic == walletConnectData.handshakeTopic
                    }
                connectionStatusLiveData.m(if (walletSession != null) z6e.CONNECTED else z6e.NOT_CONNECTED)
            } else {
                connectionStatusLiveData.m(z6e.NOT_CONNECTED)
            }
        }
    }

    fun selectTargetCoin(walletItem: WalletItem?) {
        // Mirrors selectWallet but fills coinPriceUsd, and null clears it.
        coinPriceUsd = walletItem?.coin?.let {
            BigDecimal(it.getPriceConverted(userSettings, userSettings.currency).toString())
        }
        this.selectedCoinLiveData.m(walletItem)
    }

    fun setApprovalNeeded(needed: Boolean) {
        approvalNeededLiveData.m(needed)
    }

    fun setWalletConnecting(isConnecting: Boolean) {
        walletConnectingLiveData.m(isConnecting)
    }

    fun startUpdatingApproveStatus(info: DefiApproveDetailInfo?, approveStatus: g20)  {
        // Replacing the job stops any earlier status loop.
        approveStatusJob?.cancel()
        approveStatusJob = p79.N(this).launch {
            // Only pending calls wait 6 seconds before the first check; info must then be non-null
            // because of the !! below.
            if (approveStatus == g20.PENDING) {
                // if pending, do not check status immediately
                delay(6000)
            }
            // The parameter never changes, so a pending loop polls until this job is cancelled,
            // which a later success does through setApproveStatus.
            while (approveStatus == g20.PENDING) {
                val api = s3b.h
                var url = s3b.d + "v3/defi/transaction/status"
                // Without a hash, the status URL carries no query.
                if (info!!.txHash != null) {
                    url += "?txHash=" + info.txHash
                }
                val params = api.j()
                params["blockchain"] = info.blockchain
                api.L(url, s3b.b.GET, params, null, object: v7e<String>() {
                    override fun a(error: String?) {
                        ke0.l(error, this@BaseEarnViewModel.a)
                    }

                    override fun c(status: String) {
                        when(status) {
                            "success" -> {
                                // Reporting success first stops the loop before the subclass hook
                                // runs.
                                setApproveStatus(g20.SUCCESS)
                                onApproveSuccess()
                            }
                            "pending" -> {
                                setApproveStatus(g20.PENDING)
                            }
                            else -> {
                                // if status is error, request approval once more
                                setApproveStatus(g20.ERROR)
                                // The error branch publishes ERROR and requests approval again,
                                // but the loop keeps polling.
                                requestTokenApproval()
                            }
                        }
                    }
                })
                // Requests are sent every 6 seconds, without waiting for the previous answer.
                delay(6000)
            }
        }
    }

    fun logContractInteraction(type: String?, coinSymbol: String?, amount: String?) {
        // A missing pool sends a null name; the other values pass through as given.
        val poolName = earnPool?.i()
        mn.j(
            "earn_contract_interaction_initiated",
            true, true, false, false,
            mn.a("name", poolName),
            mn.a("type", type),
            mn.a("coin", coinSymbol),
            mn.a("amount_usd", amount),
        )
    }

    // Reloads the gas prices every 12 seconds until cancelled
    fun updateGasPricesPeriodic(limit: String) {
        // A new limit restarts the loop instead of adding a second one.
        gasPricesJob?.cancel()
        gasPricesJob = p79.N(this).launch {
            while (true) {
                try {
                    gasLimit = limit
                    // The coroutine suspends until the continuation passed to pk0 is resumed.
                    val gasPrices = suspendCoroutine<GasPrices> { continuation ->
                        s3b.h.w(limit, blockchain, pk0(continuation))
                    }
                    applyGasPrice(this@BaseEarnViewModel, gasPrices)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                delay(12000)
            }
        }
    }

    companion object {
        fun launchTask(
            viewModel: BaseEarnViewModel,
            additionalField1: String,
            additionalField2: String? = null
        ) {
            // The uk0 block runs in the scope given by p79.N, with tk0 attached to the context as
            // the exception handler; additionalField2 is not passed on.
            p79.N(viewModel).launch(
                tk0(CoroutineExceptionHandler.Key, viewModel),
                block = uk0(viewModel, additionalField1, null, null) as suspend CoroutineScope.() -> Unit
            )
        }

        private fun applyGasPrice(viewModel: BaseEarnViewModel, gasPrices: GasPrices) {
            // A null speed leaves the published price untouched.
            val gasSpeed = viewModel.gasSpeed ?: return
            // Tiers are checked in the order standard, fast, instant, so if two share a type the
            // earlier one wins.
            val gasPrice = when (gasSpeed) {
                gasPrices.standard.type -> gasPrices.standard
                gasPrices.fast.type -> gasPrices.fast
                gasPrices.instant.type -> gasPrices.instant
                else -> return
            }
            viewModel.gasPriceLiveData.m(gasPrice)
        }
    }

}
