/*
 * Fetches transactions from the backend's v6/transactions endpoint and maps each one to the models
 * the transaction screens show. Both fetches wrap one callback request in
 * suspendCancellableCoroutine. A reply is parsed with gson into TransactionResponseDTO and resumes
 * the caller with mapped models, an error resumes it with an exception, and cancelling the
 * coroutine cancels the request. fetchPortfolioSelection also records the returned transactions in
 * fetched. toModel is the shared mapping and can also be called on its own.
 */
package app.alerts

import app.portfolio.TransactionDTO
import app.portfolio.TransactionResponseDTO
import com.fenmetix.crypto.portfolio_v2.fragment.PortfoliosMainFragment
import com.fenmetix.crypto.portfolio_v2.model.CoinDataModel
import com.fenmetix.crypto.portfolio_v2.model.FeeModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.ProfitLossModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionCoinModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionMainComponentModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionModel
import com.fenmetix.crypto.portfolio_v2.model.TransactionPortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.TransferItemModel
import com.google.gson.Gson
import kotlinx.coroutines.suspendCancellableCoroutine
import net.api.ApiClient
import net.api.ResponseCallback
import java.net.URLEncoder
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The transactions repository the transaction view models take under this R8-kept name
 * (TransactionDetailViewModel, PortfolioHistoryViewModel): [gson] makes TransactionUpdateRequest's body,
 * [getTransactions] reloads one transaction
 * (TransactionFetchCoroutine) from v6/transactions by its group id or a transfer's id, as the models the
 * details screen shows.
 */
class AlertRepository(val gson: Gson = Gson()) {

