package app.ui.binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.fenmetix.crypto.R
import com.fenmetix.crypto.widgets.ShadowContainer
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartDateRange
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.ChartPremiumView
import com.fenmetix.crypto.portfolio_analytics.components.custom_view.HighlightedBarChart
import com.fenmetix.crypto.util.widgets.LineChartDisallowTouch
import com.fenmetix.crypto.util.widgets.ProfitLossTextView

/**
 * R8's merged binding, several layouts under one name:
 * - the earn protocol row (item_earn_protocol, EarnProtocolViewHolder): a shadowed card with the protocol's logo,
 *   name, networks, best yield and the account's balance in it;
 * - the new home's top news row (item_new_home_news, adapters2.NewsAdapter / MultiClickListener kind 8): icon, title,
 *   source, time, the bullish/bearish labels and counts and the actions icon, the root being the row's container.
 * - the analytics page's empty state (view_analytics_empty_state, PortfolioAnalyticsEmptyStateView): the panel with
 *   its background, two side images, title, message, connect / free-trial buttons and learn-more link, or the shared
 *   portfolio's own panel.
 * - the analytics page's cumulative P/L card (fragment_analytics_cumulative_pl, CumulativePLChartFragment): title,
 *   premium / info / share icons, the picked point's date and profit, the line chart, the range row, the loader and
 *   the premium cover.
 * - the analytics page's bar card (fragment_analytics_bar_chart, BarChartFragment): name, premium / info / share
 *   icons, the picked bar's date and profit, the bar chart, the range row, the loader and the premium cover.
 * Each constructor fills its own layout's views; the other layout's are not set.
 */
class BarChartBinding private constructor(val rootView: View) : ViewBinding {
    lateinit var logo: ImageView; private set
    lateinit var name: TextView; private set
    lateinit var networks: TextView; private set
    lateinit var apy: TextView; private set
    lateinit var balance: TextView; private set

    constructor(rootView: ShadowContainer, logo: ImageView, name: TextView, networks: TextView, apy: TextView, balance: TextView) :
        this(rootView as View) {
        this.logo = logo; this.name = name; this.networks = networks; this.apy = apy; this.balance = balance
    }

    lateinit var container: ConstraintLayout; private set
    lateinit var imgNewsIcon: ImageView; private set
    lateinit var actionIcon: ImageView; private set
    lateinit var bearishLabel: TextView; private set
    lateinit var bullishLabel: TextView; private set
    lateinit var bearishCount: TextView; private set
    lateinit var bullishCount: TextView; private set
    lateinit var postTime: TextView; private set
    lateinit var source: TextView; private set
    lateinit var title: TextView; private set

    constructor(
        rootView: ConstraintLayout, imgNewsIcon: ImageView, actionIcon: ImageView, container: ConstraintLayout,
        bearishLabel: TextView, bullishLabel: TextView, bearishCount: TextView, bullishCount: TextView,
        postTime: TextView, source: TextView, title: TextView,
    ) : this(rootView as View) {
        this.imgNewsIcon = imgNewsIcon; this.actionIcon = actionIcon; this.container = container
        this.bearishLabel = bearishLabel; this.bullishLabel = bullishLabel
        this.bearishCount = bearishCount; this.bullishCount = bullishCount
        this.postTime = postTime; this.source = source; this.title = title
    }

    // The news row's views under the names MultiClickListener kind 8 reads them by
    val bullishTitle: TextView get() = bullishLabel
    val bullishValue: TextView get() = bullishCount
    val bearishTitle: TextView get() = bearishLabel
    val bearishValue: TextView get() = bearishCount
    val actionImage: ImageView get() = actionIcon

    // The coin history's holdings header (barchart_item, HistoryCallbacks HOLDINGS_HEADER; ItemHolder mode 0 reads it
    // by these names, R8's SubmitTransactionBlock)
    lateinit var ivCoinHoldingsPlInfo: android.widget.ImageView; private set
    lateinit var tvProfit: ProfitLossTextView; private set
    lateinit var tvProfitPercent: ProfitLossTextView; private set
    lateinit var fieldAverageBuy: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField; private set
    lateinit var fieldAverageSell: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField; private set
    lateinit var fieldFee: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField; private set
    lateinit var fieldTotalCost: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField; private set
    lateinit var fieldTransactionCount: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField; private set
    lateinit var tvCoinHoldingsPlValue: TextView; private set
    lateinit var tvCoinSymbol: TextView; private set

