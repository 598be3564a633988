/*
 * Runs the portfolio history filter sheet around one working PortfolioHistoryFilterModel. The
 * first onViewCreated copies the applied filter and the selection type from the arguments into it.
 * After that, readArguments folds in the bundles that the date and transaction-type sub-pages
 * return. refreshUi redraws the summary from the working model and enables Apply only when it
 * differs from the applied filter. Row and button taps go to PortfolioHistoryFilterActionListener
 * with codes 0 to 4, and the coin picker's result comes back through the launcher registered in
 * onCreate.
 */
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
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import app.image.ImageLoader
import chart.ui.CallbackAdapter
import app.analytics.dpToPixels
import app.analytics.hideView
import app.analytics.makeViewInvisible
import app.analytics.setMargins
import app.analytics.showView
import app.portfolio.base.PortfolioHistoryFilterBaseController
import app.portfolio.ui.PortfolioBundleHelper
import app.ui.binding.FilterSheetBinding
import com.fenmetix.crypto.portfolio_v2.model.PortfolioHistoryFilterModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.fenmetix.crypto.portfolio_v2.model.TransactionTypeModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PortfolioHistoryFilterController : PortfolioHistoryFilterBaseController() {


    /**
     * Null until onCreate registers it.
     */
    var callback: ActivityResultLauncher<Intent>? = null
    /**
     * The working filter: seeded from the arguments once, changed by readArguments and compared
     * with the applied filter in refreshUi; being a val, it is updated field by field, never
     * replaced.
     */
    val filterModel = PortfolioHistoryFilterModel()
    /**
     * The quoted 'Z' prints a literal letter rather than a zone offset, so the output is UTC only
     * if the formatter's time zone is set to UTC.
     */
    val dateFormat = SimpleDateFormat(
        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US
    )
    /**
     * Stays MY_PORTFOLIOS unless the arguments carry a selection type.
     */
    var selectionType = PortfolioSelectionType.MY_PORTFOLIOS

    /**
     * Takes the bundle a sub-page returns and switches on its "extra_key_page" value; a null
     * bundle or an unknown page changes nothing, yet the UI is redrawn either way.
     */
    override fun readArguments(extras: Bundle?) {
        extras?.let {
            when (extras.getString("extra_key_page")) {
                "page_date" -> {
                    AnalyticsTracker.dispatchEvent("history_filter_date_added")
                    // getLong yields 0 for a missing key, and refreshUi treats 0 in either bound
                    // as no date range.
                    filterModel.fromDate = extras.getLong("extra_key_from")
                    filterModel.toDate = extras.getLong("extra_key_to")
                }
                "page_transaction_type" -> {
                    val types = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                        PortfolioBundleHelper.getTransactionTypes(extras)
                    } else {
                        extras.getParcelableArrayList<TransactionTypeModel>("extra_key_selected_transactions_type")
                    }
                    // An empty list, which the type page sends when every real type is checked,
                    // still reaches setTransactionTypes; the analytics value joins the ids, so ids
                    // a and b give "a, b".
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

    /**
     * Redraws the sheet from filterModel and sets which buttons are active; it reads the bound
     * views, so it may run only once the view exists.
     */
    fun refreshUi() {
        with(binding as FilterSheetBinding) {
            if (filterModel.fromDate != 0L && filterModel.toDate != 0L) {
                tvPortfolioHistoryDate.text = String.format(
                    "%s - %s",
                    DateFormats.formatDate(Date(filterModel.fromDate)),
                    DateFormats.formatDate(Date(filterModel.toDate))
                )
                tvPortfolioHistoryDate.showView()
            } else {
                tvPortfolioHistoryDate.hideView()
            }

            val text = filterModel.selectedTransactionTypes.size.toString()
            tvPortfolioHistoryTypesCount.text = text
            tvPortfolioHistoryTypesCount.isVisible = filterModel.selectedTransactionTypes.isNotEmpty()

            // Reset appears when any part of the filter is set: a full date range, at least one
            // type, or a coin. Beside Reset, Apply gives up its left margin; alone, it gets 36 dp
            // on each side.
            if (filterModel.fromDate != 0L && filterModel.toDate != 0L || filterModel.selectedTransactionTypes.isNotEmpty() || filterModel.coin != null) {
                btnPortfolioHistoryReset.showView()
                btnPortfolioHistoryReset.setMargins(
                    left = requireContext().dpToPixels(16),
                    right = requireContext().dpToPixels(24)
                )
                btnPortfolioHistoryFilter.setMargins(left = 0, right = requireContext().dpToPixels(16))
            } else {
                btnPortfolioHistoryReset.hideView()
                val margin = requireContext().dpToPixels(36)
                btnPortfolioHistoryFilter.setMargins(left = margin, right = margin)

            }
            // The applied filter comes from the arguments; without one, a fresh model is the
            // baseline, so a sheet opened with no filter keeps Apply disabled until a compared
            // field differs from it.
            val filtered = arguments?.let {
                val model = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                    PortfolioBundleHelper.getFilterModel(it)
                } else {
                    it.getParcelable<Parcelable>("extra_key_filter_model") as? PortfolioHistoryFilterModel
                }
                model
            } ?: PortfolioHistoryFilterModel()

            // Apply is enabled only when the working filter differs from the applied one in dates,
            // type list or coin identifier; portfolioId and sharedToken take no part in the
            // comparison.
            btnPortfolioHistoryFilter.isEnabled = !(filtered.fromDate == filterModel.fromDate
                    && filtered.toDate == filterModel.toDate
                    && filtered.selectedTransactionTypes == filterModel.selectedTransactionTypes
                    && filtered.coin?.identifier == filterModel.coin?.identifier)


            // With no coin, both the symbol and the icon view are made invisible.
            filterModel.coin?.let { coin ->
                tvPortfolioHistoryCoinSymbol.text = coin.symbol
                // (R8 loadCenterCropDefault with a letter placeholder: ImageLoader.loadImage, CoinIconResolver)
                ImageLoader.loadImage(
                    coin.iconUrl,
                    ivPortfolioHistoryCoin,
                    CoinIconResolver.createPlaceholder(ivPortfolioHistoryCoin.context, coin.symbol)
                )
                tvPortfolioHistoryCoinSymbol.showView()
                ivPortfolioHistoryCoin.showView()
            } ?: kotlin.run {
                tvPortfolioHistoryCoinSymbol.makeViewInvisible()
                ivPortfolioHistoryCoin.makeViewInvisible()
            }
        }
    }


    // The page's views, its start from the sheet's
    // arguments (the applied filter, the selection type) and the rows' and buttons' listeners.
    private var started = false

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = FilterSheetBinding.inflate(inflater, container)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration sits in onCreate because the Activity Result API requires launchers to be
        // registered before the fragment is started.
        super.onCreate(savedInstanceState)
        // The coin picker's answer: the coin the history is narrowed to (chart.ui.CallbackAdapter kind 6).
        callback = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { CallbackAdapter(this, 6).onActivityResult(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The started guard copies the arguments only on the first view creation, so a recreated
        // view of the same instance keeps the user's pending edits instead of resetting them.
        if (!started) {
            started = true
            val args = arguments
            val applied = args?.let { PortfolioBundleHelper.getFilterModel(it) }
            if (applied != null) {
                filterModel.fromDate = applied.fromDate
                filterModel.toDate = applied.toDate
                filterModel.portfolioId = applied.portfolioId
                filterModel.coin = applied.coin
                filterModel.sharedToken = applied.sharedToken
                filterModel.setTransactionTypes(applied.selectedTransactionTypes)
            }
            // selectionType changes only when the arguments hold one.
            args?.let { PortfolioBundleHelper.getSelectionType(it) }?.let { selectionType = it }
        }
        with(binding as FilterSheetBinding) {
            // Each row and button gets the action listener with its own code, from 0 for the date
            // row to 4 for Reset; listeners are set on every view creation because the views are
            // new each time.
            rowPortfolioHistoryDate.setOnClickListener(PortfolioHistoryFilterActionListener(this@PortfolioHistoryFilterController, 0))
            rowPortfolioHistoryTypes.setOnClickListener(PortfolioHistoryFilterActionListener(this@PortfolioHistoryFilterController, 1))
            rowPortfolioHistoryCoin.setOnClickListener(PortfolioHistoryFilterActionListener(this@PortfolioHistoryFilterController, 2))
            btnPortfolioHistoryFilter.setOnClickListener(PortfolioHistoryFilterActionListener(this@PortfolioHistoryFilterController, 3))
            btnPortfolioHistoryReset.setOnClickListener(PortfolioHistoryFilterActionListener(this@PortfolioHistoryFilterController, 4))
        }
        // Runs after both the seeding and the listeners, so the first drawing shows the copied
        // filter.
        refreshUi()
    }
}
