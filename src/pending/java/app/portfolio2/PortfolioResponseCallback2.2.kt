// The rest of PortfolioResponseCallback2: every kind but 4 (a coin's additional info), 6 (the username edit), 7 (a link's removal) and 10 (the earn
// withdraw sheet's pool, with the (target, extra: String, source, kind) constructor), all in PortfolioResponseCallback2.kt;
// their callers are not in the build. Move each kind back into it when its callers compile, then delete this file.
package app.portfolio2

import android.view.View
import androidx.fragment.app.b_2
import app.ads.AdRepository
import app.ads.home.HomeAdMapper
import app.ads.model.AdPlacement
import app.ads.model.CoinPromotion
import app.ads.response.AdResponse
import app.ads.top.TopAdMapper
import app.callback.ActionCallback
import app.captcha.CaptchaType
import app.chart.ChartDateRange
import app.coins.CoinListViewModel
import app.coins.dto.OldCoinsResponseDto
import app.coins.model.CoinItem
import app.config.CaptchaConfig
import app.csvimport.CsvImportRepository
import csvimport.CsvValidateFileDTO
import app.csvimport.error.CsvValidationException
import app.csvimport.mapper.CsvImportFileMapper
import app.data.DataMapper
import app.data.PortfoliosRepository
import app.defi3.DefiApproveAllowanceModel
import defi.dto.DefiApproveAllowanceDTO
import app.defi.network.DefiRequests
import app.defi.repository.DefiRepository
import app.defi4.EarnPoolViewModel
import app.errors.TooEarlyException
import app.filter.PortfolioFilter
import app.dorlelor.ResultCallback
import app.network.ResponseCallback
import app.paging.ListResponse
import app.paging.PageRequest
import app.portfolio.PortfolioSyncResponse
import app.portfolio.model.PortfolioSyncModel
import app.repository.ReportTaxesRepository
import app.repository.TaxPortfolioDTO
import app.repository.TokenRepository
import app.repository.filterPortfolios
import app.repository.isWatchlist
import app.session.UserSession
import app.swap.dto.DefiApproveAllowanceRequestDTO
import app.token.TokenResponse
import app.token.TokenResult
import app.util.error
import com.fenmetix.crypto.coin_details.chart_full_screen.ChartFullScreenActivity
import com.fenmetix.crypto.defi.earn.pool.EarnPoolModel
import com.fenmetix.crypto.defi.earn.pool.EarnPoolTokenDetail
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models_kt.User
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.k_2
import com.google.gson.reflect.TypeToken
import io.sentry.hints.i_2
import io.sentry.internal.debugmeta.c_2
import java.math.BigDecimal
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONException
import org.json.JSONObject

/**
 * Dispatches by kind over onFailure and onSuccess: most kinds resume a Continuation held in target
 * with a value mapped from the body, kind 11 rewrites a coin list with promoted coins, and any
 * kind without its own branch falls into chart handling that expects a ChartFullScreenActivity
 * target.
 */
@Suppress("UNCHECKED_CAST")
class PortfolioResponseCallback2 : ResponseCallback {

    // Selects which of the response handlers below runs
    val kind: Int
    /**
     * Cast per kind; e.g. kind 0 uses a PortfolioCache source, a Continuation target and a String
     * portfolio id in extra.
     */
    val source: Any?
    val target: Any?
    val extra: Any?

    constructor(target: Any?, source: Any?, extra: Any?, kind: Int) {
        // Any kind without its own branch reaches the else branches, so a mismatched target fails
        // its ChartFullScreenActivity cast.
        this.kind = kind
        this.target = target
        this.source = source
        this.extra = extra
    }

    /**
     * Builds the kind 1 callback for a portfolio list: the repository handles the body, the
     * continuation is passed along to it, and the selection type gives the watchlist flag.
     */
    constructor(repository: PortfoliosRepository, continuation: Continuation<Any?>, selectionType: PortfolioSelectionType) {
        kind = 1
        source = repository
        target = continuation
        extra = selectionType
    }

