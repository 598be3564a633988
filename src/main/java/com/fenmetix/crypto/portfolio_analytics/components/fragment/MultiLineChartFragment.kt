package com.fenmetix.crypto.portfolio_analytics.components.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.analytics.makeViewInvisible
import app.callbacks3.MultiLineChartViewHolder
import app.portfolio.analytics.AnalyticsChildFragment
import app.portfolio.analytics.AnalyticsException
import app.portfolio.analytics.ChartRange
import app.ui.binding.MultiLineChartBinding
import app.ui.binding.PageBinding
import app.viewmodel.MultiLineChartCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.base.model.IModel
import com.fenmetix.crypto.portfolio_analytics.models.model.MultiLineChartModel
import com.fenmetix.crypto.portfolio_analytics.models.model.PortfolioAnalyticsModel
import com.fenmetix.crypto.portfolio_v2.model.PortfolioSelectionType
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import portfolio.analytics.PortfolioChartViewModel

/**
 * The "multi-line-chart" card of an analytics page — one line per series over a range row, and a legend of the
 * built MultiLineChartViewHolder: each series' point at the picked position, or its last point when none is picked
 * (setSelectedIndex(-1)).
 */
class MultiLineChartFragment : BaseAnalyticsFragment<MultiLineChartModel>(), AnalyticsChildFragment {

    lateinit var binding: MultiLineChartBinding
    val viewModel: PortfolioChartViewModel by viewModels()
    private val legend = mutableListOf<MultiLineChartModel.DataModel>()

    /** A model handed over before the card was added (the page adds the card and hands it its model at once). */
    private var pendingModel: PortfolioAnalyticsModel<*>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MultiLineChartBinding.inflate(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ivMultilineInfo.setOnClickListener { MultiLineChartCallback(this, 0)(it) }
        binding.ivMultilineShare.setOnClickListener { MultiLineChartCallback(this, 1)(it) }
        binding.dateRangeMultiline.setOnChartDateRangeClickListener { MultiLineChartCallback(this, 2)(it) }
        binding.dateRangeMultiline.setSelectedDateRange(ChartRange.H_24)
        binding.legend.adapter = object : RecyclerView.Adapter<MultiLineChartViewHolder>() {
            override fun getItemCount() = legend.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLineChartViewHolder {
                val row = LayoutInflater.from(parent.context).inflate(R.layout.item_multiline_legend, parent, false)
                // The title is also the text whose gravity follows the row's column (first slot).
                return MultiLineChartViewHolder(PageBinding(row, row.findViewById(R.id.tv_multiline_legend_title), row.findViewById(R.id.tv_multiline_legend_percent),
                    row.findViewById(R.id.tv_multiline_legend_price), row.findViewById(R.id.tv_multiline_legend_title), 15))
            }
            override fun onBindViewHolder(holder: MultiLineChartViewHolder, position: Int) = holder.bind(legend[position])
        }
        binding.price.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry?, h: Highlight?) = setSelectedIndex(e?.data as? Int ?: -1)
            override fun onNothingSelected() = setSelectedIndex(-1)
        })
        viewModel.liveData.observe(viewLifecycleOwner) { MultiLineChartCallback(this, 3)(it) }
        pendingModel?.let { pendingModel = null; applyModel(it) }
    }

    /** The legend shows each series' point at [index] (its last point for -1 or a position it lacks). */
    @Suppress("UNCHECKED_CAST", "NotifyDataSetChanged")
    fun setSelectedIndex(index: Int) {
        val series = viewModel.analytics?.data as List<MultiLineChartModel>? ?: emptyList()
        legend.clear()
        legend.addAll(series.mapNotNull { it.data.getOrNull(index) ?: it.data.lastOrNull() })
        binding.legend.adapter?.notifyDataSetChanged()
    }

    override fun onRefreshRequested() {}

    override fun applyModel(model: PortfolioAnalyticsModel<*>?) {
        if (!isAdded || view == null) {
            pendingModel = model
            return
        }
        viewModel.selectionType = model?.selectionType ?: PortfolioSelectionType.MY_PORTFOLIOS
        viewModel.analytics = model
        model?.let { viewModel.liveData.value = it }
    }

    override fun onPortfolioAnalyticsChanged(portfolioAnalyticsModel: PortfolioAnalyticsModel<*>?) = applyModel(portfolioAnalyticsModel)

    override fun onItemChanged(iModel: IModel?) {
        // Only the model of the component the card shows is applied.
        val model = iModel as? PortfolioAnalyticsModel<*> ?: return
        if (model.id == viewModel.analytics?.id) applyModel(model)
    }

    override fun onItemAction(error: AnalyticsException?) {
        if (view != null) binding.loadingMultiLineChart.makeViewInvisible()
    }

    override fun onResult(obj: Any?) {}

    override fun onCancel() {}
}
