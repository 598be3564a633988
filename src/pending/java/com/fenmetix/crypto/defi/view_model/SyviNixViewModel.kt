/*
 * Backs a DeFi swap screen. It holds the source and target coins, the amount, the balance, the
 * allowance and the portfolio list, and publishes them through observable holders that the screen
 * reads. Portfolios flow from the repository through getAllPortfolios or checkConnections into the
 * shared lists, and bindPortfolioData or refreshPortfolioSelections rebuild the selection models
 * from them. Amount edits pass through amountListener into the funds message, the action button
 * and a quote request. An approval starts a polling loop that runs until the status leaves
 * PENDING. The update methods all read the shared fields amount, balance, coinPrice and
 * allowanceInfo, so those fields must be set before the updates run.
 */
package com.fenmetix.crypto.defi.view_model

import android.view.View
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.defi.model.PortfolioPreselectionModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models_kt.DefiApproveDetailInfo
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionIntentModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionSource
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.a83
import com.walletconnect.android.Core
import com.walletconnect.b6e
import com.walletconnect.b83
import com.walletconnect.cw1
import com.walletconnect.dtd
import com.walletconnect.dxb
import com.walletconnect.ey5
import com.walletconnect.f44
import com.walletconnect.f8c
import com.walletconnect.g20
import com.walletconnect.j43
import com.walletconnect.k43
import com.walletconnect.ky5
import com.walletconnect.l5a
import com.walletconnect.m43
import com.walletconnect.mn
import com.walletconnect.my5
import com.walletconnect.n43
import com.walletconnect.p43
import com.walletconnect.p73
import com.walletconnect.p79
import com.walletconnect.ri8
import com.walletconnect.sign.client.Sign
import com.walletconnect.t73
import com.walletconnect.v73
import com.walletconnect.w7c
import com.walletconnect.x73
import com.walletconnect.y3a
import com.walletconnect.ym0
import com.walletconnect.zj9
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Open base class whose hooks (onStart, onReloadRequested, onCoinChanged and the others) all have
 * empty bodies here. Subclasses fill them in, and the shared flows below call them at fixed
 * points.
 */
