package app.portfolio.history

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.core.view.isVisible
import app.analytics.AnalyticsParam
import app.analytics.AnalyticsTracker
import app.analytics.CoinIconResolver
import app.analytics.DateFormats
import app.analytics.dpToPixels
import app.analytics.hideView
import app.analytics.makeViewInvisible
import app.analytics.setMargins
import app.analytics.showView
import app.image.loadCenterCropDefault
import app.portfolio.base.PortfolioHistoryFilterBaseController
import app.portfolio.listener.PortfolioHistoryFilterListener
import app.portfolio.ui.PortfolioBundleHelper
import app.ui.binding.FilterSheetBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Filter sheet for portfolio history: merges results from the date and transaction-type sub-pages
 * into filterModel and redraws the summary rows and buttons.
 */
class PortfolioHistoryFilterController : PortfolioHistoryFilterBaseController() {


    var listener: PortfolioHistoryFilterListener? = null
    var callback: ActivityResultLauncher<Intent>? = null
    val filterModel = PortfolioHistoryFilterModel()
    val dateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US
    )
    var selectionType = PortfolioSelectionType.MY_PORTFOLIOS

    /**
     * Each call applies only the page named by "extra_key_page"; fields from the other page stay
     * as they were. refreshUi runs even when extras is null.
     */
    override fun readArguments(extras: Bundle?) {
        extras?.let {
            when (extras.getString("extra_key_page")) {
                "page_date" -> {
                    AnalyticsTracker.dispatchEvent("history_filter_date_added")
                    filterModel.fromDate = extras.getLong("extra_key_from")
                    filterModel.toDate = extras.getLong("extra_key_to")
                }
                "page_transaction_type" -> {
                    // Above TIRAMISU the typed lookup goes through PortfolioBundleHelper; older
                    // releases use the untyped getParcelableArrayList call.
                    val types = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        PortfolioBundleHelper.getTransactionTypes(extras)
                    } else {
                        extras.getParcelableArrayList<TransactionTypeModel>("extra_key_selected_transactions_type")
                    }
                    // An empty list still arrives here and clears the selected types, which is how
                    // "every type checked" reaches the model.
                    types?.let {
                        AnalyticsTracker.dispatchEvent(
                            "history_filter_transaction_type_added",
                            false,
                            true,
                            false,
                            AnalyticsParam("type", types.joinToString(", ") { type ->
                                type.id.toString()
                            }))
                        filterModel.setTransactionTypes(it)
                    }
                }
            }
        }
        refreshUi()
    }

    fun refreshUi() {
        with(binding as FilterSheetBinding) {
            // A zero timestamp on either end counts as no date range, so both ends must be set
            // before the range is shown.
            if (filterModel.fromDate != 0L && filterModel.toDate != 0L) {
                tvPortfolioHistoryDate.text = String.format(
                    "%s - %s",
                    DateFormats.get().format(Date(filterModel.fromDate)),
                    DateFormats.get().format(Date(filterModel.toDate))
                )
                tvPortfolioHistoryDate.showView()
            } else {
                tvPortfolioHistoryDate.hideView()
            }

            val text = filterModel.selectedTransactionTypes.size.toString()
            tvPortfolioHistoryTypesCount.text = text
            tvPortfolioHistoryTypesCount.isVisible = filterModel.selectedTransactionTypes.isNotEmpty()

            // Reset shows when any one of date range, types or coin is set; the filter button
            // margins change so the two buttons share the row.
            if (filterModel.fromDate != 0L && filterModel.toDate != 0L || filterModel.selectedTransactionTypes.isNotEmpty() || filterModel.coin != null) {
                btnPortfolioHistoryReset.showView()
                btnPortfolioHistoryReset.setMargins(
                    leftMargin = requireContext().dpToPixels(16),
                    rightMargin = requireContext().dpToPixels(24)
                )
                btnPortfolioHistoryFilter.setMargins(leftMargin = 0, rightMargin = requireContext().dpToPixels(16))
            } else {
                btnPortfolioHistoryReset.hideView()
                val margin = requireContext().dpToPixels(36)
                btnPortfolioHistoryFilter.setMargins(leftMargin = margin, rightMargin = margin)

            }
            // The model passed in through the arguments is the filter currently applied; a missing
            // model compares as an empty filter.
            val filtered = arguments?.let {
                val model = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    PortfolioBundleHelper.getFilterModel(it)
                } else {
                    it.getParcelable<Parcelable>("extra_key_filter_model") as? PortfolioHistoryFilterModel
                }
                model
            } ?: PortfolioHistoryFilterModel()

            // Apply is disabled while the edited filter equals the applied one. Coins are compared
            // by identifier only, and types by list equality, so order matters.
            btnPortfolioHistoryFilter.isEnabled = !(filtered.fromDate == filterModel.fromDate
                    && filtered.toDate == filterModel.toDate
                    && filtered.selectedTransactionTypes == filterModel.selectedTransactionTypes
                    && filtered.coin?.identifier == filterModel.coin?.identifier)


            filterModel.coin?.let { coin ->
                tvPortfolioHistoryCoinSymbol.text = coin.symbol
                coin.iconUrl.loadCenterCropDefault(
                    ivPortfolioHistoryCoin,
                    placeholderName = CoinIconResolver.resolveName(
                        ivPortfolioHistoryCoin.context, coin.name
                    )
                )
                tvPortfolioHistoryCoinSymbol.showView()
                ivPortfolioHistoryCoin.showView()
            } ?: kotlin.run {
                tvPortfolioHistoryCoinSymbol.makeViewInvisible()
                ivPortfolioHistoryCoin.makeViewInvisible()
            }
        }
    }

}
