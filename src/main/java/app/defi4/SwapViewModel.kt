package app.defi4

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AppPreferences
import app.data.DataSource
import app.defi3.SwapEstimationModel
import app.swap.dto.SwapEstimationRequestDTO
import app.swap.dto.SwapTransactionRequestDTO
import app.mapper.PortfolioMapper
import app.portfolio.SwapPortfolioFinder
import app.portfolio2.PortfolioCache
import app.preselection.DefaultPreselection
import app.selection.SwapPreselection
import app.home.coins.AppConfig2
import app.home.coins.CoinsCallback
import app.holders.NumberFormats
import com.fenmetix.crypto.App
import com.fenmetix.crypto.R
import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.defi.model.DefiReviewModel
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.GasPriceItem
import com.fenmetix.crypto.portfolio_v2.model.ConnectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import portfolio.ActionPortfolioViewModel
import java.math.BigDecimal
import java.math.MathContext

/**
 * The swap sheet's view model, as SwapFragment calls it (app/defi4/SwapViewModel.kt in
 * src/pending overrides members of a SyviNixViewModel the tree does not hold, and has none of these). The
 * coins and their prices are the app's coin list (AppConfig2, fetched from the backend's v2/coins); the amount received is
 * the typed amount at the rate of the two coins' prices. The wallet it opens on is chosen as
 * onPortfoliosLoaded chooses it, among the user's portfolios that can swap (v?/portfolios through PortfolioCache).
 */
class SwapViewModel : SyviNixViewModel() {
    var fromAmount: BigDecimal = BigDecimal.ZERO
    var toAmount: BigDecimal = BigDecimal.ZERO
    var gasPrice: GasPriceItem? = null
    /** The defi portfolio the sheet was opened on (none from the swap link). */
    var syviNix: Any? = null
    private var walletPair: ActionPortfolioViewModel.PortfolioPair? = null
    var isReviewRequested = false
    /** The user's portfolios and wallets that can swap. */
    var defiSwapPortfolios: List<PortfolioModel> = emptyList()

    val amountChangeListener: (String) -> Unit = { text ->
        fromAmount = text.toBigDecimalOrNull() ?: BigDecimal.ZERO
        calculateToAmount()
        syncCoinBalance()
    }

    val warningMessageLiveData = MutableLiveData<String>()
    /** The to side's amount received and its USD worth, as the sheet's to-coin view shows them (SwapFragmentLambda kinds 3, 2). */
    val toCoinAmountText = MutableLiveData<String>()
    val toCoinCurrencyText = MutableLiveData<String>()
    val callbacks = MutableLiveData<Unit>()
    val openReviewLiveData = MutableLiveData<Unit>()
    val handleDeeplinkLiveData = MutableLiveData<Unit>()
    val connectingWalletLiveData = MutableLiveData<Boolean>()
    val swap = MutableLiveData<Unit>()
    val activity = MutableLiveData<Unit>()
    val openConnectDeeplinkLiveData = MutableLiveData<String>()
    val maximumValueAddedLiveData = MutableLiveData<Boolean>()
    val handleArgs = MutableLiveData<Boolean>()

    // What the swap chain (FetchSwapQuoteJob, ConfirmSwap) reads and sets.
    // The wallet portfolio the swap runs on: the base's portfolio (DefiActionHandler reads it there too).
    val gasPriceItem: GasPriceItem? get() = gasPrice
    /** Where the sheet was opened from (analytics); none from the swap link. */
    var source: String? = null
    var portfolioName: String? = null
    /** The running quote request; a new one or the confirm cancels it. */
    var quoteRefreshJob: Job? = null
    /** The provider offer the review shows and the confirm executes. */
    val selectedItem = MutableLiveData<SwapEstimationModel?>()
    /** The slippage allowed, in percent (the default). */
    var slippageTolerance: Double = 0.5
    /** The from coin held (none without a wallet). */
    val balance: BigDecimal get() = getFromCoin()?.amount ?: BigDecimal.ZERO
    /** The swaps executed by the last confirm. */
    var activeCount = 0
    /** The providers' offers for the typed amount, best first (the rates sheet lists them). */
    val pendingItems = ArrayList<SwapEstimationModel>()
    /** The slippage follows the picked offer's (the rates sheet's auto mode) rather than a typed one. */
    var autoUpdateEnabled = true
    /** The provider key of the offer the user picked in the rates sheet. */
    var lastSource: String? = null
    /** The tracking link of the swap just saved (v3/defi/transaction/save's url). */
    val transactionLink = MutableLiveData<String>()

