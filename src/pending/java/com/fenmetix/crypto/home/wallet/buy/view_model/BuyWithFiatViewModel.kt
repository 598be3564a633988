/*
 * The view model asks a fiat purchase API for a widget for the chosen coin, then reads back the
 * resulting transaction and the user's portfolio. getBuyWithFiatWidget must run first, because it
 * stores the transactionId and widgetUrl that getBuyTransactionInfo and getPortfolioId read.
 * Network calls run on dispatcher.b(), and results go out through widgetData, completedData and
 * finishedData, each of which is the same object as its private field.
 */
package com.fenmetix.crypto.home.wallet.buy.view_model

import com.fenmetix.crypto.home.wallet.buy.model.BuyWithFiatSource
import com.fenmetix.crypto.home.wallet.buy_completed.model.BuyCompletedAmountsModel
import com.fenmetix.crypto.home.wallet.buy_completed.model.BuyCompletedModel
import com.fenmetix.crypto.home.wallet.buy_completed.model.BuyCompletedStatusModel
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.portfolio.R
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.walletconnect.b11
import com.walletconnect.dfb
import com.walletconnect.eo0
import com.walletconnect.f56
import com.walletconnect.hk5
import com.walletconnect.m11
import com.walletconnect.n11
import com.walletconnect.n6e
import com.walletconnect.nv9
import com.walletconnect.o11
import com.walletconnect.o76
import com.walletconnect.oy9
import com.walletconnect.p46
import com.walletconnect.pu8
import com.walletconnect.x66
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BuyWithFiatViewModel(
    private val dispatcher: f56,
    private val fiatRepository: o76,
    private val buyApi: p46,
    private val portfoliosRepository: x66,
    private val buyCompletedMapper: oy9,
) : eo0() {

    private val widgetLiveData = pu8<String?>()
    val widgetData: pu8<String?> = widgetLiveData
    private val completedLiveData = pu8<BuyCompletedModel>()
    val completedData: pu8<BuyCompletedModel> = completedLiveData
    private val finishedLiveData = pu8<Unit>()
    val finishedData: pu8<Unit> = finishedLiveData

    /**
     * Caller-set inputs read by getBuyWithFiatWidget; coin is lateinit, so reading it before
     * assignment throws UninitializedPropertyAccessException.
     */
    var source: BuyWithFiatSource? = null
    lateinit var coin: Coin
    var amount: Double? = null

    /**
     * Filled from the widget response; transactionId becomes the last path segment of the
     * transaction request.
     */
    var widgetUrl: String? = null
    var transactionId: String? = null
    var widgetLoaded = false

    fun getBuyTransactionInfo() {
        hk5.G(this).launch(dispatcher.a() + e) {
            c.m(true)
            val buyTransaction: BuyCompletedAmountsModel = withContext(dispatcher.b()) {
                val api = buyApi as o11
                // suspendCoroutine turns the callback request into a suspending call; the
                // coroutine resumes only when n11 resumes the continuation it is handed.
                suspendCoroutine {
                    dfb.h.S(
                        "${dfb.d}v4/fiat_crypto/transaction/$transactionId",
                        dfb.b.GET,
                        dfb.h.h(),
                        null,
                        n11(api, it)
                    )
                }
            }
            // Created or failed purchases only refresh the portfolios
            if (buyTransaction.a == BuyCompletedStatusModel.Created ||
                buyTransaction.a == BuyCompletedStatusModel.Failed
            ) {
                // The repository result is discarded here; afterwards only finishedData is
                // emitted.
                withContext(dispatcher.b()) {
                    portfoliosRepository.b(true, PortfolioSelectionType.MY_PORTFOLIOS)
                }.also {
                    finishedLiveData.m(Unit)
                }
            } else {
                // A local copy, so the lateinit property is read once for all the model fields
                // below.
                val coin = coin
                completedLiveData.m(
                    BuyCompletedModel(
                        buyTransaction,
                        coin.identifier,
                        buyCompletedMapper.b.m(coin.iconUrl),
                        buyCompletedMapper.a.a(R.string.buy_initiated_page_title, coin.symbol),
                        buyCompletedMapper.a.a(R.string.buy_initiated_page_subtitle, coin.symbol)
                    )
                )
            }
            // Reached after either branch, so c.m(true) and c.m(false) bracket the whole request.
            c.m(false)
        }
    }

    fun getBuyWithFiatWidget() {
        // c.m(true) is called here before the launch and again inside the coroutine.
        c.m(true)
        hk5.G(this).launch(dispatcher.a() + e) {
            c.m(true)
            val widget: b11 = withContext(dispatcher.b()) {
                suspendCoroutine {
                    val coinId = coin.identifier
                    val amount = amount
                    // A null source falls back to BUY_COIN, and its redirect goes into the query.
                    val redirect = source.let {
                        it ?: BuyWithFiatSource.BUY_COIN
                    }.redirect
                    val api = buyApi as o11

                    // For coin "bitcoin" and amount 50.0, the request ends
                    // "widget?coin=bitcoin&redirectPage=…&lang=…&amount=50.0"; with a null amount
                    // the amount parameter is omitted.
                    val url = "${dfb.d}v5/fiat_crypto/provider/widget?coin=$coinId&redirectPage=$redirect&lang=${n6e.g()}"
                    dfb.h.S(
                        if (amount != null) "$url&amount=$amount" else url,
                        dfb.b.GET,
                        dfb.h.h(),
                        null,
                        m11(it, api)
                    )
                }
            }
            c.m(false)
            // The widget value is published before transactionId and widgetUrl are stored.
            widgetLiveData.m(widget.c())
            transactionId = widget.b()
            widgetUrl = widget.a()
            // fiatRepository.i() runs only when the response carried a url.
            if (widgetUrl != null) {
                fiatRepository.i()
            }
            // Set even when widgetUrl is null, so it marks a completed request, not a usable url.
            widgetLoaded = true
        }
    }

    // Resolves with the id of the first matching portfolio and the current widget url
    suspend fun getPortfolioId(): nv9<String?, String?> = suspendCoroutine { continuation ->
        hk5.G(this).launch {
            // This launch takes no dispatcher or e, unlike the other two methods.
            c.m(true)
            val portfolios: List<PortfolioModel> = withContext(dispatcher.b()) {
                portfoliosRepository.b(true, PortfolioSelectionType.MY_PORTFOLIOS)
            }
            // The first portfolio whose n0 is true, or null if there is none or the list is empty.
            val portfolioId = portfolios.find { it.n0 }?.a
            val widgetUrl = widgetUrl
            // Both branches resolve the same pair: the stored url when present, otherwise null.
            if (widgetUrl != null) {
                continuation.resume(nv9(portfolioId, widgetUrl))
                c.m(false)
            } else {
                continuation.resume(nv9(portfolioId, null))
                c.m(false)
            }
        }
    }
}