    constructor(
        rootView: android.widget.FrameLayout, ivCoinHoldingsPlInfo: android.widget.ImageView, tvProfit: ProfitLossTextView,
        tvProfitPercent: ProfitLossTextView, fieldAverageBuy: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField,
        fieldAverageSell: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField,
        fieldFee: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField,
        fieldTotalCost: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField,
        fieldTransactionCount: com.fenmetix.crypto.portfolio_v2.custom_view.TransactionHoldingsHeaderField,
        tvCoinHoldingsPlValue: TextView, tvCoinSymbol: TextView,
    ) : this(rootView as View) {
        this.ivCoinHoldingsPlInfo = ivCoinHoldingsPlInfo; this.tvProfit = tvProfit; this.tvProfitPercent = tvProfitPercent
        this.fieldAverageBuy = fieldAverageBuy; this.fieldAverageSell = fieldAverageSell; this.fieldFee = fieldFee
        this.fieldTotalCost = fieldTotalCost; this.fieldTransactionCount = fieldTransactionCount
        this.tvCoinHoldingsPlValue = tvCoinHoldingsPlValue; this.tvCoinSymbol = tvCoinSymbol
    }

    lateinit var containerAnalyticsEmptyState: View; private set
    lateinit var containerAnalyticsSharedPortfolioEmptyView: View; private set
    lateinit var ivAnalyticsBackground: ImageView; private set
    lateinit var ivLeft: ImageView; private set
    lateinit var ivRight: ImageView; private set
    lateinit var tvTitle: TextView; private set
    lateinit var tvMessage: TextView; private set
    lateinit var btnAnalyticsAddPortfolio: TextView; private set
    lateinit var btnAnalyticsStartFreeTrial: TextView; private set
    lateinit var tvEmptyViewLearnMore: TextView; private set

    /** The analytics empty state, its views looked up in [rootView]. */
    private constructor(rootView: View, @Suppress("UNUSED_PARAMETER") emptyState: Boolean) : this(rootView) {
        containerAnalyticsEmptyState = rootView.findViewById(R.id.container_analytics_empty_state)
        containerAnalyticsSharedPortfolioEmptyView = rootView.findViewById(R.id.container_analytics_shared_portfolio_empty)
        ivAnalyticsBackground = rootView.findViewById(R.id.iv_analytics_empty_background)
        ivLeft = rootView.findViewById(R.id.iv_analytics_empty_left)
        ivRight = rootView.findViewById(R.id.iv_analytics_empty_right)
        tvTitle = rootView.findViewById(R.id.tv_analytics_empty_title)
        tvMessage = rootView.findViewById(R.id.tv_analytics_empty_message)
        btnAnalyticsAddPortfolio = rootView.findViewById(R.id.btn_analytics_add_portfolio)
        btnAnalyticsStartFreeTrial = rootView.findViewById(R.id.btn_analytics_start_free_trial)
        tvEmptyViewLearnMore = rootView.findViewById(R.id.tv_analytics_empty_learn_more)
    }

    lateinit var tvCumulativePLTitle: TextView; private set
    lateinit var ivCumulativePLPremiumIndicator: ImageView; private set
    lateinit var ivCumulativePLInfo: ImageView; private set
    lateinit var ivCumulativePLShare: ImageView; private set
    lateinit var date: TextView; private set
    lateinit var profit: ProfitLossTextView; private set
    lateinit var chartCumulativePL: LineChartDisallowTouch; private set
    lateinit var chartDateRange: ChartDateRange; private set
    lateinit var loadingCumulativePL: View; private set
    lateinit var chartPremiumCumulativePL: ChartPremiumView; private set

    // The card's one range row under the name CumulativePLCallback kind 0 reads it by
    val dateRangeCumulativePL: ChartDateRange get() = chartDateRange

