// The rest of ResponseCallback: the kinds whose targets (view models, fragments, activities of other jobs)
// are not in the build yet. Each goes back into ResponseCallback.onResponse / onError once its target compiles.
// (Kind 1, the news list's feeds, and kind 3, the news list's sources, stand in ResponseCallback.kt;
// so do kind 8, the team-update coins of the newer coin news tabs; kind 14, the non-exchange QR's
// answer; kind 26, the transaction type picker's types; kind 19, the earn withdraw's answer.)

import android.os.Bundle
import android.view.View
import app.analytics.SingleEvent
import app.analytics.makeViewInvisible
import app.chart.ChartValueSelectionListener
import app.coins.CoinListViewModel
import app.coins.model.CoinsResponse
import app.coins.sync.NewsFeedParser2
import app.coins.sync.PortfolioListLoader
import app.changepassword.StateViewModel
import app.defi.approve.DefiApproveViewModel
import app.errors.ErrorNotifier
import app.invite.CurrencyViewModel
import app.json.JsonParser
import app.loyalty.vm.LoyaltyViewModel
import app.portfolio.TransactionTypesResponse
import app.portfolio.connection2.ConnectionErrorHandler
import app.portfolio.flow.NewsViewModel
import app.portfolio.history.PortfolioHistoryFilterController
import app.portfolio.history.TransactionTypeFilterFragment
import app.toast.ToastUtils
import app.util.CommonUtils
import addtransaction.AddTransactionViewModel
import addtransaction.CoinPriceByTimeDto
import chart.ui.TickersViewModel
import app.ui.binding.FilterSheetBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.home.old_home.DominanceFragment
import com.fenmetix.crypto.home.old_home.market.MarketReportFragment
import com.fenmetix.crypto.models_kt.DefiTransactionDetails
import com.fenmetix.crypto.models_kt.ExchangeTickersResponse
import com.fenmetix.crypto.portfolio.connection.ledger_connection.LedgerResponse
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ledger.LedgerScanViewModel
import loyalty.LoyaltyQuestDto
import loyalty.LoyaltyReferralDto
import org.json.JSONException
import org.json.JSONObject
import portfolio.csvimport.PortfolioAnalyticsViewModel

