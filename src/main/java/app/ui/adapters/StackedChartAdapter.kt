package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.StackedChartViewHolder
import app.ui.binding.IconTextRowBinding
import com.fenmetix.crypto.portfolio_analytics.models.model.StackedChartModel

/**
 * Missing from the first commit; written from its caller StackedChartHandler (which fills items and notifies): the
 * stacked chart's legend, a StackedChartViewHolder row (colour, name, formatted worth) per series.
 */
class StackedChartAdapter : RecyclerView.Adapter<StackedChartViewHolder>() {

    val items = arrayListOf<StackedChartModel>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StackedChartViewHolder =
        StackedChartViewHolder(IconTextRowBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: StackedChartViewHolder, position: Int) = holder.bind(items[position])
}
