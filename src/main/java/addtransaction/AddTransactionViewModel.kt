/*
 * Holds the add-transaction form's state: LiveData streams for observers, plus plain mutable
 * fields for the chosen coin, price, amount, fee and portfolio. Each stream has a "Mutable" name
 * and a public name bound to the same MutableLiveData object, so posting through either reaches
 * the same observers. Balances and portfolio lookups go through the PortfolioCache.
 * requestManualTransferOptions starts a network call whose answer returns through
 * ManualTransferCallback. The companion's trackAddTransactions logs saved transactions, then posts
 * the result portfolios to addedTransactions.
 */
package addtransaction

import app.portfolio2.PortfolioCache
import app.holders.BaseViewModel
import app.holders.CurrencySettings
import app.holders.DispatcherProvider
import app.labels.OverviewMapper
import app.market.BarChartMapper
import app.analytics.AppPreferences
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import androidx.lifecycle.MutableLiveData
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.PriveLia
import com.fenmetix.crypto.models.UserSettings
import com.fenmetix.crypto.models_kt.PortfolioKt
import com.fenmetix.crypto.models_kt.TransactionKt
import com.fenmetix.crypto.models_kt.TransferOptions
import com.fenmetix.crypto.portfolio_v2.model.PortfolioAssetModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.google.gson.Gson
import net.api.ApiClient
import java.util.ArrayList

