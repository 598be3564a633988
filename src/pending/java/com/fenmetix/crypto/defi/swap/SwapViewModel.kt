/*
 * Drives a swap screen's state. It debounces lookups that follow amount changes, builds query URLs
 * for estimate and transaction requests, and pushes the results into LiveData fields the UI
 * observes. Exchange swaps (portfolioChooserType EXCHANGE_SWAP) are estimated locally from
 * exchangeRate, so fetchExchangeRate has to fill that rate first. Other swaps send coin
 * identifiers, the wallet address and the amount with a blockchain header. updateFiatValues turns
 * an amount into fiat texts, a slippage-reduced value and fiatValueUsd, using the current slippage
 * and toCoin's price.
 */
package com.fenmetix.crypto.defi.swap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.fenmetix.crypto.defi.base.BaseActionPortfolioViewModel
import com.fenmetix.crypto.defi.portfolio_chooser.SyviNixType
import com.fenmetix.crypto.home.wallet.insufficient_fund.model.InsufficientFundModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.UserSettings
import com.squareup.moshi.Moshi
import com.walletconnect.apd
import com.walletconnect.bb
import com.walletconnect.bvb
import com.walletconnect.cpd
import com.walletconnect.i51
import com.walletconnect.if1
import com.walletconnect.j7d
import com.walletconnect.np
import com.walletconnect.np6
import com.walletconnect.p12
import com.walletconnect.p4c
import com.walletconnect.r2f
import com.walletconnect.sta
import com.walletconnect.uod
import com.walletconnect.uvb
import com.walletconnect.x96
import com.walletconnect.xa4
import com.walletconnect.y2f
import com.walletconnect.yod
import io.realm.d
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
[SwapViewModel] class should be used for swap operations and handle common data of UI components inside swap modal
 */