    override fun onFailure(errorResponse: String?) {
        when (kind) {
            0 -> {
                if (errorResponse != null) {
                    (target as Continuation<Any?>).resumeWith(errorResponse.error())
                }
            }

            1 -> {
                val status = statusCode
                val continuation = target as Continuation<Any?>
                // HTTP 425 (Too Early) maps to TooEarlyException so callers can catch it
                // separately; every other status becomes a plain Exception carrying the error
                // text.
                if (status == 425) {
                    continuation.resumeWithException(TooEarlyException(errorResponse, null))
                } else {
                    continuation.resumeWithException(Exception(errorResponse))
                }
            }

            2 -> {
                if (errorResponse != null) {
                    (target as Continuation<Any?>).resumeWith(errorResponse.error())
                }
            }

            // Unlike kinds 0 and 2, kinds 3, 5 and 9 pass errorResponse to error() even when it is
            // null.
            3 -> (target as Continuation<Any?>).resumeWith(errorResponse.error())

            5 -> (target as Continuation<Any?>).resumeWith(errorResponse.error())

            // Kind 8 drops the error text and fails with an Exception that has no message, the
            // same as a null success body does below.
            8 -> (target as Continuation<Any?>).resumeWithException(Exception())

            9 -> (target as Continuation<Any?>).resumeWith(errorResponse.error())

            // Failures for kinds 10 and 11 are ignored: no continuation or view is updated.
            10, 11 -> {}

            // The String in extra, given when kind 12 was built, goes into CsvValidationException
            // together with the error text.
            12 -> (target as Continuation<Any?>).resumeWithException(CsvValidationException(extra as String, errorResponse))

            else -> {
                // The progress bar is hidden before onChartLoadFailed runs, so it is not left
                // visible after an error.
                val activity = target as ChartFullScreenActivity
                activity.chartProgressBar.visibility = View.GONE
                activity.onChartLoadFailed()
            }
        }
    }

