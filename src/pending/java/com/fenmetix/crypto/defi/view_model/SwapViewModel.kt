/*
 * Drives a two-coin swap screen where the user edits either the from amount or the to amount.
 * getEstimation turns the edited side into a juc request and fetches quotes from repository.m on
 * dispatcher.b(). It then moves the quote with the largest USD value to the front and passes one
 * quote to applyEstimation, which fills in the opposite side. lastEstimationRequest is shared by
 * both request paths, and a request equal to it is skipped. loadAdditionalData, launched from
 * onStart, picks the portfolio and resets the to side, while estimateForReview repeats its request
 * every ten seconds when asked and rebuilds the DefiReviewModel each time.
 */
package com.fenmetix.crypto.defi.view_model

import com.fenmetix.crypto.defi.model.DefiCoinModel
import com.fenmetix.crypto.defi.model.DefiReviewModel
import com.fenmetix.crypto.portfolio.R
import com.walletconnect.aw1
import com.walletconnect.cub
import com.walletconnect.cw1
import com.walletconnect.db
import com.walletconnect.dtd
import com.walletconnect.dxb
import com.walletconnect.ey5
import com.walletconnect.f8c
import com.walletconnect.gb
import com.walletconnect.iuc
import com.walletconnect.jca
import com.walletconnect.juc
import com.walletconnect.k43
import com.walletconnect.ky5
import com.walletconnect.l5a
import com.walletconnect.mn
import com.walletconnect.my5
import com.walletconnect.ny1
import com.walletconnect.p43
import com.walletconnect.p79
import com.walletconnect.r27
import com.walletconnect.ri8
import com.walletconnect.s6a
import com.walletconnect.t6a
import com.walletconnect.tvc
import com.walletconnect.q6a
import com.walletconnect.r6a
import com.walletconnect.wd4
import com.walletconnect.y3a
import java.math.BigDecimal
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes every dependency except resources on to SyviNixViewModel.
 */