    // What RefreshSwapJob (the offers quoted again for a saved slippage, SwapLambda's refresh) reads and sets.
    /** The last quote request sent; an equal one is not sent again. */
    var errorState: SwapEstimationRequestDTO? = null
    /** False while a quote loads. */
    val fromAmountSource = MutableLiveData<Boolean>()
    /** The amount received (releaseSource) or paid (fromProgress) is being quoted. */
    val releaseSource = MutableLiveData<Boolean>()
    val fromProgress = MutableLiveData<Boolean>()
    /** The offers shown are being quoted again. */
    val clickSource = MutableLiveData<Boolean>()

    init {
        // The list is fetched again, so its prices are current and it is whole (a load started elsewhere may be
        // filling the cache right now); a failed fetch leaves the coins already cached.
        prepareLoading()
        AppConfig2.fetchCoinsFromServer(object : CoinsCallback {
            override fun onSuccess() = postTokens()
            override fun onError() = postTokens()
        })
        val context = App.getAppContext()
        if (context != null) {
            viewModelScope.launch(exceptionHandler) {
                val cache = PortfolioCache(Gson(), PortfolioMapper(), DataSource(context, Gson()))
                defiSwapPortfolios = cache.getPortfolios(false, PortfolioSelectionType.MY_PORTFOLIOS, null)
                    .flatMap { listOf(it) + it.subPortfolios.orEmpty() }
                    .filter { it.swapSupported }
                onPortfoliosLoaded()
            }
        }
    }

    /** The choice of the portfolio the sheet opens on (its coin preselections are not in the build). */
    fun onPortfoliosLoaded() {
        val portfolios = defiSwapPortfolios
        val preselection: SwapPreselection = DefaultPreselection(portfolioPreselection)
        val resolvedPortfolio: PortfolioModel? = when (preselection) {
            is DefaultPreselection -> {
                val preselectionModel = preselection.preselection
                val byPreselection = if (preselectionModel != null) {
                    SwapPortfolioFinder.findById(preselectionModel.id, portfolios)
                } else {
                    null
                }
                // Fallback order: explicit preselection, then the last traded portfolio stored in
                // preferences, then the finder's default.
                byPreselection
                    ?: AppPreferences.preferences.getString("KEY_LAST_TRADED_PORTFOLIO_INFO", null)
                        ?.let { SwapPortfolioFinder.findById(it, portfolios) }
                    ?: SwapPortfolioFinder.findDefault(portfolios)
            }
            else -> null
        }
        // When the resolved portfolio matches the current one, including both being null, nothing
        // below runs, so the amounts keep their state.
        if (activePortfolio?.id == resolvedPortfolio?.id) {
            return
        }
        activePortfolio = resolvedPortfolio
        toAmount = BigDecimal.ZERO
        activeAccount.value = resolvedPortfolio
        loadBalances(resolvedPortfolio)
    }

    /** The active wallet's coins held, by coin id (null without a wallet): each coin's amount, the swap's limit. */
    @Volatile private var held: Map<String?, BigDecimal>? = null

    private fun DefiCoinModel.withHeld() = copy(amount = held?.let { it[coin.identifier] ?: BigDecimal.ZERO })

    /** The wallet's balances (v4/defi/token/balances) become the coins' amounts; a coin it does not hold has zero. */
    private fun loadBalances(wallet: PortfolioModel?) = viewModelScope.launch(exceptionHandler) {
        val address = wallet?.walletAddress
        held = if (address == null) null else repository.fetchBalances(wallet.blockchain, address).balances
            .associate { it.coin.identifier to (it.amount ?: BigDecimal.ZERO) }
        selectedFromCoin.value = getFromCoin()?.withHeld()
        selectedToCoin.value = getToCoin()?.withHeld()
        tokenList.value = tokenList.value?.map { it.withHeld() }
        syncCoinBalance()
    }

    /** A coin picked in the coin list carries the wallet's amount of it. */
    override fun onCoinSelected(model: DefiCoinModel) = super.onCoinSelected(model.withHeld())

    /** A portfolio picked in the selection: the sheet moves to it as it would open on it. */
    override fun selectPortfolio(model: PortfolioSelectionModel) {
        super.selectPortfolio(model)
        onPortfoliosLoaded()
    }

    /**
     * The coins by rank; the two first are the pair the sheet opens on. Set at once (the coin list's answer comes on the
     * main thread): a posted value, its amounts taken before the wallet's balances, would replace what loadBalances set.
     */
    private fun postTokens() {
        val tokens = AppConfig2.cachedCoins.sortedBy { it.rank }.map { DefiCoinModel(coin = it).withHeld() }
        selectedFromCoin.value = tokens.getOrNull(0)
        selectedToCoin.value = tokens.getOrNull(1)
        tokenList.value = tokens
        availableTokenList.value = tokens
        mutableLoading.postValue(false)
    }

