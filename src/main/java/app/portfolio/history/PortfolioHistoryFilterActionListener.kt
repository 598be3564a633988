/*
 * Handles clicks on the history filter sheet, with kind choosing the action. Kind 0 opens the date
 * page, 1 requests the transaction types for the current filter, and 2 launches the coin picker.
 * Kind 3 reports the applied filter to analytics and returns it to the calling activity; any other
 * value resets it. All branches work on the controller's shared filterModel. Reset changes it in
 * place and redraws with refreshUi, while apply hands that same object back through the result
 * intent.
 */
package app.portfolio.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.getAppCompatActivity
import app.analytics.showView
import net.api.ApiClient
import app.requests.RequestCallback
import app.ui.binding.FilterSheetBinding
import app.util.CommonUtils
import com.fenmetix.crypto.portfolio_v2.activity.PortfolioHistoryFilterActivity
import com.fenmetix.crypto.select_currency.SelectCurrencyActivity
import com.fenmetix.crypto.select_currency.currency_loader.CurrenciesBaseListLoader
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

class PortfolioHistoryFilterActionListener(
    private val controller: PortfolioHistoryFilterController,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                AnalyticsTracker.dispatchEvent("history_filter_date_clicked")
                // Without an attached sheet the click does nothing more, though the analytics
                // event has already been sent.
                val sheet = controller.bottomSheet ?: return

                val bundle = Bundle()
                val fm = controller.filterModel
                // The date page receives the current range, where 0 means that bound is unset.
                bundle.putLong("extra_key_from", fm.fromDate)
                bundle.putLong("extra_key_to", fm.toDate)
                sheet.openPage(bundle, PortfolioHistoryFilterDateController::class.java)
            }
            1 -> {
                AnalyticsTracker.dispatchEvent("history_filter_transaction_type_clicked")
                val loadingLayout = (controller.binding as FilterSheetBinding).loadingLayoutHistoryFilters
                loadingLayout.showView()
                val fm = controller.filterModel
                val fmt = controller.dateFormat

                // A zero timestamp means the bound is unset, so it is left out of the query.
                val timeFrom: String? = if (fm.fromDate != 0L) fmt.format(Date(fm.fromDate)) else null
                val timeTo: String? = if (fm.toDate != 0L) fmt.format(Date(fm.toDate)) else null

                                val portfolioId = fm.portfolioId
                val coin = fm.coin
                val coinId: String? = if (coin != null) coin.identifier else null
                val selectionType = controller.selectionType.type
                val token = fm.sharedToken
                val callback = RequestCallback(controller, 27)
                // An explorer selection uses its own API path; every other type uses v7/. Except
                // for shared portfolios, the other types are also sent as the visibility
                // parameter.
                val urlPath = if (selectionType == "explorer") "v1/explorer/" else "v7/"
                val urlBuilder = StringBuilder(ApiClient.BASE_URL)
                urlBuilder.append(urlPath)
                urlBuilder.append("transactions/types?")
                if (selectionType != "explorer" && selectionType != "shared_portfolio") {
                    CommonUtils.appendThreeStrings(urlBuilder, "visibility=", selectionType, "&")
                }
                if (timeFrom != null) {
                    CommonUtils.appendThreeStrings(urlBuilder, "startDate=", timeFrom, "&")
                }
                if (timeTo != null) {
                    CommonUtils.appendThreeStrings(urlBuilder, "endDate=", timeTo, "&")
                }
                if (portfolioId != null) {
                    CommonUtils.appendThreeStrings(urlBuilder, "portfolioId=", portfolioId, "&")
                }
                // coinId is appended last with no separator. Without it the URL can end in "&", or
                // in "?" when no parameter was added, and only a trailing "&" is trimmed below.
                if (coinId != null) {
                    urlBuilder.append("coinId=")
                    urlBuilder.append(coinId)
                }
                var url = urlBuilder.toString()
                if (url.endsWith("&")) {
                    url = url.dropLast(1)
                }
                // The request carries the filter model's shared token and reports back through the
                // callback built above.
                ApiClient.get(url, token, callback)
            }
            2 -> {
                AnalyticsTracker.dispatchEvent("history_filter_coin_clicked")
                // Without a result launcher the coin picker is not opened, after the analytics
                // event has been sent.
                val launcher = controller.callback ?: return
                // (the picker here lists the coins; it takes no title)
                val intent = SelectCurrencyActivity.createIntent(
                    controller.requireContext(),
                    CurrenciesBaseListLoader(),
                    false,
                    false
                )
                launcher.launch(intent)
            }
            3 -> {
                // Analytics dates use a fixed day/month/year pattern, separate from the
                // controller's request date format.
                val fmt = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                val types = ArrayList<String>()
                val fm = controller.filterModel
                // The date counts as a filter type only when both bounds are set, while each bound
                // is still reported alone below. For example, both dates plus a coin give type
                // "date, coin".
                if (fm.fromDate != 0L && fm.toDate != 0L) {
                    types.add("date")
                }
                if (fm.selectedTransactionTypes.isNotEmpty()) {
                    types.add("transaction_type")
                }
                if (fm.coin != null) {
                    types.add("coin")
                }
                val typeName = types.joinToString(", ") { it }
                // Locale.ROOT keeps the lowercased symbol independent of the device language.
                val coinSymbol = fm.coin?.symbol?.lowercase(Locale.ROOT)
                val txTypes: String? = if (fm.selectedTransactionTypes.isNotEmpty())
                    fm.selectedTransactionTypes.joinToString(", ") { it.id } else null
                val fromStr: String? = if (fm.fromDate != 0L) fmt.format(Date(fm.fromDate)) else null
                val toStr: String? = if (fm.toDate != 0L) fmt.format(Date(fm.toDate)) else null

                AnalyticsTracker.dispatchEvent(
                    "history_filter_applied",
                    false,
                    true,
                    false,
                    AnalyticsParam("type", typeName),
                    AnalyticsParam("coin", coinSymbol),
                    AnalyticsParam("transaction_type", txTypes),
                    AnalyticsParam("from_date", fromStr),
                    AnalyticsParam("to_date", toStr)
                )

                (controller.requireContext().getAppCompatActivity() as PortfolioHistoryFilterActivity).setResult(Activity.RESULT_OK,
                    Intent().putExtra("extra_key_filter_model", fm)
                )
                (controller.requireContext().getAppCompatActivity() as PortfolioHistoryFilterActivity).finish()
            }
            else -> {
                AnalyticsTracker.dispatchEvent("history_reset_clicked")
                val fm = controller.filterModel
                // Reset clears the dates, transaction types and coin but keeps the portfolio and
                // token. The activity receives nothing until apply is clicked.
                fm.fromDate = 0L
                fm.toDate = 0L
                fm.selectedTransactionTypes.clear()
                fm.coin = null
                controller.refreshUi()
            }
        }
    }
}