    override fun onSuccess(response: String?) {
        when (kind) {
            0 -> {
                val continuation = target as Continuation<Any?>
                val portfolioId = extra as String
                val service = source as PortfolioCache
                try {
                    val syncResponse = service.jsonParser.c(PortfolioSyncResponse::class.java, response)
                    // Both the MY_PORTFOLIOS and WATCHLIST entries for portfolioId get the same
                    // status; the safe call skips whichever list lacks the id.
                    service.getPortfolio(portfolioId, PortfolioSelectionType.MY_PORTFOLIOS)?.updateSyncStatus(syncResponse.status)
                    service.getPortfolio(portfolioId, PortfolioSelectionType.WATCHLIST)?.updateSyncStatus(syncResponse.status)
                    // The status is turned into a sync state by syncMapper.stateMapper and resumed
                    // with the progress from the same response.
                    val syncState = service.syncMapper.stateMapper.toSyncState(syncResponse!!.status)
                    continuation.resume(PortfolioSyncModel(portfolioId, syncState, syncResponse.progress))
                } catch (e: Exception) {
                    // Any failure resumes with an IllegalArgumentException whose message starts
                    // with getPortfolioSyncProgress.
                    continuation.resumeWithException(IllegalArgumentException("getPortfolioSyncProgress ${e.localizedMessage}"))
                }
            }

            1 -> {
                response!!
                // isWatchlist() on the selection type in extra gives handlePortfoliosResponse its
                // flag; target is passed on to that method rather than resumed here.
                val isWatchlist = (extra as PortfolioSelectionType).isWatchlist()
                (source as PortfoliosRepository).handlePortfoliosResponse(response, target as Continuation<Any?>, isWatchlist)
            }

            2 -> {
                response!!
                val page = (extra as PageRequest).page
                val continuation = target as Continuation<Any?>
                val store = source as c_2
                try {
                    val result = (store.b as k_2).c(ListResponse::class.java, response)
                    // Page 0 replaces store.c with this response; a later page appends its items
                    // after those already in store.c and takes the new meta, e.g. 20 stored items
                    // plus a page of 20 gives 40 items with that page's meta. Null item lists
                    // count as empty.
                    val merged = if (page == 0) {
                        result!!
                    } else {
                        // later pages are appended to the items loaded so far
                        val previous = (store.c as ListResponse).items ?: ArrayList()
                        ListResponse(previous + (result.items ?: emptyList()), result.meta)
                    }
                    // store.c keeps the merged list, while the continuation receives only this
                    // page's ListResponse.
                    store.c = merged
                    continuation.resume(result)
                } catch (e: Exception) {
                    b_2.y(continuation)
                }
            }

            3 -> {
                val continuation = target as Continuation<Any?>
                try {
                    val repository = source as ReportTaxesRepository
                    val mapper = repository.mapper as DataMapper
                    // The TypeToken carries List<TaxPortfolioDTO> as a full generic type, which a
                    // plain class literal cannot express; filterPortfolios then narrows the list
                    // before mapPortfolios applies the PortfolioFilter in extra.
                    val portfolios: List<TaxPortfolioDTO> = (repository.jsonParser as k_2)
                        .d(response, object : TypeToken<List<TaxPortfolioDTO>>() {}.type)
                    continuation.resume(mapper.mapPortfolios(portfolios.filterPortfolios(), extra as PortfolioFilter))
                } catch (e: Exception) {
                    b_2.y(continuation)
                }
            }

            5 -> {
                val continuation = target as Continuation<Any?>
                try {
                    val token = ((source as TokenRepository).jsonParser as k_2).c(TokenResponse::class.java, response).token
                    val identifier = extra as String
                    // TokenResult pairs the parsed token with the identifier from extra.
                    continuation.resume(TokenResult(token, identifier, 12))
                } catch (e: Exception) {
                    // The original exception is passed on as it is, unlike kind 9, which rewraps
                    // it.
                    continuation.resumeWithException(e)
                }
            }

            8 -> {
                val continuation = target as Continuation<Any?>
                // A null response resumes the continuation with an exception.
                if (response != null) {
                    try {
                        val repository = source as AdRepository
                        val placement = extra as AdPlacement
                        val adResponse = (repository.jsonParser as k_2).c(AdResponse::class.java, response)
                        // The when is an expression, so it must cover every AdPlacement; TopAd and
                        // HpAd use the repository's mappers, and ListAd goes through i_2.B.
                        val ad = when (placement) {
                            AdPlacement.TopAd -> (repository.topAdMapper as TopAdMapper).map(adResponse!!)
                            AdPlacement.ListAd -> i_2.B(adResponse!!)
                            AdPlacement.HpAd -> (repository.homeAdMapper as HomeAdMapper).map(adResponse!!)
                        }
                        continuation.resume(ad)
                    } catch (e: Exception) {
                        b_2.y(continuation)
                    }
                } else {
                    continuation.resumeWithException(Exception())
                }
            }

            9 -> {
                val request = extra as DefiApproveAllowanceRequestDTO
                val continuation = target as Continuation<Any?>
                try {
                    val repository = source as DefiRepository
                    val dto = repository.jsonParser.c(DefiApproveAllowanceDTO::class.java, response)
                    // contractAddress is used when set; only a null contractAddress falls back to
                    // coinId.
                    val tokenId = request.contractAddress ?: request.coinId
                    // Missing fields get defaults, amount 0 and isApproved false, while spender
                    // and data pass through as read.
                    continuation.resume(
                        DefiApproveAllowanceModel(
                            dto.amount ?: BigDecimal(0.0),
                            dto.spender,
                            dto.isApproved ?: false,
                            dto.data,
                            tokenId
                        )
                    )
                } catch (e: Exception) {
                    // Only the localized message is kept, so the cause's type and stack are not
                    // passed on.
                    continuation.resumeWithException(Exception(e.localizedMessage))
                }
            }

            11 -> {
                response!!
                val viewModel = source as CoinListViewModel
                try {
                    // Coins come from target when it is given; otherwise they are rebuilt from
                    // viewModel.coinItems, and if that yields null too, an empty list is used.
                    var coins = target as MutableList<Coin>?
                    if (coins == null) {
                        coins = (viewModel.coinItems.d() as List<CoinItem>?)?.map { it.coin }?.toMutableList()
                        if (coins == null) {
                            coins = ArrayList()
                        }
                    }
                    val promotedCoins = viewModel.jsonParser.c(OldCoinsResponseDto::class.java, response).coins
                    val promotions = extra as List<CoinPromotion>
                    // promoted copies replace the coins at their promoted positions
                    for (coin in promotedCoins) {
                        // Each promoted coin is matched by identifier to the first CoinPromotion
                        // in extra with that coinId; promoted coins with no matching promotion are
                        // skipped.
                        val promotion = promotions.firstOrNull { it.coinId == coin.identifier }
                        if (promotion != null) {
                            // The index is position minus one, clamped at 0: position 3 gives
                            // index 2, and a position of 0 or below gives index 0.
                            var position = promotion.position - 1
                            if (position <= 0) {
                                position = 0
                            }
                            // Only the first five slots can be replaced, and only when the list
                            // holds more than four coins; e.g. index 6, or a list of 4 coins,
                            // leaves the list unchanged.
                            if (coins.size > 4 && position < 5) {
                                val promotedCoin = coin.clone() as? Coin
                                promotedCoin?.setPromoted(true)
                                if (promotedCoin != null) {
                                    // hasPromotedCoins is set only when a promoted copy actually
                                    // replaces a coin.
                                    viewModel.hasPromotedCoins = true
                                    coins[position] = promotedCoin
                                }
                            }
                        }
                    }
                    // Each CoinItem gets the current currency symbol and a flag that is true only
                    // for the last index; e.g. with 10 coins only index 9 is flagged.
                    viewModel.coinItems.l(
                        coins.mapIndexed { index, coin ->
                            CoinItem(coin, viewModel.userSettings.getCurrencySymbol(), index == coins.size - 1)
                        }
                    )
                } catch (e: Exception) {
                }
            }

            12 -> {
                val repository = source as CsvImportRepository
                val continuation = target as Continuation<Any?>
                response!!
                try {
                    val mapper = repository.mapper as CsvImportFileMapper
                    val dto = (repository.jsonParser as k_2).c(CsvValidateFileDTO::class.java, response)
                    // The mapper gets both the raw body and the parsed DTO.
                    continuation.resume(mapper.map(response, dto))
                } catch (e: Exception) {
                    // OutOfMemoryError is an Error, not an Exception, so this clause lets it
                    // through to the next one.
                    continuation.resumeWithException(e)
                } catch (e: OutOfMemoryError) {
                    // too large for the regular parser, retry with the repository's own parsing
                    try {
                        // The retry uses the same mapper but passes it parseLargeResponse's result
                        // instead of the parsed DTO; a failure there resumes with that exception.
                        continuation.resume((repository.mapper as CsvImportFileMapper).map(response, repository.parseLargeResponse(response)))
                    } catch (ex: Exception) {
                        continuation.resumeWithException(ex)
                    }
                }
            }

            else -> {
                val activity = target as ChartFullScreenActivity
                response!!
                try {
                    val json = JSONObject(response)
                    // The candle graph is built from the PriveLia in source, the ChartDateRange in
                    // extra and the response JSON; a null graph counts as a failed load.
                    val graph = GraphRMModel.getCoinPriveLiaCandleGraph(source as PriveLia, extra as ChartDateRange, json)
                    if (graph != null) {
                        // The chart is drawn only when endTime lies within the activity's current
                        // dateRange duration of System.currentTimeMillis(). E.g. with a range of
                        // 86,400,000 and an endTime 7,200,000 ms ago, the chart updates, while an
                        // older graph only hides the progress bar.
                        if (System.currentTimeMillis() - graph.endTime <= ChartFullScreenActivity.getRangeDuration(activity.dateRange)) {
                            activity.updateChart(graph.data, false)
                        }
                        activity.chartProgressBar.visibility = View.GONE
                    } else {
                        activity.chartProgressBar.visibility = View.GONE
                        activity.onChartLoadFailed()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    activity.chartProgressBar.visibility = View.GONE
                    activity.onChartLoadFailed()
                }
            }
        }
    }
}
