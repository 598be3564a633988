/*
 * Keeps the swap sheet's to-side, quote and review state on top of SyviNixViewModel.
 * onPortfoliosLoaded turns any preselected coin into a buy, sell or default preselection and
 * resolves the portfolio to open on. It resets the to-side only when that portfolio changes.
 * loadQuote cancels the running quoteJob before each new request, and applyQuote writes the quoted
 * amount to the side asked for, keeping the quote only when isQuoteApplicable allows it. setQuote
 * keeps hasQuote and the swap button in step with the quote.
 */
package app.defi4

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.defi.model.DefiReviewModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import app.analytics.AddressFormatter
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.AppPreferences
import app.formatting.FiatFormatter
import app.holders.NumberFormats
import app.mapper.DefiReviewMapper
import app.portfolio.SwapPortfolioFinder
import app.portfolio2.PortfolioRepository
import app.preselection.BuyPreselection
import app.preselection.DefaultPreselection
import app.preselection.SellPreselection
import app.selection.SwapPreselection
import app.swap.model.LastTradedPortfolioInfo
import app.swap.model.SwapQuote
import app.swap.transaction.SwapTransaction
import app.ui.callbacks2.LambdaDispatcher

class SwapViewModel(
    val reviewMapper: DefiReviewMapper,
    val portfolioRepository: PortfolioRepository
) : SyviNixViewModel() {
    /**
     * Rendered as text in the review, and the review's connections flag is set only when it is
     * above zero.
     */
    var requiredConnectionsCount: Int = 0
    var quoteRequestId: String? = null
    var estimationJob: Job? = null
    /**
     * Set by setToCoin to the to-coin's price in the mapped currency, or zero without a coin; both
     * to-side fiat texts are formatted at it.
     */
    var toCoinPrice: BigDecimal? = null
    var selectedProviderId: String? = null
    var reviewJob: Job? = null
    var swapTransaction: SwapTransaction? = null
    /**
     * Each public val names the same mutable object as its underscore field, not a read-only view
     * of it.
     */
    val _swapStatus = MutableLiveData<Any?>()
    val swapStatus = _swapStatus
    val _toAmountText = MutableLiveData<String>()
    val toAmountText = _toAmountText
    val _isSwapEnabled = MutableLiveData<Boolean>()
    val isSwapEnabled = _isSwapEnabled
    val _reviewModel = MediatorLiveData<DefiReviewModel>()
    val reviewModel = _reviewModel
    val _isToAmountLoading = MutableLiveData<Boolean>()
    val isToAmountLoading = _isToAmountLoading
    val _toFiatText = MutableLiveData<String>()
    val toFiatText = _toFiatText
    val _isQuoteLoading = MutableLiveData<Boolean>()
    val isQuoteLoading = _isQuoteLoading
    val _quote = MutableLiveData<SwapQuote?>()
    val quote = _quote
    var slippage: Double = 0.5
    var isSlippageAuto: Boolean = true
    var toAmount: BigDecimal = BigDecimal.ZERO
    val cachedItems = ArrayList<Any?>()
    val listener = LambdaDispatcher(this, 28)

    /**
     * The model is set at once from the current amounts and quote, and the provider id is
     * recorded. Only then does refreshReview cancel any earlier review job and reload.
     */
    override fun onReviewRequested() {
        _reviewModel.value = buildReviewModel()
        selectedProviderId = quote.value?.provider?.id
        refreshReview(true)
        updateSwapButton()
    }

    override fun onPortfoliosLoaded() {
        // Without a preselected to-coin the to-coin is cleared. The quote is dropped either way,
        // even when the portfolio turns out unchanged below.
        if (preselectedToCoin == null) {
            _toCoin.value = null
        }
        setQuote(null)
        val portfolios = defiSwapPortfolios
        val preselectedTo = preselectedToCoin
        // A preselected coin whose wallet types no swap portfolio supports is dropped, so it
        // cannot drive the preselection; with both dropped, the default preselection is used.
        if (preselectedTo != null) {
            if (SwapPortfolioFinder.findByWalletTypes(portfolios, preselectedTo.walletTypes) == null) {
                preselectedToCoin = null
            }
        }
        val preselectedFrom = preselectedFromCoin
        if (preselectedFrom != null) {
            if (SwapPortfolioFinder.findByWalletTypes(portfolios, preselectedFrom.walletTypes) == null) {
                preselectedFromCoin = null
            }
        }
        // A to-coin wins over a from-coin: buy first, then sell, then the default built from
        // portfolioPreselection.
        val toCoinCandidate = preselectedToCoin
        val preselection: SwapPreselection = if (toCoinCandidate != null) {
            BuyPreselection(toCoinCandidate)
        } else {
            val fromCoinCandidate = preselectedFromCoin
            if (fromCoinCandidate != null) {
                val identifier = fromCoinCandidate.identifier
                // Among sub-portfolios of isFennoLia portfolios that have a wallet address and
                // contain the coin, the one with the highest total USD price wins, a missing price
                // counting as 0.0. Of totals 120 and 80, the 120 one is chosen.
                val repository = portfolioRepository
                // The portfolio holding the coin with the highest USD value
                val richestPortfolio = repository.portfolios.values.asSequence()
                    .filter { it.isFennoLia }
                    .flatMap { it.subPortfolios }
                    .filter { it.walletAddress != null }
                    .filter { it.containsCoin(identifier) }
                    .maxByOrNull { it.totalPrice?.get("USD") ?: 0.0 }
                // With no such sub-portfolio, the sell preselection carries no portfolio.
                val model = if (richestPortfolio != null) repository.mapper.toPortfolioModel(richestPortfolio) else null
                SellPreselection(fromCoinCandidate, model)
            } else {
                DefaultPreselection(portfolioPreselection)
            }
        }
        val resolvedPortfolio: PortfolioModel? = when (preselection) {
            is DefaultPreselection -> {
                val preselectionModel = preselection.preselection
                val byPreselection = if (preselectionModel != null) {
                    SwapPortfolioFinder.findById(preselectionModel.id, portfolios)
                } else {
                    null
                }
                // Default order is the preselected portfolio's id, then the last traded portfolio
                // id stored in preferences, then the default swap portfolio; a missing preference
                // or unmatched id falls through to the next.
                byPreselection
                    ?: run {
                        val info = AppPreferences.preferences.getString("KEY_LAST_TRADED_PORTFOLIO_INFO", null)
                        val lastTraded = if (info != null) LastTradedPortfolioInfo(info) else null
                        if (lastTraded != null) SwapPortfolioFinder.findById(lastTraded.portfolioId, portfolios) else null
                    }
                    ?: SwapPortfolioFinder.findDefault(portfolios)
            }
            is BuyPreselection -> {
                // Buy order is a preferred portfolio for the coin's wallet types, then any
                // matching one, then the default.
                val walletTypes = preselection.coin.walletTypes.toList()
                SwapPortfolioFinder.findPreferredByWalletTypes(portfolios, walletTypes)
                    ?: SwapPortfolioFinder.findByWalletTypes(portfolios, walletTypes)
                    ?: SwapPortfolioFinder.findDefault(portfolios)
            }
            is SellPreselection -> {
                val walletTypes = preselection.coin.walletTypes.toList()
                val holdingPortfolio = preselection.portfolio
                // Sell order puts the holding portfolio after the preferred one, taken only when
                // it exists and is among the swap portfolios, before any wallet-type match and the
                // default.
                SwapPortfolioFinder.findPreferredByWalletTypes(portfolios, walletTypes)
                    ?: SwapPortfolioFinder.findById(holdingPortfolio?.id, portfolios)?.takeIf { holdingPortfolio != null }
                    ?: SwapPortfolioFinder.findByWalletTypes(portfolios, walletTypes)
                    ?: SwapPortfolioFinder.findDefault(portfolios)
            }
            else -> null
        }
        // Equal ids, both null included, end here, so the to-coin, amounts and swap button stay as
        // they were. The clearing at the top has already run by then.
        if (selectedPortfolio?.id == resolvedPortfolio?.id) {
            return
        }
        // setToCoin also zeroes the to amount, drops the quote and clears the from-coin when it is
        // the same coin.
        val coin = preselectedToCoin
        if (coin != null) {
            setToCoin(DefiCoinModel(coin = coin, isSelected = true))
        }
        // A changed portfolio disables swapping and flags a pending refresh before the switch,
        // then shows the to amount as zero.
        _isSwapEnabled.value = false
        hasPendingRefresh = true
        selectedPortfolio = resolvedPortfolio
        toAmount = BigDecimal.ZERO
        updateToFiat()
        updateToFiatWithCurrency()
    }

    /**
     * The network comes from the selected portfolio, the connection id from getWalletPortfolio.
     */
    override fun trackConnectWalletClicked() {
        val network = selectedPortfolio?.blockchain
        val connectionId = getWalletPortfolio()?.connectionModel?.id
        AnalyticsTracker.logEvent(
            "swap_connect_wallet_clicked", false, true, false,
            AnalyticsParam("network", network),
            AnalyticsParam("connection_id", connectionId),
            AnalyticsParam("source", source)
        )
    }

    override fun trackFromCoinSelected() {
        val identifier = getFromCoinModel()?.coin?.identifier
        val network = selectedPortfolio?.blockchain
        AnalyticsTracker.logEvent(
            "swap_from_coin_selected", true, true, false,
            AnalyticsParam("coin", identifier),
            AnalyticsParam("network", network),
            AnalyticsParam("source", source)
        )
    }

    /**
     * The fee is the gas price's USD entry as text, null when missing. Amounts are sent in plain
     * form, without an exponent.
     */
    override fun trackSwapInitiated() {
        val fromIdentifier = getFromCoinModel()?.coin?.identifier
        val fromAmountText = fromAmount.toPlainString()
        val toIdentifier = getToCoinModel()?.coin?.identifier
        val toAmountPlain = toAmount.toPlainString()
        val fee = gasPrice?.price?.get("USD")?.toString()
        val eventSource = source
        val network = selectedPortfolio?.blockchain
        val connectionId = getWalletPortfolio()?.connectionModel?.id
        AnalyticsTracker.logEvent(
            "swap_initiated", true, true, false,
            AnalyticsParam("from_coin", fromIdentifier),
            AnalyticsParam("from_amount", fromAmountText),
            AnalyticsParam("to_coin", toIdentifier),
            AnalyticsParam("to_amount", toAmountPlain),
            AnalyticsParam("transaction_fee", fee),
            AnalyticsParam("source", eventSource),
            AnalyticsParam("network", network),
            AnalyticsParam("connection_id", connectionId)
        )
    }

    /**
     * isToAmount picks the side the quote fills: with an estimation amount of 1.5, true writes 1.5
     * into toAmount and ends its loading, and false writes it into fromAmount. The amount is built
     * from the value's string form, so it keeps the digits the value prints as.
     */
    fun applyQuote(quote: SwapQuote, isToAmount: Boolean, startReview: Boolean) {
        val estimation = quote.estimation
        if (isToAmount) {
            toAmount = BigDecimal(estimation.amount.value.toString())
            _isToAmountLoading.value = false
            updateToFiat()
            updateToFiatWithCurrency()
        } else {
            fromAmount = BigDecimal(estimation.amount.value.toString())
            _isFromAmountLoading.value = false
            updateFromFiat()
            updateFromFiatWithCurrency()
        }
        _isQuoteLoading.value = false
        // A quote that isQuoteApplicable rejects still sets the amount, but leaves the stored
        // quote and approval flag untouched and starts no review. The button and balance state are
        // updated in both cases.
        if (isQuoteApplicable()) {
            setQuote(quote)
            requiresApproval = quote.provider.requiresApproval
            if (startReview) {
                requestReview(true)
            }
        }
        updateSwapButton()
        updateBalanceState()
    }

    /**
     * The to-side amount and quote are reset before the new coin is set. The fiat texts redrawn
     * here still use the previous toCoinPrice, with a zero amount.
     */
    fun setToCoin(model: DefiCoinModel?) {
        var price = BigDecimal.ZERO
        toAmount = price
        updateToFiat()
        updateToFiatWithCurrency()
        setQuote(null)
        if (model != null) {
            val coin = model.coin
            if (coin != null) {
                val symbol = sameCurrencyMapper.map(coin.symbol)
                val priceConverted = coin.getPriceConverted(symbol, currencySettings.getRate(symbol))
                price = BigDecimal(priceConverted.toString())
            }
        }
        toCoinPrice = price
        _toCoin.value = model
        val identifier = model?.coin?.identifier
        // A to-coin equal to the from-coin by identifier clears the from side, so the pair does
        // not hold one coin twice.
        if (identifier != null) {
            val fromIdentifier = fromCoin.value?.coin?.identifier
            if (identifier == fromIdentifier) {
                setFromCoin(null)
                setQuote(null)
            }
        }
        updateSwapButton()
    }

    fun updateToFiat() {
        refreshPrices()
        _toAmountText.value = FiatFormatter.formatFiat(toAmount, toCoinPrice, false)
    }

    fun updateToFiatWithCurrency() {
        refreshPrices()
        val amount = toAmount
        val price = toCoinPrice
        _toFiatText.value = FiatFormatter.formatFiatWithCurrency(
            amount, price, false, currencySettings.getCurrencyModel(getToFiatSymbol())
        )
    }

    /**
     * Only the latest review load is kept: the earlier job is cancelled, onLoadingStarted runs,
     * and loadReview runs on the main dispatcher with exceptionHandler taking its failures.
     */
    fun refreshReview(showLoading: Boolean) {
        reviewJob?.cancel()
        val scope = viewModelScope
        onLoadingStarted()
        reviewJob = scope.launch(Dispatchers.Main + exceptionHandler) {
            loadReview(showLoading)
        }
    }

    fun buildReviewModel(): DefiReviewModel {
        val actionType = portfolioType
        val portfolio = selectedPortfolio
        val walletPortfolio = getWalletPortfolio()
        val sourceCoin = getFromCoinModel()?.coin
        val targetCoin = getToCoinModel()?.coin
        val fromPrice = fromAmount
        refreshPrices()
        val fromFiat = FiatFormatter.formatFiatWithCurrency(
            fromAmount, fromCoinPrice, false, currencySettings.getCurrencyModel(getFromFiatSymbol())
        )
        val toPrice = toAmount
        // The from fiat is formatted anew above, while the to fiat reuses the last posted text, or
        // an empty one if none was posted.
        val toFiat = toFiatText.value ?: ""
        val currentQuote = quote.value
        val connectionsCount = requiredConnectionsCount
        val mapper = reviewMapper
        val portfolioId = portfolio?.id
        val fromIcon = sourceCoin?.iconUrl
        val fromSymbol = sourceCoin?.symbol ?: ""
        val fromText = "${NumberFormats.formatAmount(fromPrice)} ${sourceCoin?.symbol}"
        val toIcon = targetCoin?.iconUrl
        val toSymbol = targetCoin?.symbol ?: ""
        val toText = "${NumberFormats.formatAmount(toPrice)} ${targetCoin?.symbol}"
        val portfolioImage = portfolio?.image
        val walletImage = walletPortfolio?.image
        val walletName = walletPortfolio?.name
        val connectionName = walletPortfolio?.connectionModel?.name
        val walletAddress = portfolio?.walletAddress?.let { AddressFormatter.shorten(it, null) }
        val connectionsText = connectionsCount.toString()
        // Without a quote, the warning flag is false and the warning and fee are empty strings.
        val hasConnections = connectionsCount > 0
        val hasWarning = currentQuote != null && currentQuote.hasWarning
        val warning = currentQuote?.warning ?: ""
        val fee = currentQuote?.fee ?: ""
        val rate = currentQuote?.rate ?: ".="
        val route = currentQuote?.route
        val titleConnectionName = walletPortfolio?.connectionModel?.name
        val title = mapper.resourceProvider.getString(2132020472, titleConnectionName)
        return DefiReviewModel(
            actionType, portfolioId, fromIcon, fromSymbol, fromText, fromFiat, toIcon, toSymbol, toText,
            toPrice, toFiat, portfolioImage, walletImage, walletName, connectionName, walletAddress,
            connectionsText, hasConnections, hasWarning, warning, fee, rate, route, title
        )
    }

    fun getToFiatSymbol(): String {
        val mapper = sameCurrencyMapper
        val symbol = getToCoinModel()?.coin?.symbol
        return mapper.map(symbol)
    }

    /**
     * hasQuote mirrors whether a quote is set, and every change redraws the swap button.
     */
    fun setQuote(quote: SwapQuote?) {
        hasQuote = quote != null
        _quote.value = quote
        updateSwapButton()
    }

    /**
     * After the base handling, the transaction and quote are dropped and both amount loading flags
     * cleared, so a failed load leaves neither side loading.
     */
    override fun onError(throwable: Throwable) {
        super.onError(throwable)
        swapTransaction = null
        setQuote(null)
        _isFromAmountLoading.value = false
        _isToAmountLoading.value = false
    }

    override fun cancelQuote() {
        quoteJob?.cancel()
        setQuote(null)
    }

    /**
     * Only a removed to-coin is handled here, and it resets the to-side through setToCoin.
     */
    override fun onCoinRemoved(identifier: String) {
        val toIdentifier = toCoin.value?.coin?.identifier
        if (identifier == toIdentifier) {
            setToCoin(null)
            setQuote(null)
        }
    }

    /**
     * The estimation and review jobs are cancelled along with the view model.
     */
    override fun onCleared() {
        super.onCleared()
        estimationJob?.cancel()
        reviewJob?.cancel()
    }

    /**
     * The running quote job is cancelled first. fetchQuote takes the flags in a different order
     * from loadQuote: showLoading, isToAmount, isSilent, startReview.
     */
    override fun loadQuote(isToAmount: Boolean, startReview: Boolean, showLoading: Boolean, isSilent: Boolean) {
        quoteJob?.cancel()
        val scope = viewModelScope
        onLoadingStarted()
        quoteJob = scope.launch(Dispatchers.Main + exceptionHandler) {
            fetchQuote(showLoading, isToAmount, isSilent, startReview)
        }
    }
}
