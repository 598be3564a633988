/*
 * Shows a portfolio line chart with a row of date-range tabs, an analytics icon and a colored
 * subtitle. All chart state lives in a PortfolioChartController taken from the view tree's
 * ViewModelStoreOwner. bindPortfolioChartModel only writes LiveData values on that controller, and
 * the observers registered in onAttachedToWindow redraw the chart, highlight a tab and recolor the
 * subtitle. Tab clicks return to the controller as view ids, so their highlighting goes through
 * the same observer path.
 */
package com.fenmetix.crypto.chart.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import app.portfolio.chart.PortfolioChartModel
import app.portfolio.chart.PortfolioChartRange
import app.stories.ui.ChartSetupRunnable
import com.fenmetix.crypto.R
import com.fenmetix.crypto.databinding.VPortfolioChartBinding as StoryViewBinding
import extensions.dpToPx
import app.analytics.setClickListener
import portfoliochart.ChartEntrySelectedListener
import portfoliochart.PortfolioChartController

class PortfolioChartView constructor(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs, 0) {

    /**
     * Resolved on first use; checkNotNull throws IllegalStateException when no ViewModelStoreOwner
     * is found up the tree, so binding or setting listeners before the view sits in such a
     * hierarchy fails.
     */
    private val viewModel: PortfolioChartController by lazy {
        ViewModelProvider(checkNotNull(findViewTreeViewModelStoreOwner())).get(PortfolioChartController::class.java)
    }

    private val binding: StoryViewBinding

    /**
     * Shared by every tab; the clicked view's id is the range key sent to the controller.
     */
    private val dateRangeClickListener = View.OnClickListener {
        viewModel.setDateRange(it.id)
    }

    init {
        View.inflate(context, R.layout.v_portfolio_chart, this)
        binding = StoryViewBinding.bind(this)
    }

    /**
     * Marks the tab whose id matches as selected and medium weight and resets the others to
     * regular; every child must be a TextView or the cast throws.
     */
    fun selectDateRange(id: Int) {
        binding.layoutChartViewDateRange.forEach {
            val isSelectedRange = it.id == id
            it.isSelected = isSelectedRange

            (it as TextView).apply {
                typeface = Typeface.create(
                    if (it.id == id) "sans-serif-medium" else "sans-serif",
                    Typeface.NORMAL
                )
            }
        }
    }

    /**
     * Null until setOnAnalyticsClickListener runs, so earlier icon taps do nothing.
     */
    private var analyticsClickListener: (() -> Unit)? = null

    /**
     * Owner whose LiveData observers are already registered, checked so reattachment does not add
     * a second set.
     */
    private var observedOwner: LifecycleOwner? = null

    fun bindPortfolioChartModel(portfolioChartModel: PortfolioChartModel) {
        viewModel.chartState.value = PortfolioChartController.colorOf(context, portfolioChartModel.chartState)
        viewModel.entryPoints.value = portfolioChartModel.entryPoints
        viewModel.animateChart.value = portfolioChartModel.animateChart
        // Turns the range enum into its tab id, e.g. ONE_WEEK becomes R.id.one_week_tv, which the
        // selectedRange observer then highlights.
        viewModel.selectedRange.value = when (portfolioChartModel.dateRange) {
            PortfolioChartRange.ONE_DAY -> R.id.one_day_tv
            PortfolioChartRange.ONE_WEEK -> R.id.one_week_tv
            PortfolioChartRange.ONE_MONTH -> R.id.one_month_tv
            PortfolioChartRange.THREE_MONTHS -> R.id.three_month_tv
            PortfolioChartRange.SIX_MONTHS -> R.id.six_months_tv
            PortfolioChartRange.ONE_YEAR -> R.id.one_year_tv
            PortfolioChartRange.ALL -> R.id.all_tv
        }
    }

    /**
     * Stored on the controller rather than the view, so it lives as long as that ViewModel.
     */
    fun setOnChartValueSelectedListener(onChartEntrySelectedListener: ChartEntrySelectedListener) {
        viewModel.onChartEntrySelectedListener = onChartEntrySelectedListener
    }

    fun setOnChartDateRangeClickListener(onChartDateRangeClickListener: (Int) -> Unit) {
        viewModel.onChartDateRangeClickListener = onChartDateRangeClickListener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.sponsoredLayout.apply {
            setDoubleTapToZoomEnabled(false)
            axisLeft.isEnabled = false
            description.isEnabled = false
            legend.isEnabled = false
            axisLeft.isEnabled = false
            axisRight.isEnabled = false
            xAxis.isEnabled = false
            setScaleEnabled(true)

            // Extra chart padding of 20dp left and right, 10dp top and 6dp bottom, converted to
            // pixels.
            val marginHorizontal = dpToPx(20f, context)
            val marginVertical = dpToPx(10f, context)
            val offsetBottom = dpToPx(6f, context)
            setExtraOffsets(
                marginHorizontal,
                marginVertical,
                marginHorizontal,
                offsetBottom
            )
            post(
                ChartSetupRunnable(
                    this,
                    marginVertical,
                    1
                )
            )

        }
        // Click listeners are simply replaced on each attach, unlike the observers below.
        binding.layoutChartViewDateRange.forEach {
            it.setOnClickListener(dateRangeClickListener)
        }
        binding.sponsoredLayout.setOnChartValueSelectedListener(viewModel.chartValueSelectedListener)
        binding.ivChartViewAnalytics.setClickListener {
            analyticsClickListener?.invoke()
        }
        val lifecycleOwner = checkNotNull(findViewTreeLifecycleOwner())
        // Reattaching under the same owner stops here; a different owner registers another set of
        // observers.
        if (lifecycleOwner === observedOwner) return
        observedOwner = lifecycleOwner
        viewModel.entryPoints.observe(lifecycleOwner) {
            binding.sponsoredLayout.apply {
                data = PortfolioChartController.lineDataOf(it)
                // Caps the visible window at 400 × 30 = 12000 x units.
                setVisibleXRangeMaximum(400f * 30)
                notifyDataSetChanged()
                postInvalidate()
            }
        }
        viewModel.selectedRange.observe(lifecycleOwner) {
            selectDateRange(it)
        }

        viewModel.animateChart.observe(lifecycleOwner)
        {
            // A true emission replays a 1000 ms x animation.
            if (it == true) binding.sponsoredLayout.animateX(1000)
        }

        // The value is the color int that colorOf produced in bindPortfolioChartModel.
        viewModel.chartState.observe(lifecycleOwner) {
            binding.subtitle.setTextColor(it)
        }
    }

    fun setOnAnalyticsClickListener(analyticsClickListener: () -> Unit) {
        this.analyticsClickListener = analyticsClickListener
    }
}