// onResponse(result), when (kind):
            25 -> { // 25
                val viewModel = target as AddTransactionViewModel
                try {
                    // Loading is cleared before parsing, so a parse failure still ends the spinner
                    // and the catch only has to reset the value.
                    viewModel.loadingState.value = false
                    val response = viewModel.gson.fromJson<CoinPriceByTimeDto>(
                        result,
                        object : TypeToken<CoinPriceByTimeDto>() {}.type
                    )
                    // A missing prices map becomes an empty map, so the converter is still called
                    // rather than taking the 0.0 path.
                    val prices = response.prices ?: emptyMap()
                    viewModel.assetsMutable.value = viewModel.priceConverter.convert(
                        viewModel.currencyResolver.resolve(viewModel.coin?.symbol),
                        prices
                    )
                } catch (e: Exception) {
                    // Any failure, including a bad cast of the response, leaves the asset value at
                    // 0.0, the same as onError for this kind.
                    viewModel.assetsMutable.value = 0.0
                }
            }
            24 -> { // 24
                try {
                    val viewModel = target as TickersViewModel
                    viewModel.tickers.value =
                        viewModel.gson.fromJson(result, ExchangeTickersResponse::class.java).exchange.tickers
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            21 -> {
                CommonUtils.createIoScope(result, "pResponse")
                    .launch {
                        NewsFeedParser2(result, this@ResponseCallback)
                }
            }
            18 -> { // 18
                // There is no try here, so malformed JSON or a null result throws out of
                // onResponse, and !! turns a JSON null into an exception.
                val dto = JsonParser.gson()
                    .fromJson<List<LoyaltyQuestDto>>(result, object : TypeToken<List<LoyaltyQuestDto>>() {}.type)!!
                // Only the first quest is used. An empty list leaves questSparkAmount unchanged,
                // and a null sparkAmount becomes 0.
                if (dto.isNotEmpty()) {
                    (target as LoyaltyViewModel).questSparkAmount = dto[0].sparkAmount ?: 0
                }
            }
            17 -> { // 17
                val viewModel = target as CurrencyViewModel
                try {
                    val response = Gson().fromJson(result, LoyaltyReferralDto::class.java)
                    if (response != null) {
                        viewModel.referralCount.value = response.stats?.count?.toString()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The error event carries the exception message, which may be null.
                    viewModel.errorEvent.value = SingleEvent(e.message)
                }
            }
            16 -> { // 16
                val viewModel = target as LedgerScanViewModel
                try {
                    // Loading is cleared before parsing, so a parse failure still stops the
                    // spinner but gives no error event.
                    viewModel.loading.value = false
                    viewModel.wallets.value = viewModel.gson.fromJson(result, LedgerResponse::class.java)
                        .platform?.accounts?.filterNotNull()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            15 -> {
                CommonUtils.createIoScope(result, "pResponse")
                    .launch {
                        PortfolioListLoader(result, this@ResponseCallback)
                    }
            }
            10 -> { // 10
                val viewModel = target as StateViewModel
                viewModel.loading.value = false
                // The body is ignored, and any successful response counts as success.
                viewModel.successEvent.value = Unit
            }
            9 -> { // 9
                val fragment = target as MarketReportFragment
                try {
                    MarketReportFragment.updateFromJson(fragment, JSONObject(result))
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // On malformed JSON the fragment is still updated, using an empty object,
                    // which matches onError for this kind.
                    MarketReportFragment.updateFromJson(fragment, JSONObject())
                }
            }
            5 -> { // 5
                try {
                    val viewModel = target as CoinListViewModel
                    viewModel.coins.value = viewModel.gson.fromJson(result, CoinsResponse::class.java).coins
                } catch (e: Exception) {
                }
            }
            4 -> {
                // These defaults of 0 are used when any key is missing. A failure partway keeps
                // the values already read, for example cap set and dom 0.0.
                var cap = 0L
                var dom = 0.0
                try {
                    val globals = JSONObject(result).getJSONObject("globalData")
                    cap = globals.getLong("marketCap")
                    // volume is read but not used
                    globals.getLong("volume")
                    dom = globals.getDouble("btcDominance")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                val fragment = target as DominanceFragment
                // Chart setup always runs, even after a parse failure, so the charts still appear
                // with zero values.
                fragment.marketCap = cap.toDouble()
                fragment.dominance = dom
                fragment.chart.setDoubleTapToZoomEnabled(false)
                // The second argument tells the listener which chart it serves: 0 for market cap,
                // 1 for dominance.
                fragment.chart.setOnChartValueSelectedListener(ChartValueSelectionListener(fragment, 0))
                fragment.setupMarketCapChart()
                fragment.loadMarketCapData()
                fragment.dominanceChart.setDoubleTapToZoomEnabled(false)
                fragment.dominanceChart.setOnChartValueSelectedListener(ChartValueSelectionListener(fragment, 1))
                fragment.setupDominanceChart()
                fragment.loadDominanceData()
            }
            else -> {
                val controller = target as PortfolioHistoryFilterController
                val loading = (controller.binding as FilterSheetBinding).loadingLayoutHistoryFilters
                makeViewInvisible(loading)
                // No try here, so a malformed body throws, but only after the loading layout is
                // hidden.
                val response = JsonParser.gson().fromJson(result, TransactionTypesResponse::class.java)
                val types = response.types.map { TransactionTypeModel(it.type, it.name, false) }
                val bottomSheet = controller.bottomSheet
                // With no bottom sheet the parsed types are thrown away.
                if (bottomSheet != null) {
                    val bundle = Bundle()
                    val allTypes = ArrayList<TransactionTypeModel>()
                    val allTitle = controller.mapper.stringProvider.getString(R.string.chart_range_all)
                    // The synthetic "all" entry always comes first, ahead of the server types, and
                    // starts unselected.
                    allTypes.add(TransactionTypeModel("all", allTitle, false))
                    allTypes.addAll(types)
                    bundle.putParcelableArrayList("extra_key_transactions_type", allTypes)
                    val selectedTypes = ArrayList<TransactionTypeModel>()
                    // The current selection is copied into a new list so the bundle gets an
                    // ArrayList.
                    selectedTypes.addAll(controller.historyFilter.selectedTransactionTypes)
                    bundle.putParcelableArrayList("extra_key_selected_transactions_type", selectedTypes)
                    bottomSheet.navigateTo(bundle, TransactionTypeFilterFragment::class.java)
                }
            }
        }

// onError(error), when (kind):
            25 -> { // 25
                val viewModel = target as AddTransactionViewModel
                viewModel.loadingState.setValue(false)
                viewModel.assetsMutable.setValue(0.0)
            }
            24 -> { // 24
                // no-op
            }
            21 -> { // 21
                val viewModel = target as NewsViewModel
                viewModel.failureEvent.value = Unit
                viewModel.isLoading.value = false
            }
            18 -> { // 18
                // no-op
            }
            17 -> { // 17
                ErrorNotifier.postError(error, (target as CurrencyViewModel).errorEvent)
            }
            16 -> { // 16
                val viewModel = target as LedgerScanViewModel
                viewModel.loading.value = false
                ErrorNotifier.postError(error, viewModel.errorEvent)
            }
            15 -> { // 15
                val viewModel = target as PortfolioAnalyticsViewModel
                viewModel.isLoading.value = false
                viewModel.errorEvent.value = SingleEvent(error)
                // The error reaches the UI through errorEvent and also goes to
                // ConnectionErrorHandler.
                ConnectionErrorHandler.handleError(viewModel, error)
            }
            10 -> { // 10
                val viewModel = target as StateViewModel
                viewModel.loading.value = false
                ErrorNotifier.postError(error, viewModel.errorEvent)
            }
            9 -> { // 9
                val fragment = target as MarketReportFragment
                fragment.refreshLayout.isRefreshing = false
                fragment.progressView.visibility = View.GONE
                // An empty object puts the fragment in the same state as a failed parse in
                // onResponse.
                MarketReportFragment.updateFromJson(fragment, JSONObject())
            }
            5 -> { // 5
                // no-op
            }
            4 -> { // 4
                val fragment = target as DominanceFragment
                val bundle = fragment.arguments
                // With no arguments the fields keep their current values. Missing keys read as
                // 0.0.
                if (bundle != null) {
                    fragment.marketCap = bundle.getDouble("TAG_MARKET_CAP")
                    fragment.dominance = bundle.getDouble("TAG_DOMINANCE_CAP")
                }
                // The same chart setup as a successful response, so the screen still shows charts
                // from the fallback values.
                fragment.chart.setDoubleTapToZoomEnabled(false)
                fragment.chart.setOnChartValueSelectedListener(ChartValueSelectionListener(fragment, 0))
                fragment.setupMarketCapChart()
                fragment.loadMarketCapData()
                fragment.dominanceChart.setDoubleTapToZoomEnabled(false)
                fragment.dominanceChart.setOnChartValueSelectedListener(ChartValueSelectionListener(fragment, 1))
                fragment.setupDominanceChart()
                fragment.loadDominanceData()
            }
            else -> {
                val controller = target as PortfolioHistoryFilterController
                val binding = controller.binding as FilterSheetBinding
                makeViewInvisible(binding.loadingLayoutHistoryFilters)
            }