    fun getFromCoin(): DefiCoinModel? = selectedFromCoin.value

    fun getToCoin(): DefiCoinModel? = selectedToCoin.value

    fun getPair(): ActionPortfolioViewModel.PortfolioPair? = walletPair

    fun switchCoins() {
        val from = getFromCoin()
        selectedFromCoin.value = getToCoin()
        selectedToCoin.value = from
        calculateToAmount()
        syncCoinBalance()
    }

    /** The amount received: the amount paid at the rate of the two coins' USD prices. */
    fun calculateToAmount() {
        val from = getFromCoin()?.coin
        val to = getToCoin()?.coin
        val context = App.getAppContext()
        if (from == null || to == null || to.priceUsd <= 0.0 || context == null) {
            toAmount = BigDecimal.ZERO
            return
        }
        val rate = BigDecimal(from.priceUsd.toString()).divide(BigDecimal(to.priceUsd.toString()), MathContext.DECIMAL64)
        toAmount = fromAmount.multiply(rate).round(MathContext(10)).stripTrailingZeros()
        toCoinAmountText.value = toAmount.toPlainString()
        toCoinCurrencyText.value = com.fenmetix.crypto.util.FormatterUtils.formatPrice(toAmount.toDouble() * to.priceUsd, com.fenmetix.crypto.Constants.Currency.USD)
        rateText.value = context.getString(R.string.swap_rate, from.symbol, rate.format(), to.symbol)
        reviewTitle.value = if (fromAmount.signum() > 0) {
            context.getString(R.string.swap_review_title, fromAmount.format(), from.symbol, toAmount.format(), to.symbol)
        } else {
            context.getString(R.string.swap_enter_amount)
        }
        reviewEnabled.value = toAmount.signum() > 0
        swapEnabled.value = true
    }

    fun syncCoinBalance() {
        val balance = getFromCoin()?.amount
        // Without a wallet the coin carries no balance, so only a held amount limits the swap (loadBalances).
        actionsEnabled.value = fromAmount.signum() > 0 && getToCoin() != null && (balance == null || fromAmount <= balance)
    }

    fun reviewRequested(requested: Boolean) {
        isReviewRequested = requested
        calculateToAmount()
    }

    /** The review: the providers' offers for the typed amount are fetched, the best one is reviewed. */
    override fun onActionClicked(launcher: ActivityResultLauncher<Intent>) = refreshQuote()

    /** The providers' offers for the typed amount; the best one becomes the review ([showProgress]: the sheet loads meanwhile). */
    fun refreshQuote(showProgress: Boolean = true) {
        val params = SwapEstimationRequestDTO(
            getFromCoin()?.coin?.identifier, getToCoin()?.coin?.identifier, fromAmount.toPlainString(),
            portfolio?.walletAddress, slippageTolerance
        )
        quoteRefreshJob?.cancel()
        quoteRefreshJob = viewModelScope.launch(exceptionHandler) {
            if (showProgress) prepareLoading()
            val offers = try {
                FetchSwapQuoteJob(this@SwapViewModel, params).run()
            } finally {
                if (showProgress) finishLoading()
            }
            // The offer with the highest USD value is the best one (as RefreshSwapJob picks it).
            val best = offers.maxByOrNull { it.rate.price?.get("USD") ?: 0.0 } ?: return@launch
            best.rate.bestOffer = true
            best.rate.isSelected = true
            pendingItems.clear()
            pendingItems.add(best)
            pendingItems.addAll(offers.filter { it !== best })
            applySelection(best, true, false)
            openReviewLiveData.value = Unit
        }
    }

    /** A slippage saved in the rates sheet (SwapLambda): the offers are quoted again at it, the picked provider kept. */
    override fun refresh(refreshBalances: Boolean, fetchCardInfo: Boolean) {
        quoteRefreshJob?.cancel()
        quoteRefreshJob = viewModelScope.launch(exceptionHandler) {
            RefreshSwapJob(this@SwapViewModel, true, false, false, refreshBalances).run()
        }
    }

    fun hasActiveItems(): Boolean = pendingItems.isNotEmpty()

    /** A quote is loading: the review waits for its offer ([applySelection] allows it again). */
    fun startLoading() {
        reviewEnabled.value = false
    }

    /** No offer: none is listed or picked. */
    fun resetQuote() {
        pendingItems.clear()
        selectedItem.value = null
    }

    /** No review is asked for until the action is tapped again. */
    fun clearReview() {
        isReviewRequested = false
    }

    /** The sheet's values follow the amounts (it shows no fiat line of its own: its rate, title, review and balance check). */
    fun updateFiatTotals() = calculateToAmount()

