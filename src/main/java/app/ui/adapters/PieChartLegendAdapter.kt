package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.callbacks2.MultiTypeDiffCallback
import app.callbacks3.PieChartViewHolder
import app.ui.binding.PageBinding
import app.viewmodel.PieChartCallback
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_analytics.models.model.PieChartModel

/**
 * The pie card's legend (PieChartFragment / PieChartCallback setData), a PieChartViewHolder row per slice (slices
 * compared by MultiTypeDiffCallback's pie kind 18), a row click going to [listener].
 */
@Suppress("UNCHECKED_CAST")
class PieChartLegendAdapter(private val listener: PieChartCallback) :
    ListAdapter<PieChartModel, PieChartViewHolder>(MultiTypeDiffCallback(18) as DiffUtil.ItemCallback<PieChartModel>) {

    fun setData(slices: List<PieChartModel>) = submitList(slices)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PieChartViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pie_chart_legend, parent, false)
        // Slots: icons, percent, symbol, colour; variant 16 keeps the root uncast.
        return PieChartViewHolder(
            PageBinding(
                view, view.findViewById(R.id.pie_chart_legend_icons), view.findViewById(R.id.tv_pie_chart_legend_percent),
                view.findViewById(R.id.tv_pie_chart_legend_symbol), view.findViewById(R.id.pie_chart_legend_color), 16
            ),
            listener
        )
    }

    override fun onBindViewHolder(holder: PieChartViewHolder, position: Int) = holder.bind(getItem(position))
}
