package app.callbacks

import account.limits.AccountLimitFieldModel
import account.limits.AccountLimitsModel
import app.intercom.dto.PortfolioLimitsDTO
import com.fenmetix.crypto.R
import com.fenmetix.crypto.billing.account_limits.repository.AccountLimitsListTypeToken
import com.fenmetix.crypto.billing.manage_portfolios.repository.PortfolioListTypeToken
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenmetix.crypto.loyalty.model.LoyaltyRewardModel
import loyalty.LoyaltyRewardDTO
import portfolio.ManagePortfolioDTO
import portfolio.toModel
import net.api.ResponseCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Hands an ApiClient answer to a suspended request, read by kind with [owner]: 15 the plan limits
 * (v2/limit/accounts, a list of PortfolioLimitsDTO read with the Gson of its [owner]) as the limits
 * screen's cards; 10 an NFT collection's owners (v2/nft/stats/owners) as its owners page's rows; 7 a portfolio's transaction alert types; 5 a portfolio's open orders (v2/orders); 6 its open positions (v2/positions); 8 the loyalty rewards (v2/loyalty/rewards); 25 the portfolios of a list (v2/limit/portfolios) as manage-portfolios rows; 22 the trending wallets (v2/wallets/trending); 20 the
 * onboarding coin search (v2/coins). An error
 * resumes the request with it.
 */
class ResponseHandler(val kind: Int, val owner: Any?, val continuation: Continuation<*>, val flag: Boolean) : ResponseCallback() {

    constructor(kind: Int, continuation: Continuation<*>, owner: Any?) : this(kind, owner, continuation, false)

    /**
     * The (kind, owner, extra) form the view models use (CoinDetailViewModel's token balances, kind
     * 26; saveTransactionCoroutine's approve transaction, kind 27): the answer goes to [owner] and nothing waits for it.
     */
    constructor(kind: Int, owner: app.defi.approve.DefiApproveViewModel, extra: Any?) :
        this(kind, owner, Continuation<Any?>(kotlin.coroutines.EmptyCoroutineContext) {}, extra != null) {
        this.extra = extra
    }