open class SyviNixViewModel(
    private val dispatchers: my5,
    private val currencySettings: ey5,
    protected val repository: ky5,
    private val symbolResolver: cw1,
    private val formatter: dxb,
    private val preselectionMapper: l5a,
    private val stringProvider: k43,
    private val fundsLabelProvider: p43,
    protected val selectionModelFactory: y3a,
) : ym0() {

    /**
     * Source coin, read back through getFromCoin or fromCoin.d(). The currency code, the
     * native-coin test, the allowance match and the action-button labels all depend on it.
     */
    private val _fromCoin = f8c<DefiCoinModel?>()
    val fromCoin: f8c<DefiCoinModel?>
        get() = _fromCoin

    private val _toCoin = f8c<DefiCoinModel?>()
    val toCoin: f8c<DefiCoinModel?>
        get() = _toCoin

    private val _isLoading = f8c<Boolean>()
    val isLoading: f8c<Boolean>
        get() = _isLoading

    private val _statusText = f8c<String?>()
    val statusText: f8c<String?>
        get() = _statusText

    private val _fiatAmount = f8c<String?>()
    val fiatAmount: f8c<String?>
        get() = _fiatAmount

    /**
     * setFromCoin resets this to false each time a new coin is set.
     */
    private val _amountTouched = f8c<Boolean>()
    val amountTouched: f8c<Boolean>
        get() = _amountTouched

    private val _noPortfoliosEvent = ri8<Unit>()
    val noPortfoliosEvent: ri8<Unit>
        get() = _noPortfoliosEvent

    private val _resetEvent = ri8<Unit>()
    val resetEvent: ri8<Unit>
        get() = _resetEvent

    /**
     * Only a stored true counts as fiat mode; isUseFiatInput treats an unset value as false.
     */
    private val _useFiatInput = ri8<Boolean>()
    val useFiatInput: ri8<Boolean>
        get() = _useFiatInput

    /**
     * Null whenever no source coin is selected, the amount is not positive, or the balance covers
     * the amount.
     */
    private val _insufficientFundsMessage = f8c<String?>()
    val insufficientFundsMessage: f8c<String?>
        get() = _insufficientFundsMessage

    private val _approvalCheckEvent = ri8<Unit>()
    val approvalCheckEvent: ri8<Unit>
        get() = _approvalCheckEvent

    private val _errorMessageEvent = ri8<String?>()
    val errorMessageEvent: ri8<String?>
        get() = _errorMessageEvent

    private val _needsApproval = f8c<Boolean>()
    val needsApproval: f8c<Boolean>
        get() = _needsApproval

    private val _isSwapEnabled = f8c<Boolean>()
    val isSwapEnabled: f8c<Boolean>
        get() = _isSwapEnabled

    private val _fiatValueText = f8c<String?>()

    val fiatValueText: f8c<String?>
        get() = _fiatValueText

    private val _portfolioSelectionIntent = f8c<PortfolioSelectionIntentModel?>()
    val portfolioSelectionIntent: f8c<PortfolioSelectionIntentModel?>
        get() = _portfolioSelectionIntent

    private val _selectedPortfolio = f8c<PortfolioSelectionModel?>()
    val selectedPortfolio: f8c<PortfolioSelectionModel?>
        get() = _selectedPortfolio

    /**
     * Pairs the chosen j43 state with its localized button label, as built in updateActionButton.
     */
    private val _actionButtonState = f8c<zj9<j43, String>?>()
    val actionButtonState: f8c<zj9<j43, String>?>
        get() = _actionButtonState

    private val _portfolioSelections = f8c<List<PortfolioSelectionModel>?>()
    val portfolioSelections: f8c<List<PortfolioSelectionModel>?>
        get() = _portfolioSelections

    /**
     * Its lowercased name goes to mn.a.U in selectPortfolioListener, and its requestType selects
     * what repository.a loads in getAllPortfolios.
     */
    protected var portfolioType = SyviNixType.SWAP

    /**
     * Rebuilt from scratch by refreshPortfolioSelections, holding one entry per wallet of the
     * parent portfolio.
     */
    protected val portfolioSelectionModels = ArrayList<PortfolioSelectionModel>()
    protected val pendingSelections = ArrayList<PortfolioSelectionModel>()
    /**
     * Top-level portfolios only. Lookups go through flattenPortfolios, which also includes their
     * wallets.
     */
    protected val portfolios = ArrayList<PortfolioModel>()

    var walletAddress: String? = null

    protected var defaultCoin: Coin? = null
    protected var preselectedCoin: Coin? = null

    var isInitialized: Boolean = false
        protected set

    /**
     * checkConnections re-resolves this by id after a reload, and sets it to null if no loaded
     * portfolio has that id.
     */
    var currentPortfolio: PortfolioModel? = null
        protected set

    /**
     * Written by selectPortfolio when the mapped preselection points at a different portfolio than
     * the current one.
     */
    protected var preselection: PortfolioPreselectionModel? = null

    var transactionDetails: DefiTransactionDetails? = null

    /**
     * isApproved and the Approve label compare its e field with the source coin identifier, and
     * isApproved compares its a field with the amount. While it is null, the Approve state is
     * disabled.
     */
    protected var allowanceInfo: m43? = null
    var approveDetailInfo: DefiApproveDetailInfo? = null
    protected var connectionsJob: Job? = null
    protected var sessionId: String? = null
    /**
     * bindPortfolioData rebuilds lists and resets the amount only while this is true, and clears
     * it afterwards.
     */
    protected var needsRebind: Boolean = false
    /**
     * Enables the Review button state in updateActionButton.
     */
    protected var isReviewEnabled: Boolean = false
    protected var coinPrice: BigDecimal? = null
    /**
     * For the chain's native coin, updateBalance stores this net of the gas reserve, so
     * resetAction's maximum amount already excludes the fee.
     */
    protected var balance: BigDecimal = BigDecimal.ZERO
    var amount: BigDecimal = BigDecimal.ZERO
    protected var selectedGasPrice: GasPriceItem? = null
    protected var portfolioJob: Job? = null
    protected var approvalJob: Job? = null
    protected var session: Sign.Model.Session? = null
    protected var pairing: Core.Model.Pairing? = null
    protected var amountJob: Job? = null

    /**
     * Starts at SUCCESS. startApproval sets it to PENDING, and each poll replaces it with the
     * repository's answer.
     */
    protected var approvalStatus = g20.SUCCESS

    /**
     * The last quote request actually launched, compared in requestSwapQuote to skip forced
     * repeats.
     */
    protected var lastConnectionRequest: n43? = null

    /**
     * Gas price is fetched before updateBalance because the native-coin fee reserve is computed
     * from selectedGasPrice.
     */
    val startupAction: () -> Unit = {
        p79.N(this).launch {
            fetchGasPrice()
            updateBalance()
        }
    }

    /**
     * The previous amountJob is cancelled so only the latest typed amount is applied. The quote
     * request is forced, so an unchanged request is not sent again.
     */
    val amountListener: (BigDecimal) -> Unit = {
        cancelPendingJobs()
        amountJob?.cancel()
        amountJob = p79.N(this).launch {
            amount = it
            updateInsufficientFundsMessage()
            updateActionButton()
            requestSwapQuote(true)
        }
    }

    /**
     * Uses the full (for native coin, fee-reduced) balance as the amount, refreshes the fiat and
     * funds texts, then calls the reload hook with amountUpdated set and the other flags at their
     * defaults.
     */
    val resetAction: () -> Unit = {
        amount = balance
        updateFiatAmount()
        updateInsufficientFundsMessage()
        updateFiatValueText()
        onReloadRequested(amountUpdated = true)
    }

    /**
     * Only the display mode flips; amount keeps its value, and the fiat texts are recomputed in
     * the new mode.
     */
    val toggleListener: (View) -> Unit = {
        _useFiatInput.m(!isUseFiatInput())
        updateFiatAmount()
        updateFiatValueText()
    }

    /**
     * Emits a selection intent keyed by the parent portfolio's id, which is null when the current
     * portfolio has no parent or it is not found.
     */
    val selectPortfolioListener = object : w7c() {
        override fun a(view: View) {
            mn.a.U(
                portfolioType.name.lowercase(Locale.ROOT),
                getParentPortfolio()?.connection?.id,
                "MY_PORTFOLIOS".lowercase(Locale.ROOT)
            )
            _portfolioSelectionIntent.m(
                PortfolioSelectionIntentModel(
                    PortfolioSelectionSource.Swap,
                    getParentPortfolio()?.id,
                    false,
                    false,
                    PortfolioSelectionType.MY_PORTFOLIOS
                )
            )
        }
    }

    protected open fun onStart() {}

    protected open fun onReloadRequested(
        priceChanged: Boolean = true,
        amountUpdated: Boolean = false,
        tokenListChanged: Boolean = false,
        resetAmount: Boolean = true,
    ) {}

    protected open fun onCoinChanged() {}

    protected open fun onCoinIdentifierChanged(identifier: String) {}

    protected open fun onAmountChanged() {}

    protected open fun onPortfolioChanged() {}

    protected open suspend fun loadAdditionalData() {}

    protected open fun cancelPendingJobs() {}

    /**
     * Builds a new list on each call, adding each top-level portfolio followed by its wallets, one
     * level deep. For example, A with wallets a1 and a2, followed by B, gives [A, a1, a2, B].
     */
    private fun flattenPortfolios(): List<PortfolioModel> {
        val result = mutableListOf<PortfolioModel>()
        portfolios.forEach { portfolio ->
            result.add(portfolio)
            portfolio.wallets?.let { result.addAll(it) }
        }
        return result
    }

    /**
     * Returns null when there is no current portfolio, it has no parentId, or no loaded portfolio
     * or wallet has that id.
     */
    protected fun getParentPortfolio(): PortfolioModel? {
        return currentPortfolio?.parentId?.let { findPortfolioById(it) }
    }

    /**
     * Runs the v73 block on dispatchers.b() and stores its result. A null result makes
     * updateBalance reserve zero gas.
     */
    @Suppress("UNCHECKED_CAST")
    protected suspend fun fetchGasPrice() {
        selectedGasPrice = withContext(
            dispatchers.b(),
            v73(this@SyviNixViewModel, null) as suspend CoroutineScope.() -> GasPriceItem?
        )
    }

    private fun findSelectedCoin(coins: List<DefiCoinModel>): DefiCoinModel? {
        return coins.firstOrNull {
            var isSelectedCoin = false
            if (preselectedCoin != null && coins.any { coin ->
                    coin.coin.identifier == preselectedCoin?.identifier
                }
            ) {
                isSelectedCoin = it.coin.identifier == preselectedCoin?.identifier
            } else if (defaultCoin?.identifier != currentPortfolio?.nativeCoin?.identifier) {
                isSelectedCoin = it.coin.identifier == currentPortfolio?.nativeCoin?.identifier
            }
            isSelectedCoin
        }
    }

    /**
     * Runs on dispatchers.a() plus the base context element e. With no portfolios, it only fires
     * noPortfoliosEvent. The loadAdditionalData hook is awaited before any rebuild.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bindPortfolioData() {
        p79.N(this).launch(dispatchers.a() + e) {
            if (portfolios.isEmpty()) {
                _noPortfoliosEvent.m(Unit)
                return@launch
            }

            loadAdditionalData()

            if (needsRebind) {
                refreshPortfolioSelections()
                publishPortfolioList()

                portfolioJob?.cancel()
                // portfolioJob is cancelled first, so only one t73 block runs per rebind.
                portfolioJob = p79.N(this@SyviNixViewModel).launch(
                    dispatchers.a() + e,
                    block = t73(this@SyviNixViewModel, null) as suspend CoroutineScope.() -> Unit
                )

                // Amount and price are zeroed before the four updates, so the fiat texts, the
                // button and the funds message all reflect an empty input for the new portfolio.
                amount = BigDecimal.ZERO
                coinPrice = BigDecimal.ZERO
                updateFiatAmount()
                updateFiatValueText()
                updateActionButton()
                updateInsufficientFundsMessage()

                needsRebind = false
            }
        }
    }

    /**
     * Status is set to PENDING before updateActionButton, so the button shows Approving once the
     * earlier checks (connection, coins, amount, balance) pass. Polling then starts for
     * approvalTarget.
     */
    fun startApproval(approvalTarget: String) {
        approvalStatus = g20.PENDING
        _isLoading.m(true)
        updateActionButton()
        _approvalCheckEvent.m(Unit)
        startUpdatingApproveStatus(approvalTarget)
        mn.a.v(
            getFromCoin()?.coin?.identifier,
            walletAddress,
            currentPortfolio?.connectionId
        )
    }

    /**
     * Matches the current portfolio to a connection by package id, chain id and case-insensitive
     * address, then matches a session by pairing topic. It returns silently when either match
     * fails or there is no current portfolio.
     */
    fun connectWalletSession() {
        val connections = b6e.f()
        val currentPortfolio = currentPortfolio
        if (currentPortfolio != null) {
            val connectionSession = connections.find {
                it.packageId == currentPortfolio.packageId
                        && it.address.equals(currentPortfolio.address, ignoreCase = true)
                        && it.chainId == currentPortfolio.chainId
            }

            if (connectionSession != null) {
                val session = b6e.e().find {
                    it.pairingTopic == connectionSession.handshakeTopic
                } ?: return
                this@SyviNixViewModel.session = session
                // Sent only when transactionDetails holds a transaction, using the matched
                // session's topic and the chain id as text.
                transactionDetails?.transaction?.let { transaction ->
                    session?.let {
                        b6e.h(
                            transaction,
                            it.topic,
                            currentPortfolio.chainId?.toString() ?: "",
                            a83(this),
                            b83(this)
                        )
                    }
                }
            }
        }
    }

    /**
     * The hook runs first, and the coin is published before the price is computed, because
     * getCurrencyCode reads the symbol through getFromCoin. The fiat texts are refreshed with a
     * zero price, which clears them for the new coin.
     */
    protected fun setFromCoin(coin: DefiCoinModel?) {
        coin?.coin?.identifier?.let {
            onCoinIdentifierChanged(it)
        }
        _fromCoin.m(coin)
        _amountTouched.m(false)
        amount = BigDecimal.ZERO
        coinPrice = BigDecimal.ZERO
        updateFiatAmount()
        updateFiatValueText()
        coinPrice = if (coin?.coin == null) {
            BigDecimal.ZERO
        } else {
            // The converted price goes through toString into a BigDecimal, so the stored price
            // keeps that text's digits.
            BigDecimal(
                coin.coin.getPriceConverted(
                    getCurrencyCode(),
                    currencySettings.getRate(getCurrencyCode())
                ).toString()
            )
        }
        updateBalance()
        updateInsufficientFundsMessage()
    }

    fun getToCoin(): DefiCoinModel? {
        return _toCoin.d()
    }

    /**
     * Nothing happens for an unknown portfolio id or when the preselection maps to the portfolio
     * already current. Otherwise the allowance is cleared before rebinding, so no stale approval
     * carries over.
     */
    fun selectPortfolio(selection: PortfolioSelectionModel) {
        val selectedPortfolio = findPortfolioById(selection.portfolioId)
        if (selectedPortfolio != null) {
            val preselection = preselectionMapper.b(selectedPortfolio)
            if (currentPortfolio?.id != preselection?.portfolioId) {
                clearAllowanceInfo()
                this.preselection = preselection
                bindPortfolioData()
            }
        }
    }

    fun showError(message: String?) {
        c.j(false)
        a.j(f44(message))
    }

    /**
     * Refreshing the button right away disables the Approve state, since it is enabled only while
     * allowanceInfo is non-null.
     */
    protected fun clearAllowanceInfo() {
        allowanceInfo = null
        updateActionButton()
    }

    /**
     * With no source coin, a null symbol is passed to symbolResolver.b.
     */
    protected fun getCurrencyCode(): String {
        return symbolResolver.b(getFromCoin()?.coin?.symbol)
    }

    protected fun getCurrencySign(): String {
        return currencySettings.getCurrencySign(getCurrencyCode())
    }

    fun getFromCoin(): DefiCoinModel? {
        return _fromCoin.d()
    }

    /**
     * Returns the first match across top-level portfolios and their direct wallets.
     */
    fun findPortfolioById(portfolioId: String): PortfolioModel? {
        return flattenPortfolios().find { it.id == portfolioId }
    }

    /**
     * The list is cleared first, so it ends up empty when there is no parent. If the list is
     * empty, _selectedPortfolio keeps its previous value rather than being cleared.
     */
    private fun refreshPortfolioSelections() {
        portfolioSelectionModels.clear()
        val parentPortfolio = getParentPortfolio()
        if (parentPortfolio != null) {
            val models = parentPortfolio.wallets?.map { wallet ->
                selectionModelFactory.a(
                    portfolioModel = wallet,
                    isTestnetVisible = dtd.J(),
                    currentPortfolioId = currentPortfolio?.id,
                    isChild = true,
                    isMonetized = parentPortfolio.address == null
                )
            }?.toList() ?: emptyList()
            portfolioSelectionModels.addAll(models)
        }

        // Prefers the model already flagged as selected, otherwise takes the first one.
        val defaultSelection =
            portfolioSelectionModels.firstOrNull { it.isSelected } ?: portfolioSelectionModels.firstOrNull()
        if (defaultSelection != null) {
            _selectedPortfolio.m(defaultSelection)
        }
    }

    /**
     * Calls repository.o() first, then fetches this type's portfolios off the main dispatcher and
     * replaces the whole list before binding.
     */
    fun getAllPortfolios() {
        p79.N(this).launch(dispatchers.a() + e) {
            c.m(true)
            repository.o()
            val fetchedPortfolios = withContext(dispatchers.b()) {
                repository.a(portfolioType.requestType)
            }
            portfolios.clear()
            portfolios.addAll(fetchedPortfolios)
            bindPortfolioData()
            c.m(false)
        }
    }

    /**
     * Nothing is sent while the amount is zero or negative. toPlainString avoids exponent
     * notation, so an amount of 1E+3 is sent as "1000".
     */
    @Suppress("UNCHECKED_CAST")
    protected fun requestSwapQuote(force: Boolean) {
        val request = n43(
            getFromCoin()?.coin?.identifier,
            amount = amount.toPlainString(),
            fromAddress = currentPortfolio?.address,
            sessionId = sessionId,
            connectionId = currentPortfolio?.connectionId
        )
        // With force set, the same request is not sent twice in a row.
        if (amount > BigDecimal.ZERO && (!force || request != lastConnectionRequest)) {
            lastConnectionRequest = request
            p79.N(this).launch(
                dispatchers.a() + e,
                block = x73(this, request, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    /**
     * The first matching condition wins. For example, a disconnected portfolio with no coin shows
     * Connect, not SelectFromCoin. A null isConnected does not trigger Connect, because the check
     * is == false.
     */
    protected fun updateActionButton() {
        val state = when {
            currentPortfolio?.isConnected == false -> {
                j43.Connect
            }

            getFromCoin() == null -> {
                j43.SelectFromCoin
            }

            getToCoin() == null -> {
                j43.SelectToCoin
            }

            // compareTo ignores scale, so an amount of 0.00 also counts as zero, which equals
            // would not.
            amount.compareTo(BigDecimal.ZERO) == 0 -> {
                j43.AddAmount
            }

            !hasSufficientBalance() -> {
                j43.Insufficient
            }

            approvalStatus == g20.PENDING -> {
                j43.Approving
            }

            !isApproved() -> {
                j43.Approve
            }

            else -> {
                j43.Review
            }
        }
        // Approve and Review are the only states whose enabled flag is set here.
        if (state == j43.Approve) {
            state.setEnabled(allowanceInfo != null)
        }
        if (state == j43.Review) {
            state.setEnabled(isReviewEnabled)
        }
        _actionButtonState.m(
            zj9(
                state, when (state) {
                    j43.SelectFromCoin -> {
                        stringProvider.a.a(R.string.defi_actions_submit_button_choose_from_coin)
                    }

                    j43.SelectToCoin -> {
                        stringProvider.a.a(R.string.defi_actions_submit_button_choose_to_coin)
                    }

                    j43.AddAmount -> {
                        stringProvider.a.a(R.string.defi_actions_submit_button_add_amount)
                    }

                    j43.Insufficient -> {
                        stringProvider.a.a(R.string.swap_screen_submit_button_title_inssuficient_balance)
                    }

                    j43.Approve -> {
                        val symbol = getFromCoin()?.coin?.symbol.orEmpty()
                        // The label reads "Approve SYMBOL" only when the allowance belongs to the
                        // current source coin; otherwise it uses the generic submit title.
                        val hasAllowance = allowanceInfo != null &&
                                allowanceInfo?.e == getFromCoin()?.coin?.identifier
                        if (hasAllowance) {
                            String.format(
                                "%s %s",
                                stringProvider.a.a(R.string.label_approve),
                                symbol
                            )
                        } else {
                            stringProvider.a.a(R.string.swap_screen_submit_button_title)
                        }
                    }

                    j43.Review -> {
                        stringProvider.a.a(R.string.swap_screen_submit_button_title)
                    }

                    j43.Connect -> {
                        // The connect label takes the parent portfolio's connection name, or an
                        // empty name when there is none.
                        val chainName = getParentPortfolio()?.connection?.name.orEmpty()
                        stringProvider.a.a(R.string.label_connect, chainName)
                    }

                    j43.Approving -> {
                        val symbol = getFromCoin()?.coin?.symbol.orEmpty()
                        String.format(
                            "%s %s",
                            stringProvider.a.a(R.string.label_approving),
                            symbol
                        )
                    }
                }
            )
        )
    }

    /**
     * The formatter receives the mode flag, so the same amount and price yield a different string
     * in fiat mode than in coin mode.
     */
    protected fun updateFiatAmount() {
        _fiatAmount.m(formatter.g0(amount, coinPrice, isUseFiatInput()))
    }

    protected fun updateFiatValueText() {
        _fiatValueText.m(
            formatter.h0(
                amount,
                coinPrice,
                isUseFiatInput(),
                getCurrencySign()
            )
        )
    }

    /**
     * Native coin gets its own message because its balance has the gas reserve deducted. For
     * example, a balance of 1 with an amount of 2 shows the message built from the coin's ticker.
     */
    protected fun updateInsufficientFundsMessage() {
        val selectedCoin = fromCoin.d()
        if (selectedCoin != null && amount > BigDecimal.ZERO) {
            val ticker = selectedCoin.coin.symbol
            val insuficient = hasSufficientBalance().not()
            val isNativeCoin = isNativeCoin()
            val message = if (insuficient) {
                fundsLabelProvider.a.a(
                    if (isNativeCoin) {
                        R.string.swap_insufficient_funds_for_native_coin_label
                    } else {
                        R.string.swap_insufficient_funds_label
                    }, ticker
                )
            } else {
                null
            }
            _insufficientFundsMessage.m(message)
        } else {
            _insufficientFundsMessage.m(null)
        }
    }

    /**
     * Leaves balance untouched when no source coin is set.
     */
    protected fun updateBalance() {
        val coin = _fromCoin.d()
        if (coin != null) {
            balance = coin.balance ?: BigDecimal.ZERO
            _needsApproval.m(
                if (isNativeCoin()) {
                    if (balance > BigDecimal.ZERO) {
                        // Reserve the network fee when paying with the chain's native coin.
                        val gasCount = selectedGasPrice?.count?.toBigDecimal() ?: BigDecimal.ZERO
                        val precisionRate =
                            selectedGasPrice?.precisionRate?.toBigDecimal() ?: BigDecimal.ZERO
                        val multiplier = BigDecimal(1).add(precisionRate)
                        // For example, a balance of 1.0 with count 0.01 and precisionRate 0.2
                        // reserves 0.01 × 1.2 = 0.012, leaving 0.988. A result at or below zero is
                        // stored as is and reports false.
                        balance -= gasCount.multiply(multiplier)
                        balance > BigDecimal.ZERO
                    } else {
                        false
                    }
                } else {
                    balance > BigDecimal.ZERO
                }
            )
        }
    }

    /**
     * Each round cancels the previous job before launching the next, queries repository.k off the
     * main dispatcher, and reschedules after 6 seconds while the status stays PENDING. Any other
     * status stops loading and sends a non-forced quote request.
     */
    protected fun startUpdatingApproveStatus(approvalTarget: String) {
        approvalJob?.cancel()
        approvalJob = p79.N(this).launch(dispatchers.a() + e) {
            val status = withContext(dispatchers.b()) {
                repository.k(approvalTarget, currentPortfolio?.connectionId)
            }
            this@SyviNixViewModel.approvalStatus = status
            if (approvalStatus != g20.PENDING) {
                _isLoading.m(false)
                requestSwapQuote(false)
            } else {
                // Poll again while the approval is still pending.
                delay(6000)
                startUpdatingApproveStatus(approvalTarget)
            }
        }
    }

    /**
     * Any throwable passed here only clears the loading flag; no message is published.
     */
    override fun b(it: Throwable) {
        _isLoading.m(false)
    }

    fun isUseFiatInput(): Boolean {
        return _useFiatInput.d() == true
    }

    /**
     * True only for an allowance on the current source coin that is positive and at least the
     * amount. With an allowance of 100, an amount of 100 passes and 100.5 fails.
     */
    protected fun isApproved(): Boolean {
        return allowanceInfo?.let {
            it.e == getFromCoin()?.coin?.identifier && it.a > BigDecimal.ZERO && amount <= it.a
        } ?: false
    }

    /**
     * Balance must be positive even when the amount is zero, so a balance of 0 with an amount of 0
     * returns false. An amount exactly equal to the balance passes.
     */
    protected fun hasSufficientBalance(): Boolean {
        return balance > BigDecimal.ZERO && amount <= balance
    }

    /**
     * When both identifiers are null, for example with no coin and no current portfolio, this
     * returns true.
     */
    protected fun isNativeCoin(): Boolean {
        return fromCoin.d()?.coin?.identifier == currentPortfolio?.nativeCoin?.identifier
    }

    /**
     * Inside find, currentPortfolio still holds the old value, so the lookup uses the previous id.
     * If no match remains, the field becomes null and nothing is refreshed.
     */
    protected fun checkConnections() {
        p79.N(this).launch(dispatchers.a() + e) {
            repository.o()
            val loadedConnection = withContext(dispatchers.b()) {
                repository.c()
            }
            portfolios.clear()
            portfolios.addAll(loadedConnection)
            currentPortfolio = flattenPortfolios().find {
                it.id == currentPortfolio?.id
            }
            if (currentPortfolio != null) {
                refreshPortfolioSelections()
                publishPortfolioList()
                updateActionButton()
                requestSwapQuote(false)
            }
        }
    }

    /**
     * Sorts only the top-level portfolios with the p73 comparator; wallets are not listed as
     * separate entries here.
     */
    private fun publishPortfolioList() {
        val currentPortfolioId = currentPortfolio?.id
        val result = portfolios.sortedWith(p73<PortfolioModel>()).map { wallet ->
            selectionModelFactory.a(
                portfolioModel = wallet,
                isTestnetVisible = dtd.J(),
                currentPortfolioId = currentPortfolioId,
                isTestnetWallet = wallet.isTestnet
            )
        }.toList()
        _portfolioSelections.m(result)
    }

    /**
     * All four tracked jobs are cancelled and repository.h() runs before the base cleanup.
     */
    override fun onCleared() {
        approvalJob?.cancel()
        amountJob?.cancel()
        portfolioJob?.cancel()
        connectionsJob?.cancel()
        repository.h()
        super.onCleared()
    }
}