    fun updateFromFiat() = syncCoinBalance()

    fun updateToFiat() = syncCoinBalance()

    fun clearFromAmount() = syncCoinBalance()

    /** [item] becomes the offer the confirm executes and, with [refreshReview], the review shows ([userPicked]: the rates sheet's pick, SwapLambda). */
    fun applySelection(item: SwapEstimationModel, refreshReview: Boolean, userPicked: Boolean) {
        if (userPicked) lastSource = item.rate.key
        selectedItem.value = item
        toAmount = BigDecimal(item.data.to.amount.toString())
        reviewEnabled.value = toAmount.signum() > 0
        if (refreshReview) reviewModel.value = buildReviewModel(item)
    }

    /** The review of the picked offer: the two sides, its rate both ways, the wallet. */
    fun buildReviewModel(offer: SwapEstimationModel): DefiReviewModel {
        val from = getFromCoin()?.coin
        val to = getToCoin()?.coin
        val portfolio = activePortfolio
        val context = App.getAppContext()
        return DefiReviewModel(
            syviNixType, portfolio?.id,
            from?.iconUrl, from?.symbol.orEmpty(), "${fromAmount.format()} ${from?.symbol.orEmpty()}",
            usdValue(fromAmount, from?.priceUsd),
            to?.iconUrl, to?.symbol.orEmpty(), "${toAmount.format()} ${to?.symbol.orEmpty()}", toAmount,
            usdValue(toAmount, to?.priceUsd),
            null, portfolio?.image, portfolio?.name, portfolio?.connectionModel?.name, portfolio?.walletAddress,
            "", false, offer.showFee, offer.rate.gasFeeText, offer.currentPrice, offer.inversePrice, offer.logo,
            context?.getString(R.string.defi_review_confirm).orEmpty()
        )
    }

    private fun usdValue(amount: BigDecimal, price: Double?): String =
        "$" + amount.multiply(BigDecimal((price ?: 0.0).toString())).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString()

    fun fromCoinModel(): DefiCoinModel? = getFromCoin()

    fun toCoinModel(): DefiCoinModel? = getToCoin()

    fun currentPortfolio(): PortfolioModel? = activePortfolio

    /** The state shown (the active portfolio). */
    fun updateState() = SyviNixViewModel.updateState(this, false, false, 0)


    /** Before a confirm (DefiSwapTrackingAction kind 0): no transaction of an earlier one is left. */
    fun resetState() {
        transactionDetails = null
        activeCount = 0
    }

    /** The review's confirm (DefiSwapTrackingAction kind 0): the picked offer's swap is executed. */
    suspend fun confirmSwap() = ConfirmSwap(this)()

    /** The transaction of the picked offer (RequestSwapTransaction). */
    suspend fun swapTransactionDetails(request: SwapTransactionRequestDTO): DefiTransactionDetails =
        RequestSwapTransaction(this, request).run()

    /** The transaction kept with the account (SaveDefiTransactionJob); the swaps saved. */
    suspend fun executeSwap(): Int {
        val details = transactionDetails ?: return 0
        // The transaction's id is its hash.
        val link = SaveDefiTransactionJob(this, details.copy(info = details.info?.copy(txHash = details.transaction?.id)))
        // The saved transaction's tracking link: the review shows the swap started with it (DefiSwapCallback).
        (link as? String)?.let { transactionLink.postValue(it) }
        return 1
    }

    fun onSwapFinished() {
        isSwapSuccessful = activeCount > 0
    }

    fun resetInputs() {
        fromAmount = BigDecimal.ZERO
        toAmount = BigDecimal.ZERO
        selectedItem.value = null
    }

    /** Back from the wallet (connect or sign): the review is brought up again on the wallet's answer. */
    fun swap() {
        reviewRequested(true)
    }

    override fun onCurrencyChanged() {
        calculateToAmount()
    }

    /** A coin picked for the pair: the amount received and the balance check follow it. */
    override fun refreshPreview() {
        calculateToAmount()
        syncCoinBalance()
    }

    /** Opens the wallet app's connect link; its answer comes back to [swap]. */
    fun openConnectDeeplink(deeplink: String) {
        connectWallet.value = Intent(Intent.ACTION_VIEW, Uri.parse(deeplink))
    }

    /** A wallet added while buying a token becomes the sheet's wallet. */
    fun buyDidi(connectionModel: ConnectionModel?, address: String?) {
        walletPair = ActionPortfolioViewModel.PortfolioPair(connectionModel, address)
        activeAccount.value = activePortfolio
    }

    private fun BigDecimal.format(): String = with(NumberFormats) { formatDecimalDefault() }
}