class SwapViewModel(
    dispatcher: my5,
    currencySettings: ey5,
    repository: ky5,
    formatter: dxb,
    val resources: aw1,
    symbolResolver: cw1,
    preselectionMapper: l5a,
    stringProvider: k43,
    fundsLabelProvider: p43,
    selectionModelFactory: y3a
) : SyviNixViewModel(
    dispatcher, currencySettings, repository, symbolResolver, formatter, preselectionMapper,
    stringProvider, fundsLabelProvider, selectionModelFactory
) {

    /**
     * Set false while getEstimation waits for quotes and back to true when it returns normally.
     */
    private val mutableCanEstimate = f8c<Boolean>()
    val canEstimate: f8c<Boolean> = mutableCanEstimate

    private val mutableToAmountText = f8c<String>()
    val toAmountText: f8c<String> = mutableToAmountText

    private val mutableIsReady = f8c<Boolean>()
    val isReady: f8c<Boolean> = mutableIsReady

    private val mutableReviewModel = ri8<DefiReviewModel>()
    val reviewModel: ri8<DefiReviewModel> = mutableReviewModel

    var estimationState: tvc? = null
    private val mutableToLoading = f8c<Boolean>()
    val toLoading: f8c<Boolean> = mutableToLoading
    private val mutableToFiatText = f8c<String>()
    val toFiatText: f8c<String> = mutableToFiatText
    private val mutableFromLoading = f8c<Boolean>()
    val fromLoading: f8c<Boolean> = mutableFromLoading
    private val mutableSelectedEstimation = f8c<iuc>()
    val selectedEstimation: f8c<iuc> = mutableSelectedEstimation
    /**
     * Slippage in percent placed in every juc request built here; 0.5 until changed from outside.
     */
    var slippagePercent: Double = 0.5
    /**
     * getEstimation returns early when a newly built request equals this one, so paths that must
     * force a new request set it to null first.
     */
    var lastEstimationRequest: juc? = null

    /**
     * Identifier of a quote to keep chosen across refreshes; getEstimation prefers the quote whose
     * a.c matches it unless autoSelect is set, which clears it.
     */
    var pendingIdentifier: String? = null
    private var amountJob2: Job? = null
    private var estimateJob: Job? = null
    /**
     * Identifier of the quote estimateForReview marks and applies; null makes that loop return at
     * its next start.
     */
    var estimateCoinId: String? = null

    var autoUpdateEnabled: Boolean = true
    /**
     * Only read when building the review model, as a string and as a check for a value above zero.
     */
    var estimateCount: Int = 0

    /**
     * Amount on the to side; zeroed whenever the coin or portfolio is reset.
     */
    var toAmount: BigDecimal = BigDecimal.ZERO
    /**
     * To coin's price in the fiat currency, used to format toAmount; zero when there is no to
     * coin.
     */
    var convertedRate: BigDecimal? = null

    /**
     * Reused by both request paths; each response clears and refills it, so it holds only the
     * latest response.
     */
    private val estimations = ArrayList<iuc>()

    /**
     * Each new to-side amount cancels the previous job, so only the newest amount's request can
     * still apply its result.
     */
    val amountListener2: (BigDecimal) -> Unit = { decimal ->
        amountJob2?.cancel()
        amountJob2 = p79.N(this).launch(dispatcher.a() + errorHandler) {
            toAmount = decimal
            // isFromSide is false, so the to side is the edited one; the other false flags keep
            // lastEstimationRequest, prefer the pending quote and request no swap quote
            // afterwards.
            getEstimation(false, false, false, false)
        }
    }

    /**
     * Builds the review screen from current state; most estimation fields fall back to empty
     * strings or false when no quote is selected.
     */
    private fun buildReviewModel(): DefiReviewModel {
        val pm = this.currentPortfolio
        val parent = parentPortfolio
        val fromCoinModel = getFromCoin()
        val toCoinModel = this.getToCoin()
        val fromCoin = fromCoinModel?.coin
        val toCoin = toCoinModel?.coin
        val fromAmount = amount
        // The from side's fiat value is formatted from amount and coinPrice, while the to side
        // reuses the text already shown, or empty if none.
        val fromAmountPrice =
            formatter.h0(fromAmount, coinPrice, false, getCurrencySign())
        val toAmount = this.toAmount
        val toAmountPrice =
            toFiatText.d().orEmpty()
        val estimation = selectedEstimation.d()

        return DefiReviewModel(
            portfolioType,
            pm?.id,
            fromCoin?.getIconUrl(),
            fromCoin?.symbol.orEmpty(),
            "${p79.A(fromAmount)} ${fromCoin?.symbol}",
            fromAmountPrice,
            toCoin?.getIconUrl(),
            toCoin?.symbol.orEmpty(),
            "${p79.A(toAmount)} ${toCoin?.symbol}",
            toAmount,
            toAmountPrice,
            pm?.address,
            parent?.address,
            parent?.iconUrl,
            parent?.connection?.name,
            pm?.blockchain?.let { wd4.s(it, null) },
            estimateCount.toString(),
            estimateCount > 0,
            estimation != null && estimation.f,
            estimation?.g ?: "",
            estimation?.c ?: "",
            estimation?.d ?: ".=",
            estimation?.e,
            resources.a.a(
                R.string.send_review_page_confirm_with_wallet_button,
                parent?.connection?.name
            ),
        )
    }

    /**
     * Runs loadAdditionalData on dispatcher.a() with errorHandler attached.
     */
    override fun onStart() {
        p79.N(this).launch(dispatcher.a() + errorHandler) { loadAdditionalData() }
    }

    public override fun loadAdditionalData(): Any {
        // With no default coin the to side is emptied, and the selected quote is dropped on every
        // call.
        if (defaultCoin == null) mutableToCoin.m(null)
        setSelectedEstimation(null)
        // A default or preselected coin is discarded when db.a_4.d returns null for its wallet
        // types and portfolios, so the selection below falls through to the next source.
        defaultCoin?.let { coin ->
            db.a_4.d(coin.walletTypes, portfolios) ?: run { defaultCoin = null }
        }
        preselectedCoin?.let { coin ->
            db.a_4.d(coin.walletTypes, portfolios) ?: run { preselectedCoin = null }
        }
        // Precedence is defaultCoin, then preselectedCoin, then preselection.
        val selection = defaultCoin?.let { gb.a.a_2(it) }
            ?: preselectedCoin?.let { gb.a.c(it) }
            ?: gb.a.d(preselection)

        // Each selection kind has its own fallback chain ending in db.a_4.c(portfolios); the plain
        // preselection first tries its own portfolioId, then the portfolio saved under
        // KEY_LAST_TRADED_PORTFOLIO_INFO.
        val newPortfolio = when (selection) {
            is gb.a.d<*> -> selection.a?.let { db.a_4.b(it.portfolioId, portfolios) } ?: (
                    dtd.a.getString("KEY_LAST_TRADED_PORTFOLIO_INFO", null)
                        ?.let { info -> r27.a(info) }
                        ?.let { db.a_4.b(it.a, portfolios) }
                        ?: db.a_4.c(portfolios)
                    )

            is gb.a.a_2<*> -> ny1.s2(selection.a.walletTypes).let { types ->
                db.a_4.e(portfolios, types) ?: db.a_4.d(types, portfolios) ?: db.a_4.c(portfolios)
            }

            is gb.a.c<*> -> ny1.s2(selection.a.walletTypes).let { types ->
                db.a_4.e(portfolios, types) ?: run {
                    val identifier = selection.a.identifier
                    val portfolioRepository = jca.b
                    // the alternative portfolio holding this coin with the largest USD value
                    val alternative = cub.B1(
                        cub.B1(
                            cub.G1(cub.B1(ny1.y1(portfolioRepository.portfolios.values), q6a.a), r6a.a),
                            s6a.a
                        ),
                        t6a(identifier)
                    )
                        .maxByOrNull { it.B()?.get("USD") ?: 0.0 }
                        ?.let { portfolioRepository.portfolioMapper.a(it) }
                    // takeIf lets a missing alternative fall through to the next lookup instead of
                    // using b's result for a null id.
                    db.a_4.b(alternative?.id, portfolios).takeIf { alternative != null }
                        ?: db.a_4.d(types, portfolios) ?: db.a_4.c(portfolios)
                }
            }

            else -> null
        }

        // Two null ids also count as equal, so when no portfolio is found and none is set, the
        // method returns here.
        if (currentPortfolio?.id == newPortfolio?.id) return Unit // nothing has changed

        // defaultCoin reaches setFromCoin2 only here, which also clears the to amount and the
        // selected quote.
        defaultCoin?.let {
            setFromCoin2(DefiCoinModel(coin = it, showAll = true))
        }

        // Marks the screen not ready and asks for a rebind before switching portfolio, then zeroes
        // the to side and refreshes both of its texts.
        mutableIsReady.m(false)
        needsRebind = true
        currentPortfolio = newPortfolio
        toAmount = BigDecimal.ZERO
        updateToAmount()
        updateToFiatText()
        return Unit
    }

    override fun onAmountChanged() {
        mn.a.j(
            "swap_connect_wallet_clicked",
            false,
            true,
            false,
            false,
            mn.a("network", currentPortfolio?.network),
            mn.a("connection_id", parentPortfolio?.connection?.id),
            mn.a("source", source),
        )
    }

    override fun onPortfolioChanged() {
        val coinId = getFromCoin()?.coin?.identifier
        mn.a.j(
            "swap_from_coin_selected",
            true,
            true,
            false,
            false,
            mn.a("coin", coinId),
            mn.a("network", currentPortfolio?.network),
            mn.a("source", source),
        )
    }

    /**
     * The fee is the USD price of selectedGasPrice, or null when none is chosen; amounts go out as
     * plain strings, so 1E+3 is sent as 1000.
     */
    override fun onCoinChanged() {
        val fromCoin = getFromCoin()?.coin
        val fromCoinId = fromCoin?.getIdentifier()
        val fromAmount = amount.toPlainString()

        val toCoin = getToCoin()?.coin
        val toCoinId = toCoin?.getIdentifier()
        val toAmountText = this.toAmount.toPlainString()

        val fee = selectedGasPrice?.price?.USD
        val txFee = fee?.toString()
        mn.a.j(
            "swap_initiated",
            true,
            true,
            false,
            false,
            mn.a("from_coin", fromCoinId),
            mn.a("from_amount", fromAmount),
            mn.a("to_coin", toCoinId),
            mn.a("to_amount", toAmountText),
            mn.a("transaction_fee", txFee),
            mn.a("source", source),
            mn.a("network", currentPortfolio?.network),
            mn.a("connection_id", parentPortfolio?.connection?.id),
        )
    }

    /**
     * Writes the quote's amount to the side opposite the edited one: fromEstimation true fills
     * toAmount, false fills amount and disables swap. The quote becomes selected, with
     * needsApproval taken from it, only when hasSufficientBalance holds; otherwise the amounts
     * change but no quote is selected.
     */
    fun applyEstimation(
        estimationItem: iuc,
        fromEstimation: Boolean,
        autoContinue: Boolean,
    ) {
        if (fromEstimation) {
            val value = BigDecimal(estimationItem.b.b.d.toString())
            toAmount = value
            mutableToLoading.m(false)
            updateToAmount()
            updateToFiatText()
        } else {
            val value = BigDecimal(estimationItem.b.b.d.toString())
            amount = value
            mutableIsSwapEnabled.m(false)
            updateFiatAmount()
            updateFiatValueText()
        }

        // From-side loading ends in both branches because this call completes a request.
        mutableFromLoading.m(false)

        if (hasSufficientBalance()) {
            setSelectedEstimation(estimationItem)
            needsApproval = estimationItem.a.f

            // A swap quote is requested straight away only after a quote was selected.
            if (autoContinue) {
                requestSwapQuote(true)
            }
        }

        // Button state and funds message are refreshed whether or not the quote was taken.
        updateActionButton()
        updateInsufficientFundsMessage()
    }

    /**
     * Resets the to side and clears the selected quote before storing item in mutableToCoin, so no
     * old quote survives a coin change.
     */
    fun setFromCoin2(item: DefiCoinModel?) {
        toAmount = BigDecimal.ZERO
        updateToAmount()
        updateToFiatText()
        setSelectedEstimation(null)

        // The converted price is a Double, and building the BigDecimal from its string keeps 0.1
        // as 0.1 rather than its exact binary value; a null item gives zero.
        convertedRate = item?.coin?.let { coin ->
            val convertedPriceDouble: Double =
                coin.getPriceConverted(getFiatCurrencySign(), currencySettings.getRate(getFiatCurrencySign()))
            BigDecimal(convertedPriceDouble.toString())
        } ?: BigDecimal.ZERO

        mutableToCoin.m(item)

        // If the new coin has the same identifier as the from coin, the from side is cleared so a
        // swap from a coin to itself is not left set.
        val toCoinId = item?.coin?.getIdentifier()
        if (toCoinId != null) {
            val fromCoinId: String? = (fromCoinLiveData.d() as DefiCoinModel?)?.coin?.getIdentifier()

            if (toCoinId == fromCoinId) {
                setFromCoin(null)
                setSelectedEstimation(null)
            }
        }

        updateActionButton()
    }

    /**
     * Neither text updates on its own, so call this together with updateToFiatText after each
     * change to toAmount.
     */
    fun updateToAmount() {
        mutableToAmountText.m(formatter.g0(toAmount, convertedRate, false))
    }

    fun updateToFiatText() {
        mutableToFiatText.m(
            formatter.h0(
                toAmount,
                convertedRate,
                false,
                currencySettings.getCurrencySign(getFiatCurrencySign()),
            )
        )
    }

    /**
     * Cancels any running loop job, requests quotes for the current coins and amount, marks the
     * best quote and the one matching estimateCoinId, applies it to the to side without
     * continuing, and rebuilds the review model.
     */
    fun estimateForReview(autoUpdate: Boolean) {
        estimateJob?.cancel()
        estimateJob = p79.N(this).launch(dispatcher.a() + errorHandler) {
            // cancelEstimation nulls estimateCoinId, so a loop already relaunched stops here.
            if (estimateCoinId == null) return@launch

            val fromToken = getFromCoin()?.coin?.getIdentifier()
            val toToken = getToCoin()?.coin?.getIdentifier()
            val amountValue = amount.toPlainString()
            val model =
                juc(fromToken, toToken, amountValue, currentPortfolio?.blockchain, slippagePercent)
            // Recording the request also makes a following getEstimation with identical inputs
            // skip its request.
            lastEstimationRequest = model
            val result = withContext(dispatcher.b()) {
                repository.m(
                    model,
                    currentPortfolio?.network
                )
            }
            estimations.clear()
            estimations.addAll(result)

            // the quote with the largest USD value goes first
            val bestCandidate = estimations.maxByOrNull { it.a.g?.get("USD") ?: 0.0 }
            if (bestCandidate != null) {
                estimations.remove(bestCandidate)
                estimations.add(0, bestCandidate)
                bestCandidate.a.e = true
            }

            // When no quote matches estimateCoinId, the amounts stay as they are but the review
            // model is still rebuilt.
            val targetEstimation =
                estimations.firstOrNull { it.a.c == estimateCoinId }?.also { it.a.d = true }
            if (targetEstimation != null) {
                applyEstimation(targetEstimation, true, false)
            }
            mutableReviewModel.m(buildReviewModel())

            // After ten seconds the call replaces estimateJob with a new job; the current job has
            // nothing left to run, so only one loop stays active.
            if (autoUpdate) {
                delay(10_000L)
                estimateForReview(autoUpdate)
            }
        }
    }

    /**
     * Derived from the to coin's symbol, so it follows changes of the to coin; symbolResolver.b
     * receives null when no to coin is set.
     */
    fun getFiatCurrencySign(): String {
        val symbol = getToCoin()?.coin?.symbol
        return symbolResolver.b(symbol)
    }

    /**
     * The selected quote is only written here, which keeps hasEstimation in step with it.
     */
    fun setSelectedEstimation(estimationItem: iuc?) {
        hasEstimation = (estimationItem != null)
        mutableSelectedEstimation.m(estimationItem)
        updateActionButton()
    }

    /**
     * Nulling estimateCoinId also stops a loop whose next job has already been launched.
     */
    fun cancelEstimation() {
        estimateCoinId = null
        estimateJob?.cancel()
        estimateJob = null
    }

    /**
     * Clearing lastEstimationRequest lets the same inputs be requested again instead of being
     * skipped as a duplicate.
     */
    override fun onEstimationError(throwable: Throwable) {
        mutableIsLoading.m(false)
        lastEstimationRequest = null
        setSelectedEstimation(null)
        mutableIsSwapEnabled.m(false)
        mutableToLoading.m(false)
    }

    /**
     * Cancels only connectionsJob, which onReloadRequested assigns; estimateJob and amountJob2
     * keep running.
     */
    override fun cancelPendingJobs() {
        connectionsJob?.cancel()
        setSelectedEstimation(null)
    }

    /**
     * Cancels the two jobs this class keeps, after the base cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        amountJob2?.cancel()
        estimateJob?.cancel()
    }

    /**
     * When the changed identifier equals the to coin's, the to side is cleared; a null coinId with
     * no to coin also matches.
     */
    override fun onCoinIdentifierChanged(coinId: String?) {
        val toCoinId = (toCoinLiveData.d() as DefiCoinModel?)?.coin?.getIdentifier()
        if (coinId == toCoinId) {
            setFromCoin2(null)
            setSelectedEstimation(null)
        }
    }

    /**
     * Arguments reach getEstimation by position: resetRequest, then reload as isFromSide,
     * resetAmount as autoSelect and checkBalances as requestQuote.
     */
    override fun onReloadRequested(
        reload: Boolean,
        checkBalances: Boolean,
        resetRequest: Boolean,
        resetAmount: Boolean,
    ) {
        connectionsJob = p79.N(this).launch(dispatcher.a() + errorHandler) {
            getEstimation(resetRequest, reload, resetAmount, checkBalances)
        }
    }

    /**
     * Builds the request for the edited side, stops if a coin is missing or the request repeats,
     * handles a zero amount locally, and otherwise fetches, orders and applies a quote.
     * canEstimate is reset to true on every normal return.
     */
    private suspend fun getEstimation(
        resetRequest: Boolean,
        isFromSide: Boolean,
        autoSelect: Boolean,
        requestQuote: Boolean,
    ) {
        if (resetRequest) {
            lastEstimationRequest = null
        }

        val fromCoinId = getFromCoin()?.coin?.getIdentifier()
        val toCoinId = getToCoin()?.coin?.getIdentifier()
        // isFromSide picks the amount sent and the token order: editing the to side asks for
        // toCoin to fromCoin.
        val editedAmount = if (isFromSide) {
            amount
        } else {
            toAmount
        }

        val model = juc(
            if (isFromSide) fromCoinId else toCoinId,
            if (isFromSide) toCoinId else fromCoinId,
            editedAmount.toPlainString(),
            currentPortfolio?.blockchain,
            slippagePercent
        )

        // Missing coins or a repeated request end here with canEstimate true and nothing else
        // changed.
        if (fromCoinId == null || toCoinId == null || lastEstimationRequest == model) {
            mutableCanEstimate.m(true)
            return
        }

        setSelectedEstimation(null)

        // A zero or negative amount on the edited side sends no request; the other side is zeroed,
        // loading stops and lastEstimationRequest is cleared. For example, clearing the from field
        // to 0 sets toAmount to 0.
        if ((isFromSide && amount.compareTo(BigDecimal.ZERO) <= 0) || (!isFromSide && toAmount.compareTo(BigDecimal.ZERO) <= 0)) {
            lastEstimationRequest = null
            if (isFromSide) {
                toAmount = BigDecimal.ZERO
                updateToAmount()
                updateToFiatText()
                updateFiatValueText()
                mutableToLoading.m(false)
            } else {
                amount = BigDecimal.ZERO
                updateFiatAmount()
                updateFiatValueText()
                updateToFiatText()
                mutableIsSwapEnabled.m(false)
            }
            mutableFromLoading.m(false)
            setSelectedEstimation(null)
            updateInsufficientFundsMessage()
            updateActionButton()
            mutableCanEstimate.m(true)
            return
        }

        // The from side only shows loading when the balance suffices; otherwise the funds message
        // is updated, but the request still goes out.
        if (hasSufficientBalance()) {
            mutableFromLoading.m(true)
        } else {
            updateInsufficientFundsMessage()
        }
        if (isFromSide) {
            mutableToLoading.m(true)
        } else {
            mutableIsSwapEnabled.m(true)
        }
        mutableCanEstimate.m(false)

        // Stored before the suspending call, so a second call with the same inputs returns at the
        // duplicate check while this one waits.
        lastEstimationRequest = model
        val result = withContext(dispatcher.b()) {
            repository.m(
                model,
                currentPortfolio?.network
            )
        }
        estimations.clear()
        estimations.addAll(result)

        // the quote with the largest USD value goes first
        val bestCandidate = estimations.maxByOrNull { it.a.g?.get("USD") ?: 0.0 } ?: run {
            // On an empty response the loading flags are undone, and the selection stays cleared
            // from above.
            mutableFromLoading.m(false)
            if (isFromSide) {
                mutableToLoading.m(false)
            } else {
                mutableIsSwapEnabled.m(false)
            }
            mutableCanEstimate.m(true)
            return
        }
        // With quotes worth 10, 12 and no USD value, the 12 quote goes to index 0 and gets a.e
        // set; a missing value counts as 0.0.
        estimations.remove(bestCandidate)
        estimations.add(0, bestCandidate)
        bestCandidate.a.e = true

        var applied = false
        // autoSelect applies the best quote and drops pendingIdentifier. Otherwise the quote whose
        // a.c equals pendingIdentifier wins if present, else the best one. The applied quote gets
        // a.d set.
        if (autoSelect) {
            pendingIdentifier = null
            bestCandidate.a.d = true
            applyEstimation(bestCandidate, isFromSide, requestQuote)
        } else {
            pendingIdentifier?.let { id ->
                val pending = estimations.firstOrNull { it.a.c == id }
                if (pending != null) {
                    pending.a.d = true
                    applyEstimation(pending, isFromSide, requestQuote)
                    applied = true
                }
            }
            if (!applied) {
                bestCandidate.a.d = true
                applyEstimation(bestCandidate, isFromSide, requestQuote)
            }
        }

        mutableCanEstimate.m(true)
    }
}