    /** The cumulative P/L card (fragment_analytics_cumulative_pl, CumulativePLChartFragment), its views looked up in [rootView]. */
    private constructor(rootView: ConstraintLayout, chart: LineChartDisallowTouch) : this(rootView as View) {
        tvCumulativePLTitle = rootView.findViewById(R.id.tv_cumulative_pl_title)
        ivCumulativePLPremiumIndicator = rootView.findViewById(R.id.iv_cumulative_pl_premium_indicator)
        ivCumulativePLInfo = rootView.findViewById(R.id.iv_cumulative_pl_info)
        ivCumulativePLShare = rootView.findViewById(R.id.ivShare)
        date = rootView.findViewById(R.id.tv_cumulative_pl_date)
        profit = rootView.findViewById(R.id.tv_cumulative_pl_profit)
        chartCumulativePL = chart
        chartDateRange = rootView.findViewById(R.id.chart_date_range_cumulative_pl)
        loadingCumulativePL = rootView.findViewById(R.id.loading_cumulative_pl)
        chartPremiumCumulativePL = rootView.findViewById(R.id.chart_premium_cumulative_pl)
    }

    lateinit var tvBarChartName: TextView; private set
    lateinit var ivBarChartPremiumIndicator: ImageView; private set
    lateinit var ivBarChartInfo: ImageView; private set
    lateinit var ivBarChartShare: ImageView; private set
    lateinit var tvBarChartDate: TextView; private set
    lateinit var tvBarChartProfit: ProfitLossTextView; private set
    lateinit var barChart: HighlightedBarChart; private set
    lateinit var dateRangeBarChart: ChartDateRange; private set
    lateinit var loadingBarChart: View; private set
    lateinit var chartPremiumView: ChartPremiumView; private set

    /** The bar card (fragment_analytics_bar_chart, BarChartFragment), its views looked up in [rootView]. */
    private constructor(rootView: ConstraintLayout, chart: HighlightedBarChart) : this(rootView as View) {
        tvBarChartName = rootView.findViewById(R.id.tv_bar_chart_name)
        ivBarChartPremiumIndicator = rootView.findViewById(R.id.iv_bar_chart_premium_indicator)
        ivBarChartInfo = rootView.findViewById(R.id.iv_bar_chart_info)
        ivBarChartShare = rootView.findViewById(R.id.iv_bar_chart_share)
        tvBarChartDate = rootView.findViewById(R.id.tv_bar_chart_date)
        tvBarChartProfit = rootView.findViewById(R.id.tv_bar_chart_profit)
        barChart = chart
        dateRangeBarChart = rootView.findViewById(R.id.date_range_bar_chart)
        loadingBarChart = rootView.findViewById(R.id.loading_bar_chart)
        chartPremiumView = rootView.findViewById(R.id.chart_premium_bar_chart)
    }

    override fun getRoot(): View = rootView

    companion object {
        /** The analytics empty state inflated into [parent] (PortfolioAnalyticsEmptyStateView). */
        fun inflate(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup): BarChartBinding {
            inflater.inflate(R.layout.view_analytics_empty_state, parent, true)
            return BarChartBinding(parent, true)
        }

        /** The bar card (BarChartFragment). */
        fun inflateBarChart(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?): BarChartBinding {
            val root = inflater.inflate(R.layout.fragment_analytics_bar_chart, parent, false) as ConstraintLayout
            return BarChartBinding(root, root.findViewById<HighlightedBarChart>(R.id.bar_chart_analytics))
        }

        /** The cumulative P/L card (CumulativePLChartFragment). */
        fun inflate(inflater: android.view.LayoutInflater, parent: android.view.ViewGroup?, attach: Boolean): BarChartBinding {
            val root = inflater.inflate(R.layout.fragment_analytics_cumulative_pl, parent, false) as ConstraintLayout
            if (attach) parent?.addView(root)
            return BarChartBinding(root, root.findViewById<LineChartDisallowTouch>(R.id.chart_cumulative_pl))
        }

        fun bind(view: View): BarChartBinding = BarChartBinding(
            view as ShadowContainer,
            view.findViewById(R.id.iv_earn_protocol_logo),
            view.findViewById(R.id.tv_earn_protocol_name),
            view.findViewById(R.id.tv_earn_protocol_networks),
            view.findViewById(R.id.tv_earn_protocol_apy),
            view.findViewById(R.id.tv_earn_protocol_balance),
        )
    }
}