    /**
     * The query is built only from the arguments given. For example, groupId "a b" with chainType
     * EXPLORER and the rest null yields "?groupId=a+b&explorer=true".
     */
    suspend fun getTransactions(
        chainType: PortfolioSelectionType?,
        query: String?,
        groupId: String?,
        transferId: String?,
    ): List<TransactionModel> = suspendCancellableCoroutine { continuation ->
        val params = buildList {
            groupId?.let { add("groupId=" + enc(it)) }
            transferId?.let { add("transferId=" + enc(it)) }
            // The query argument is sent as the currency parameter.
            query?.let { add("currency=" + enc(it)) }
            if (chainType == PortfolioSelectionType.EXPLORER) add("explorer=true")
        }
        // With no parameters, the URL has no question mark at all.
        val url = ApiClient.BASE_URL + "v6/transactions" + if (params.isEmpty()) "" else "?" + params.joinToString("&")
        // The call is kept so that cancelling the coroutine can cancel it.
        val call = ApiClient.instance.getWithAuthHeaders(url, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val dto = gson.fromJson(response, TransactionResponseDTO::class.java)
                // Every confirmed transaction in the reply goes through toModel; the reply's
                // pending list is not read here.
                continuation.resume(dto.transactions.map { toModel(it) })
            }

            // A failed request ends the suspended call with an IllegalStateException carrying the
            // server's message, which may be null.
            override fun onError(error: String?) {
                continuation.resumeWithException(IllegalStateException(error))
            }
        })
        continuation.invokeOnCancellation { call?.cancel() }
    }

    /**
     * The transactions last fetched by [fetchPortfolioSelection], by id, as the server sent them (the history
     * page opens a row's details from them).
     */
    val fetched = HashMap<String, TransactionDTO>()

    /**
     * One page of the history's transactions (app.portfolio3.loadPortfolioSelection) from v6/transactions with the
     * request's filters (the server's pending ones
     * marked as such), a shared portfolio's with its token.
     */
    suspend fun fetchPortfolioSelection(
        request: app.portfolio.PortfolioHistoryRequestDTO,
        selectionType: PortfolioSelectionType,
        sharedToken: String?,
    ): List<TransactionModel> = suspendCancellableCoroutine { continuation ->
        val params = buildList {
            // Limit, skip, currency and showPendings are always sent; every other filter is sent
            // only when set.
            add("limit=" + request.limit)
            add("skip=" + request.skip)
            add("currency=" + enc(request.currency))
            add("showPendings=" + request.showPendings)
            request.portfolioId?.let { add("portfolioId=" + enc(it)) }
            request.query?.let { add("search=" + enc(it)) }
            request.coinId?.let { add("coinId=" + enc(it)) }
            // An empty types string is left out rather than sent blank.
            request.types?.takeIf { it.isNotEmpty() }?.let { add("types=" + enc(it)) }
            request.startDate?.let { add("startDate=" + enc(it)) }
            request.endDate?.let { add("endDate=" + enc(it)) }
            // The request's own selectionType goes out as visibility, separately from the
            // selectionType argument, which only adds explorer=true.
            request.selectionType?.let { add("visibility=" + enc(it)) }
            if (selectionType == PortfolioSelectionType.EXPLORER) add("explorer=true")
        }
        val call = ApiClient.get(ApiClient.BASE_URL + "v6/transactions?" + params.joinToString("&"), sharedToken, object : ResponseCallback() {
            override fun onResponse(response: String) {
                val dto = gson.fromJson(response, TransactionResponseDTO::class.java)
                val all = dto.pending.orEmpty() + dto.transactions
                // Pending and confirmed transactions that have an id are stored in fetched, and a
                // later one with the same id replaces the earlier one. This method only adds
                // entries, so earlier pages stay.
                all.forEach { tx -> tx.id?.let { fetched[it] = tx } }
                // Pending transactions come first in the result and are marked fromPendings;
                // confirmed ones follow in reply order.
                continuation.resume(dto.pending.orEmpty().map { toModel(it).copy(fromPendings = true) } + dto.transactions.map { toModel(it) })
            }

            override fun onError(error: String?) {
                // Errors here surface as ApiException, unlike in getTransactions.
                continuation.resumeWithException(app.errors.ApiException(error))
            }
        })
        continuation.invokeOnCancellation { call.cancel() }
    }

    companion object {
        /**
         * URL-encodes with UTF-8, so a space becomes "+" and "&" becomes "%26".
         */
        private fun enc(value: String) = URLEncoder.encode(value, "UTF-8")

        /** A v6 transaction as the details screen's model: its transfers as rows, the P/L flag, the portfolio, the fee. */
        @JvmStatic
        fun toModel(tx: TransactionDTO): TransactionModel {
            // Uses US grouping with up to eight decimals, so 1234.5 prints "1,234.5" and
            // 0.123456789 prints "0.12345679".
            val number = NumberFormat.getNumberInstance(Locale.US).apply { maximumFractionDigits = 8 }
            // A transaction without a date is shown at the epoch.
            val date = tx.date ?: Date(0)
            // Groups are flattened into one list of rows; only the first row of a group with a
            // type is flagged to show that type, capitalised.
            val items = tx.transactions.orEmpty().flatMap { group ->
                group.items.mapIndexed { index, item ->
                    val coin = item.coin?.let { TransactionCoinModel(it.id, it.name, it.symbol, it.icon) }
                    val nft = item.nft?.let { TransactionCoinModel(it.id, it.name, it.symbol, it.icon) }
                    // A missing count counts as zero, and the amount text gets "+" only when the
                    // count is positive. So 2.5 BTC reads "+2.5 BTC", -1 reads "-1 BTC", and a row
                    // with no coin or NFT symbol is trimmed to the number alone.
                    val count = item.count ?: 0.0
                    TransferItemModel(
                        item.id, index == 0 && !group.type.isNullOrEmpty(), group.type?.replaceFirstChar { it.uppercase() },
                        count, item.totalWorth ?: 0.0,
                        "${if (count > 0) "+" else ""}${number.format(count)} ${(coin ?: nft)?.symbol.orEmpty()}".trim(),
                        PortfoliosMainFragment.formatMoney(kotlin.math.abs(item.totalWorth ?: 0.0)),
                        coin, nft, coin != null || nft != null, group.type.orEmpty(), item.editable == true
                    )
                }
            }.toMutableList()
            val pl = tx.profitLoss
            // Missing profit figures count as zero, and the down arrow is chosen only for a
            // negative profit, so zero gets the up arrow. A percent of 5.5 reads "5.50%", and a
            // null excludeInPL keeps the transaction in P/L.
            val profitLoss = ProfitLossModel(
                pl?.profit ?: 0.0, pl?.profitPercent ?: 0.0, pl?.currentValue,
                PortfoliosMainFragment.formatMoney(pl?.profit ?: 0.0), pl?.profitPercent?.let { String.format(Locale.US, "%.2f%%", it) },
                pl?.currentValue?.let { PortfoliosMainFragment.formatMoney(it) }, pl?.currentValue != null,
                // the summary's arrow, on a theme background (TransactionDetailsHandler 6 resolves it as an attribute)
                if ((pl?.profit ?: 0.0) < 0) com.fenmetix.crypto.R.drawable.ic_down else com.fenmetix.crypto.R.drawable.ic_up,
                android.R.attr.selectableItemBackground,
                tx.excludeInPL != true
            )
            // Coin data exists only when the reply has it, and both flags passed after the fee
            // follow whether it is present.
            val coinData = tx.coinData?.let {
                CoinDataModel(it.symbol, it.count ?: 0.0, it.currentValue ?: 0.0, number.format(it.count ?: 0.0),
                    PortfoliosMainFragment.formatMoney(it.currentValue ?: 0.0), 0)
            }
            // Status matching ignores case, so "Pending" or "FAILED" sets the pending or failed
            // flag.
            val status = tx.status?.toString().orEmpty()
            val main = TransactionMainComponentModel(
                tx.mainComponentDTO?.coinIcons.orEmpty(), false, emptyList(), false, 0, 0,
                // the from/to row's caption (TransactionDetailsHandler 6 shows the row only with it)
                if (tx.toAddress != null) com.fenmetix.crypto.R.string.tx_details_to else if (tx.fromAddress != null) com.fenmetix.crypto.R.string.tx_details_from else null, 0, null,
                status.equals("pending", true), status.equals("failed", true), status, 1f
            )
            // Dates use US medium formats, and the shown address and image prefer the destination,
            // falling back to the source.
            return TransactionModel(
                tx.id, tx.type, date, tx.notes,
                DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US).format(date),
                DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.US).format(date),
                main, coinData, profitLoss, items,
                TransactionPortfolioModel(tx.portfolio.id, tx.portfolio.icons.orEmpty().toMutableList(), tx.portfolio.name, false),
                tx.fee?.let { f -> FeeModel(f.count ?: 0.0, f.totalWorth ?: 0.0, PortfoliosMainFragment.formatMoney(f.totalWorth ?: 0.0),
                    f.coin?.let { TransactionCoinModel(it.id, it.name, it.symbol, it.icon) }, f.nft?.let { TransactionCoinModel(it.id, it.name, it.symbol, it.icon) }) },
                null, coinData != null, coinData != null, items.isNotEmpty(),
                tx.toAddress ?: tx.fromAddress, tx.toAddress ?: tx.fromAddress, tx.toImage ?: tx.fromImage, false, false
            )
        }
    }
}