class AddTransactionViewModel(
    val portfoliosRepository: PortfolioCache,
    val dispatcher: DispatcherProvider,
    val gson: Gson,
    val currencySettings: CurrencySettings,
    val dataRepository: OverviewMapper?,
    val analytics: BarChartMapper?
) : BaseViewModel() {

    val selectedCoinMutable = MutableLiveData<List<PortfolioKt>>()
    /**
     * Not a read-only view: the public type is still MutableLiveData, so callers can post to it
     * too; the same holds for every pair below.
     */
    val selectedCoin: MutableLiveData<List<PortfolioKt>> = selectedCoinMutable
    val assetsMutable = MutableLiveData<Pair<PortfolioKt?, List<List<TransactionKt>>?>>()
    val assets: MutableLiveData<Pair<PortfolioKt?, List<List<TransactionKt>>?>> = assetsMutable
    val addedTransactionsMutable = MutableLiveData<ArrayList<PortfolioKt>>()
    val addedTransactions: MutableLiveData<ArrayList<PortfolioKt>> = addedTransactionsMutable
    val deletedTransactionsMutable = MutableLiveData<Unit>()
    val deletedTransactions: MutableLiveData<Unit> = deletedTransactionsMutable
    val transferResultMutable = MutableLiveData<Pair<String, PortfolioKt>>()
    val transferResult: MutableLiveData<Pair<String, PortfolioKt>> = transferResultMutable
    val manualTransferMutable = MutableLiveData<ManualTransfer>()
    val manualTransfer: MutableLiveData<ManualTransfer> = manualTransferMutable
    val feeRatesMutable =
        MutableLiveData<ArrayList<TransferOptions>?>()

    val feeRates: MutableLiveData<ArrayList<TransferOptions>?> = feeRatesMutable

    val exchangePairsMutable = MutableLiveData<TransactionKt>()
    val exchangePairs: MutableLiveData<TransactionKt> = exchangePairsMutable

    val coinListMutable = MutableLiveData<List<Coin>>()
    val coinList: MutableLiveData<List<Coin>> = coinListMutable

    // the screen's manual portfolios, as the handlers index them (ClickListener 5, ActivityResultHandler 2)
    val portfoliosMutable = MutableLiveData<List<PortfolioKt>>()
    val portfolios: MutableLiveData<List<PortfolioKt>> = portfoliosMutable

    var transaction: TransactionKt? = null

    var fee: Double? = null

    var isLoading: Boolean = false

    var timestamp: Long = 0

    var portfolioType: PortfolioKt.Type? = null

    var priveLia: PriveLia? = null

    var isEditMode: Boolean = false

    var selectedPortfolio: PortfolioKt? = null
    /**
     * Read from AppPreferences once when the view model is built, so later preference changes
     * reach it only if it is reassigned; getCoinBalance and loadPortfoliosCoroutine pass it to the
     * cache.
     */
    var selectionType: PortfolioSelectionType =
        PortfolioSelectionType.fromType(AppPreferences.getPortfolioSelectionType())

    /**
     * True unless the KEY_ADD_TRANSACTION_ADVANCED preference is set, so a missing preference
     * means the simple form. It is read once here, while trackAddTransactions reads the preference
     * again at each event, so the two can disagree if it changes in between.
     */
    var isSimple: Boolean =
        !AppPreferences.prefs.getBoolean("KEY_ADD_TRANSACTION_ADVANCED", false)

    var feeCurrency: String = ""

    var searchQuery: String? = null

    var targetId: String = ""

    var isFeeEnabled: Boolean = false

    var isSubmitting: Boolean = false

    var portfolioArray: Array<PortfolioKt?> = emptyArray()

    /** The coin the fee is paid in (AddTransactionObserver 1, the fee picker). */
    var feeCoin: Coin = Coin()

    /** A fee coin loaded from the server (repository.CoinRequestCallback), observed by AddTransactionObserver 1. */
    val feeCoinMutable = MutableLiveData<Coin?>()

    var isFeeCoinSelected = false

    var isFeePercent = false

    var savedPrice: Double? = null

    var rate: Double = 1.0

    var selectedCurrency: String? = null

    /** The amount of the asset the text holds (0 when it holds none). */
    fun getAssetAmount(text: String): Double = format.FormatUtils.parseAmount(text)

    companion object {
        @JvmStatic
        fun trackAddTransactions(
            viewModel: AddTransactionViewModel,
            portfolios: ArrayList<PortfolioKt>,
            results: ArrayList<TransactionKt>
        ) {
            // Logs one event per returned transaction, then publishes the portfolios the answer
            // holds rather than the results.
            results.forEach { transaction: TransactionKt ->
                val amount = transaction.count ?: 0.0

                // type follows the sign of count: 2.5 gives "buy", while -1, 0 and a null count
                // (taken as 0.0) all give "sell". dollar_value multiplies the USD-converted
                // purchase price by that signed amount, so a price of 100 and an amount of -2 log
                // -200.
                val params = arrayOf(
                    AnalyticsParam("coin", transaction.coinId),
                    AnalyticsParam("amount", amount),
                    AnalyticsParam("type", if (amount > 0) "buy" else "sell"),
                    AnalyticsParam("date", transaction.addDate),
                    AnalyticsParam(
                        "dollar_value", transaction.getPurchasePriceConverted(
                            UserSettings.get(), UserSettings.get().getCurrencyModel(
                                "USD"
                            )
                        ) * amount
                    ),
                    AnalyticsParam(
                        "fee_type", if (transaction.feeObjectAmount ==
                            null
                        ) {
                            // fee_type is "amount" whenever feeObjectAmount is set, even if
                            // feeObjectPercent is set too; it is "percentage" only when just the
                            // percent is set, and an empty string when neither is.
                            if (transaction.feeObjectPercent !=
                                    null
                            ) {
                                "percentage"
                            } else {
                                ""
                            }
                        } else {
                            "amount"
                        }
                    ),
                    AnalyticsParam("fee_currency", transaction.feeCoinName),
                    AnalyticsParam("fee_amount", transaction.feeAmount),
                    AnalyticsParam("sent_from", transaction.fromExchange ?: transaction.transferFromId),
                    AnalyticsParam("sent_to", transaction.toExchange ?: transaction.transferToId),
                    AnalyticsParam("notes", transaction.notes),
                    AnalyticsParam(
                        "simple_advanced", if (AppPreferences.prefs.getBoolean(
                                "KEY_ADD_TRANSACTION_ADVANCED", false
                            )
                        ) {
                            "advanced"
                        } else {
                            "simple"
                        }
                    )
                )
                // One event per result: three results send three events, and an empty list sends
                // none, yet addedTransactions is still posted.
                AnalyticsTracker.dispatchEvent("add_transaction", true, true, false, *params)
            }
            // If postValue runs again before the main thread delivers, observers see only the last
            // list.
            viewModel.addedTransactionsMutable.postValue(portfolios)
        }
    }

    var coin: Coin? = null

    var balance: Double? = null

    var price: Double = 0.0

    var amount: Double = 0.0

    var isAdvanced: Boolean = false

    /** An ICO (EXTRA_KEY_IS_ICO): a coin not listed, typed in by name and symbol. */
    var isIco: Boolean = false

    var newCoin: Coin =
        Coin()

    var isFirstLaunch = true

    var isReadOnly = false

    /**
     * Same as transaction != null: any non-null transaction gives true.
     */
    fun hasTransaction(): Boolean = transaction
        ?.let { true } ?: false

    // Owned amount of the coin in the selected manual portfolio, never negative
    fun getCoinBalance(symbol: String?): Double {
        var amount = 0.0
        if (selectedPortfolio?.isManual == true) {
            // A non-manual or missing selected portfolio skips the cache and leaves 0.0. A
            // portfolio absent from the cache, or one with no asset whose symbol equals the
            // argument exactly, also gives 0.0.
            amount =
                portfoliosRepository.getPortfolioModel(
                    selectedPortfolio!!.identifier,
                    selectionType
                )?.portfolioAssets?.firstOrNull { pdt -> pdt.coinModel.symbol == symbol }?.count
                    ?: 0.0
        }
        // Example: an asset count of -3 returns 0.0, and a count of 1.5 returns 1.5.
        return if (amount < 0) 0.0 else amount
    }

    /**
     * Converts the cached portfolio to a PortfolioKt by serializing it with the cache's own Gson
     * and parsing the JSON back. Returns null when findPortfolio finds nothing for that id and
     * type.
     */
    fun loadPortfolio(id: String, type: PortfolioSelectionType): PortfolioKt? =
        portfoliosRepository.findPortfolio(id, type)?.let { portfoliosRepository.gson.toJson(it) }
            ?.let { PortfolioKt.fromJsonString(it) }

    fun requestManualTransferOptions(
        isEdit: Boolean,
        isTransfer: Boolean,
        position: Int,
        transaction: TransactionKt?
    ) {
        // Raised before the request; ManualTransferCallback.onError lowers it on failure.
        loading.postValue(true)
        // The path is appended straight to baseUrl, so baseUrl must end in a slash. The flags,
        // position and transaction are unused here and are carried in the callback for the
        // response handling.
        ApiClient.instance!!.getWithAuthHeaders(
            "${ApiClient.baseUrl}v2/manual_transfer/options",
            ManualTransferCallback(
                this,
                transaction,
                isEdit,
                isTransfer,
                position
            )
        )
    }
}