internal class SwapViewModel constructor(
    app: bb,
    dispatcher: x96,
    moshi: Moshi,
    realm: d,
    imagesDir: File,
    userSettings: UserSettings,
    repo: j7d,
    tracker: y2f,
    preferences: p12,
    private val stringProvider: np6,
    private val networkRepository: uod,
    settingsStore: if1,
    errorHandler: sta
) :
    BaseActionPortfolioViewModel(
        app,
        dispatcher,
        moshi,
        realm,
        imagesDir,
        userSettings,
        repo,
        tracker,
        preferences,
        errorHandler,
        settingsStore
    ) {

    /**
     * Product of the selected wallet coin's USD price and the price impact figure. Only
     * updateFiatValues writes it, and only for non-exchange swaps; otherwise it keeps its last
     * value.
     */
    var fiatValueUsd = 0.0

    /**
     * updateFiatValues fills this with the price impact text formatted by i51.j, not with a plain
     * fiat amount, while toFiatText gets the fiat value after slippage is subtracted.
     */
    val fromFiatText = MutableLiveData<String>()
    val toFiatText = MutableLiveData<String>()
    val priceImpactText = MutableLiveData<String>()
    val tradeDescription = MutableLiveData<String>()
    val transactionId = MutableLiveData<String>()
    val insufficientFundEvent = MutableLiveData<InsufficientFundModel>()

    /**
     * fetchSwapEstimation reads this for exchange swaps, and it is replaced, possibly with null,
     * each time the c callback in fetchExchangeRate runs.
     */
    var exchangeRate: BigDecimal? = BigDecimal(0.0)
    /**
     * Set from the response's sparkAmount integer, or 0 when that JSON cannot be parsed.
     */
    private var sparkAmount = 0
    private var isSwapInProgress = false

    /**
     * Each job is kept so that the next call can cancel it while it is still waiting.
     */
    private var sparkJob: Job? = null
    private var swapEstimationJob: Job? = null

    fun fetchSparkAmount(amount: BigDecimal) {
        // Cancelling before relaunching turns the delay below into a debounce: entering 1, 12 and
        // 123 within 200 ms leaves only the job for 123 past its delay.
        sparkJob?.cancel()
        sparkJob = viewModelScope.launch {
            delay(200)
            // EXCHANGE_SWAP is checked first, so an exchange portfolio is reported as
            // EXCHANGE_SWAP even when isCsSwap is true; anything else falls back to DEFI_SWAP.
            val orderType = when {
                portfolioChooserType == SyviNixType.EXCHANGE_SWAP -> "EXCHANGE_SWAP"
                isCsSwap -> "CS_SWAP"
                else -> "DEFI_SWAP"
            }
            uvb.h.Y(
                "${uvb.d}v2/loyalty/spark-amount?type=$orderType&amount=$amount",
                uvb.b.GET,
                uvb.h.j(),
                null,
                object : uvb.c() {
                    override fun b(response: String) {
                        // A missing or non-integer sparkAmount key throws JSONException and resets
                        // the value to 0 instead of keeping the old one.
                        sparkAmount = try {
                            JSONObject(response).getInt("sparkAmount")
                        } catch (e: JSONException) {
                            0
                        }
                    }

                    override fun a(s: String?) {}
                }
            )
        }
    }

    /**
     * fromLocked says which side the amount belongs to: true means the amount is the source and
     * fiat values are updated, false means it is the target and the counter amount is computed.
     */
    fun fetchSwapEstimation(amount: BigDecimal, fromLocked: Boolean) {
        swapEstimationJob?.cancel()
        swapEstimationJob = viewModelScope.launch {

            delay(200)
            // With no portfolio, nothing is estimated and no LiveData is touched.
            if (portfolioModel == null) {
                return@launch
            }
            if (portfolioChooserType == SyviNixType.EXCHANGE_SWAP) {
                // Exchange swaps are estimated locally from the last fetched exchange rate
                if (fromLocked) {
                    updateFiatValues(amount.multiply(exchangeRate))
                } else {
                    val rate = exchangeRate
                    // Guards against a zero rate or one not yet fetched. Amount 10 at rate 4 gives
                    // 2.50000000, and amount 1 at rate 3 gives 0.33333333 because digits past
                    // scale 8 are dropped.
                    val counterAmount = if (rate != null && rate.signum() != 0) {
                        amount.divide(rate, 8, RoundingMode.DOWN)
                    } else {
                        BigDecimal(0.0)
                    }
                    updateCounterAmount(counterAmount)
                }
            } else if (amount > BigDecimal.ZERO) {
                // Non-exchange swaps request an estimate only for a positive amount with both
                // coins chosen; zero or negative amounts reach the branches below, which reset the
                // side to zero.
                val fromCoin: Coin = fromCoin ?: return@launch
                val toCoin: Coin = toCoin ?: return@launch
                val fromToken: String?
                val toToken: String?
                if (fromLocked) {
                    fromToken = fromCoin.identifier
                    toToken = toCoin.identifier
                } else {
                    // When the amount belongs to the target side, the pair is reversed so the
                    // estimate is asked for in that direction.
                    fromToken = toCoin.identifier
                    toToken = fromCoin.identifier
                }
                val walletAddress = portfolioModel?.walletAddress
                // toPlainString keeps exponent notation out of the query, so 1E-8 is sent as
                // 0.00000001.
                val amountText = amount.toPlainString()
                var url = "${uvb.d}v3/defi/swap/estimate"
                if (fromToken != null) {
                    url = "$url?from=$fromToken"
                }
                if (toToken != null) {
                    url = "$url&to=$toToken"
                }
                if (walletAddress != null) {
                    url = "$url&fromAddress=$walletAddress"
                }
                url = "$url&amount=$amountText"
                val headers = uvb.h.j()
                // The blockchain header goes into the map returned by uvb.h.j(), in the same way
                // as in requestTransaction and loadSwapInfo.
                headers["blockchain"] = blockchain
                // yod is built with fromLocked and this view model as its only inputs.
                uvb.h.Y(url, uvb.b.GET, headers, null, yod(fromLocked, this@SwapViewModel))
            } else if (fromLocked) {
                // A non-positive amount clears the side that would otherwise be estimated, and no
                // request is made.
                updateFiatValues(BigDecimal.ZERO)
            } else {
                updateCounterAmount(BigDecimal.ZERO)
            }
        }
    }

    override fun logConnectWalletClick() {
        // The view model's own blockchain wins, with the portfolio's blockchain only as a
        // fallback; the connection id prefers parentConnectionId over the portfolio id.
        val value = (blockchain ?: portfolioModel?.blockchain)
        val connectionId = portfolioModel?.parentConnectionId ?: portfolioModel?.id
        np.i(
            "swap_connect_wallet_clicked",
            false,
            true,
            false,
            false,
            np.a("network", value),
            np.a("connection_id", connectionId)
        )
    }

    /**
     * Suspends the coroutine from fetchTransaction until the continuation passed to cpd is
     * resumed; isLoading is set to true first and is not reset here.
     */
    private suspend fun requestTransaction() = suspendCoroutine<Unit> { continuation ->

        isLoading.value = true

        val fromToken = fromCoin?.identifier
        val toToken = toCoin?.identifier
        val walletAddress = portfolioModel?.walletAddress
        val amountText = fromAmount.value?.toString()
        val slippageText = slippage.value.toString()
        // A false includeMax becomes null, so the max parameter is left out of the URL rather than
        // sent as false.
        val useMax: Boolean? = if (includeMax) includeMax else null

        var url = "${uvb.d}v3/defi/swap/transaction"
        if (fromToken != null) {
            url = "$url?from=$fromToken"
        }
        if (toToken != null) {
            url = "$url&to=$toToken"
        }
        if (walletAddress != null) {
            url = "$url&fromAddress=$walletAddress"
        }
        if (amountText != null) {
            url = "$url&amount=$amountText"
        }
        // Slippage is appended unconditionally, unlike the other parameters.
        url = "$url&slippage=$slippageText"
        if (useMax != null) {
            url = "$url&max=$useMax"
        }

        val headers = uvb.h.j()
        headers["blockchain"] = blockchain
        uvb.h.Y(url, uvb.b.GET, headers, null, cpd(this, continuation))
    }

    /**
     * Stores the amount in coinAmount and derives fiat texts from toCoin's price in the user's
     * currency. With no price nothing else is updated, and for exchange swaps only fiatValueText
     * is set.
     */
    fun updateFiatValues(fiatText: BigDecimal?) {
        coinAmount.value = fiatText
        val price = toCoin?.getPriceConverted(userSettings, userSettings.currency)?.let { BigDecimal(it.toString()) }
        exchangeRateValue = price
        if (price != null) {
            fiatValueText.value = i51.n(
                fiatText?.multiply(price),
                userSettings.currency?.sign
            )
            if (portfolioChooserType != SyviNixType.EXCHANGE_SWAP) {
                var priceImpact: Double? = null
                if (fiatText != null) {
                    // Subtracts slippage percent of the amount: amount 100 with slippage 1.0 gives
                    // 99.0. A null slippage counts as 0 here, so the amount stays whole.
                    priceImpact = fiatText.subtract(
                        BigDecimal(
                            ((fiatText.toDouble() / 100) * (
                                    slippage.value
                                        ?: 0.0
                                    )
                                    ).toString()
                        )
                    ).toDouble()
                }

                val priceImpactSpanned = priceImpact?.let {
                    i51.j(
                        it,
                        selectedWalletItem.value?.coin?.symbol
                    )
                }.orEmpty()

                // This path defaults a null slippage to 2.0 instead. With price 2 and amount 100,
                // fiatValue is 200, and the text shows 196 at slippage 2.0 or 198 at 1.0.
                val fiatValue = price.toDouble() * (fiatText?.toDouble() ?: 0.0)
                val formattedFiatText = i51.o(
                    BigDecimal((fiatValue - (slippage.value ?: 2.0) * (fiatValue / 100)).toString()),
                    userSettings.currency?.sign
                )

                fromFiatText.value = priceImpactSpanned
                toFiatText.value = formattedFiatText

                // Uses the selected wallet coin's USD price, not toCoin's price, with 0 for any
                // missing value.
                fiatValueUsd = (selectedWalletItem.value?.coin?.priceUsd ?: 0.0) * (priceImpact ?: 0.0)
            }
        }
    }

    /**
     * Runs in viewModelScope, so clearing the view model cancels the suspended request coroutine.
     */
    override fun fetchTransaction() {
        viewModelScope.launch {
            requestTransaction()
        }
    }

    override fun refreshTokenPair() {
        val selectedCoin = this.fromCoin
        if (selectedCoin != null && toCoin != null) {
            loadTokenPair(selectedCoin.identifier, toCoin?.identifier)
        }
    }

    /**
     * Without a blockchain, or when the current coin's walletTypes lacks the portfolio's
     * walletType, statusEvent becomes WRONG_NETWORK; the info request is sent before the wallet
     * type check.
     */
    override fun loadSwapInfo() {
        val chain = blockchain
        if (chain != null) {
            val headers = uvb.h.j()
            headers["blockchain"] = chain
            uvb.h.Y("${uvb.d}v3/defi/swap/info", uvb.b.GET, headers, null, apd(this))
            val currentCoin = this.currentCoin
            if (currentCoin != null) {

                val items = currentCoin.walletTypes
                // A null walletTypes list also fails this check and returns before
                // reloadPortfolio.
                val condition = items?.contains(portfolioModel?.walletType) == true
                if (!condition) {
                    statusEvent.value = r2f.WRONG_NETWORK
                    return
                }
            }
            // Only an explicit false reloads; a null isCsWallet or a missing portfolio skips the
            // reload.
            if (portfolioModel?.isCsWallet == false) {
                reloadPortfolio()
            }
        } else {
            statusEvent.value = r2f.WRONG_NETWORK
        }
    }

    override fun updatePriceImpact(priceImpact: Double?) {
        // The number is shown unrounded with a percent sign, so 0.25 becomes 0.25%.
        priceImpactText.value = "$priceImpact%"
    }

    /**
     * Does nothing unless both coins are set; exchange estimates in fetchSwapEstimation depend on
     * the rate this call stores.
     */
    fun fetchExchangeRate() {
        if (fromCoin != null && toCoin != null) {
            val portfolioId = portfolioModel?.portfolioId
            val fromSymbol = fromCoin?.symbol
            val toSymbol = toCoin?.symbol
            uvb.h.Y(
                String.format(
                    "%sv2/trading/simple/estimate?portfolioId=%s&fromCoin=%s&toCoin=%s",
                    uvb.d,
                    portfolioId,
                    fromSymbol,
                    toSymbol
                ),
                uvb.b.GET,
                uvb.h.j(),
                null,
                object : xa4() {
                    override fun a(s: String?) {
                        p4c.c(s, errorMessage)
                    }

                    override fun c(exchangeRate: BigDecimal?, tradeDescription: String) {
                        this@SwapViewModel.tradeDescription.value = tradeDescription
                        // The callback parameter shadows the field, so the qualified name is
                        // needed to assign the view model's exchangeRate.
                        this@SwapViewModel.exchangeRate = exchangeRate
                    }
                }
            )
        }
    }

    /**
     * Posts the portfolio id, the coin symbols and the from amount as a JSON body. A JSONException
     * is only printed, which leaves the later keys out, and the request is still sent.
     */
    override fun submitSwap() {
        if (fromCoin != null && toCoin != null) {
            val portfolioId = portfolioModel?.portfolioId
            val fromSymbol = fromCoin?.symbol
            val toSymbol = toCoin?.symbol
            val amount = fromAmount.value
            val url = "${uvb.d}v2/trading/simple"
            val jsonObject = JSONObject()
            try {
                jsonObject.put("portfolioId", portfolioId)
                jsonObject.put("fromCoin", fromSymbol)
                jsonObject.put("toCoin", toSymbol)
                jsonObject.put("amount", amount)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            val requestBody = bvb.create(jsonObject.toString(), uvb.e)
            uvb.h.Y(
                url,
                uvb.b.POST,
                uvb.h.j(),
                requestBody,
                object : uvb.c() {
                    // Both overrides clear isLoading, and here the id from the response becomes
                    // transactionId.
                    override fun b(pResponse: String) {
                        isLoading.value = false
                        transactionId.value = JSONObject(pResponse).getString("id")
                    }

                    override fun a(s: String?) {
                        isLoading.value = false
                        p4c.c(s, errorMessage)
                    }
                }
            )
        }
    }
}