    /** The (kind, owner, extra) form's extra (kind 27: the approve details the saved transaction belongs to). */
    private var extra: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun onResponse(response: String) {
        val result: Any? = when (kind) {
            // The whole market's totals (v2/markets/global), read with the Gson of its PortfolioApi
            17 -> (owner as app.home.actions.PortfolioApi).gson.fromJson(response, market.MarketData::class.java)
            15 -> {
                val plans: List<PortfolioLimitsDTO> = (owner as app.core.ActionPortfolioViewModel).gson.fromJson(response, AccountLimitsListTypeToken().type)
                plans.map { plan ->
                    val current = plan.isActive == true
                    AccountLimitsModel(
                        plan.fields.map { field ->
                            // Usage past the limit shows in red.
                            val over = field.value != null && (field.current?.toIntOrNull() ?: 0) > (field.value.toIntOrNull() ?: Int.MAX_VALUE)
                            // The row's value "used / limit" with the used part coloured (MarketCardAdapter's row).
                            AccountLimitFieldModel(field.title, field.value == null, "${field.current.orEmpty()} / ${field.value.orEmpty()}", if (over) R.attr.colorRed else R.attr.colorAccent, field.current.orEmpty())
                        },
                        emptyList(),
                        0,
                        current && plan.status == "error",
                        // The card's button text (ItemHolder shows it as it is).
                        com.fenmetix.crypto.App.getAppContext()?.getString(R.string.action_account_limit_upgrade, plan.type.orEmpty().replaceFirstChar { it.uppercase() }) ?: plan.type.orEmpty(),
                        !current,
                        current,
                        plan.type
                    )
                }
            }
            8 -> {
                // v2/loyalty/rewards: the rewards sparks buy, as the rewards tab's rows.
                val rewards: List<LoyaltyRewardDTO> = (owner as Gson).fromJson(response, object : TypeToken<List<LoyaltyRewardDTO>>() {}.type)
                rewards.map { LoyaltyRewardModel(it.id, it.type, it.title, it.desc, it.image, it.sparkAmount, it.isReadyClaim == true) }
            }
            22 -> {
                // v2/wallets/trending: the trending wallets (the universal wallet screen's list), read with the
                // Gson of the PortfolioApi [owner].
                (owner as app.home.actions.PortfolioApi).gson.fromJson(response, app.callback.TrendingWalletResponseDTO::class.java).trendingWallets
            }
            25 -> {
                // v2/limit/portfolios: the portfolios of one list, each as its row (sub-portfolios
                // stay in their parent's subPortfolios; RefreshPortfoliosCoroutine lists them).
                val portfolios: List<ManagePortfolioDTO> = (owner as Gson).fromJson(response, PortfolioListTypeToken().type)
                portfolios.map { it.toModel(null) }
            }
            5 -> {
                // v2/orders: the open orders of a portfolio (every portfolio's without one), read with the
                // Gson of its [owner], as the Portfolio tab's open orders rows (amounts blanked while balances are hidden).
                val answer = (owner as app.core.ActionPortfolioViewModel).gson.fromJson(response, com.google.gson.JsonObject::class.java)
                val orders = answer.getAsJsonArray("orders") ?: com.google.gson.JsonArray()
                val hidden = app.analytics.AppPreferences.isHideBalance()
                orders.map { it.asJsonObject }.map { o ->
                    fun str(k: String) = o.get(k)?.takeIf { !it.isJsonNull }?.asString
                    fun num(k: String) = o.get(k)?.takeIf { !it.isJsonNull }?.asDouble
                    val coin = o.getAsJsonObject("cd")
                    val symbol = coin?.get("s")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
                    val quote = str("currency").orEmpty()
                    val price = num("price") ?: 0.0
                    val count = num("count") ?: 0.0
                    val side = str("side").orEmpty()
                    val date = str("date")?.let { d -> runCatching { java.time.Instant.parse(d).toEpochMilli() }.getOrNull() }
                    app.portfolio.model.OpenOrdersModel(
                        str("orderId").orEmpty(), coin?.get("im")?.takeIf { !it.isJsonNull }?.asString,
                        "$count $symbol", side.replaceFirstChar(Char::uppercase), if (side == "sell") -1.0 else 1.0,
                        symbol, str("coinId").orEmpty(), str("pair").orEmpty(), price, "$price $quote",
                        str("typeUI") ?: str("type").orEmpty(),
                        date?.let { java.text.SimpleDateFormat("dd MMM yyyy, HH:mm", java.util.Locale.US).format(java.util.Date(it)) }.orEmpty(),
                        "${num("total") ?: price * count} $quote", "${num("filledPercent") ?: 0.0}%",
                        num("stopPrice"), num("stopPrice")?.let { "$it $quote" }.orEmpty(), num("stopPrice") != null, hidden,
                        str("portfolioName").orEmpty(), str("portfolioName") != null, null
                    )
                }
            }
            6 -> {
                // v2/positions: a portfolio's open positions (every portfolio's without one), read with the Gson
                // [owner], as the open positions page's summary row and position rows (prices stay in USD here;
                // the view model formats them in the user's currency).
                val answer = (owner as Gson).fromJson(response, com.google.gson.JsonObject::class.java)
                val rows = (answer.getAsJsonArray("positions") ?: com.google.gson.JsonArray()).map { it.asJsonObject }
                fun num(o: com.google.gson.JsonObject, k: String) = o.get(k)?.takeIf { !it.isJsonNull }?.asDouble
                fun str(o: com.google.gson.JsonObject, k: String) = o.get(k)?.takeIf { !it.isJsonNull }?.asString
                val items = rows.map { o ->
                    val symbol = str(o, "symbol").orEmpty()
                    val profit = num(o, "profit") ?: 0.0
                    val percent = num(o, "profitPercent") ?: 0.0
                    val side = str(o, "side").orEmpty()
                    app.portfolio.model.OpenPositionModel(
                        str(o, "id").orEmpty(),
                        com.fenmetix.crypto.portfolio_v2.model.CoinModel(str(o, "coinId").orEmpty(), str(o, "name").orEmpty(), symbol, null, 0, 0.0, false, icoCoin = false),
                        null, "${num(o, "count") ?: 0.0} $symbol", side.replaceFirstChar(Char::uppercase), if (side == "short") -1.0 else 1.0,
                        "$" + String.format(java.util.Locale.US, "%,.2f", num(o, "margin") ?: 0.0),
                        num(o, "entryPrice"), num(o, "marketPrice"), num(o, "liquidationPrice"), str(o, "pair").orEmpty(),
                        profit, (if (profit >= 0) "+$" else "-$") + String.format(java.util.Locale.US, "%,.2f", kotlin.math.abs(profit)),
                        percent, String.format(java.util.Locale.US, "%+.2f%%", percent), "", "", "", false, 0
                    )
                }
                val header = answer.getAsJsonObject("header")?.takeIf { rows.isNotEmpty() }?.let { h ->
                    val count = h.get("count")?.asInt ?: rows.size
                    app.portfolio.model.OpenPositionHeaderModel("$count", num(h, "profitPercent") ?: 0.0, num(h, "profit") ?: 0.0, "", "", num(h, "profit") ?: 0.0)
                }
                app.portfolio3.ActionPortfolioViewModel.OpenPositions(header, items)
            }
            7 -> {
                // v3/alerts/transaction/types: the portfolio's transaction alert types, as the
                // alert-types sheet's switch rows (a missing "enabled" is off, a label shows when set).
                val types = Gson().fromJson(response, app.portfolio.PortfolioTransactionAlertTypeResponseDTO::class.java).alertTypes
                types.map { app.portfolio.model.PortfolioTransactionAlertTypeModel(it.id, it.name, it.enabled == true, it.label.orEmpty(), !it.label.isNullOrEmpty()) }
            }
            10 -> {
                // v2/nft/stats/owners/{contract}: an NFT collection's owners (NFTOwnerDTO) as the owners page's
                // rows: rank, the ENS name over the address when there is one, else the address alone.
                val owners: List<app.nft.model2.NFTOwnerDTO> =
                    Gson().fromJson(response, object : com.google.gson.reflect.TypeToken<List<app.nft.model2.NFTOwnerDTO>>() {}.type)
                owners.mapIndexed { index, o ->
                    val ens = o.ensDomain?.takeIf { it.isNotBlank() }
                    app.nft.model.NFTOwnerModel((index + 1).toString(), ens ?: o.walletAddress, o.walletAddress, ens != null,
                        o.tokenCount.toString(), o.walletAddress, o.logo)
                }
            }
            20 -> {
                // v2/coins?keyword= (app.core.ActionPortfolioViewModel.searchCoins): the coins onboarding
                // offers, as unselected picker items.
                val coins = org.json.JSONObject(response).optJSONArray("coins") ?: org.json.JSONArray()
                (0 until coins.length()).mapNotNull { com.fenmetix.crypto.models.Coin.fromJson(coins.getJSONObject(it)) }
                    .map { app.onboarding.model.OnboardingCoinModel(it.identifier, it.name, it.iconUrl, false, 2f) }
            }
            16 -> {
                // v3/holdings (app.bindings.WalletConnectApi.getPortfolioHoldings): a coin's
                // holdings read with the Gson of its [owner], for the history's coin summary.
                (owner as app.bindings.WalletConnectApi).gson.fromJson(response, app.holdings.HoldingsDTO::class.java)
            }
            27 -> {
                // v3/defi/transaction/approve kept the approve transaction: its status is polled until it settles.
                (owner as app.defi.approve.DefiApproveViewModel).updateApproveStatus(
                    extra as com.fenmetix.crypto.models_kt.DefiApproveDetailInfo?, app.defi3.ApproveStatus.PENDING
                )
            }
            26 -> {
                // v3/defi/token/balances: the wallet's tokens ({tokens: [{coinId, amount}]}); the action's coin's
                // amount is the balance the DeFi sheet spends from.
                val viewModel = owner as app.defi.approve.DefiApproveViewModel
                val tokens = org.json.JSONObject(response).optJSONArray("tokens") ?: org.json.JSONArray()
                (0 until tokens.length()).map { tokens.getJSONObject(it) }
                    .firstOrNull { it.optString("coinId") == viewModel.sourceCoin?.identifier }
                    ?.let {
                        // Posted as its readers (ActionPortfolioCallback kind 2, showActionInitiatedDialog) and the first
                        // commit's DelayedAmountUpdate take it: the worth in the user's currency, led by its sign.
                        val price = viewModel.sourceCoin!!.getPriceConverted(viewModel.userSettings.currencySymbol, viewModel.userSettings.getRate(null))
                        val worth = java.math.BigDecimal(it.optString("amount", "0")).multiply(java.math.BigDecimal(price.toString()))
                        viewModel.balanceLiveData.postValue(app.common.CurrencyFormatter.withCurrencySign(
                            with(app.holders.NumberFormats) { worth.formatDecimal(java.util.Locale.getDefault()) }, viewModel.userSettings.getCurrencySign(null)))
                    }
            }
            else -> response
        }
        (continuation as Continuation<Any?>).resume(result)
    }

    override fun onError(error: String?) {
        continuation.resumeWithException(IllegalStateException(error))
    }
}
