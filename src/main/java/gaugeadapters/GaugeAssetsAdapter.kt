/*
 * Shows one gauge list page's assets as coin rows. setItems swaps in a new list and redraws every
 * row; onCreateViewHolder inflates the same row layout for any viewType and wraps its views in a
 * kind-1 binding and holder; onBindViewHolder binds the item at the position.
 */
package gaugeadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.placeholder.MultiTypeViewHolder
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.R

/**
 * The assets of one gauge list sheet page (adapterfactories.AdapterFactory kind 3, GaugeListDetailsElementsFragment,
 * GaugeListObserver), each a coin row (MultiTypeViewHolder kind 1: icon, name, symbol, rank, 24h change, price); a
 * row click hands its asset to onClick.
 */
class GaugeAssetsAdapter(private val onClick: (Any?) -> Any?) : RecyclerView.Adapter<MultiTypeViewHolder>() {

    /**
     * Holds no nulls; only setItems writes it, so the item count and binding always read the same
     * list.
     */
    private val items = arrayListOf<Any>()

    fun setItems(list: List<*>?) {
        items.clear()
        // A null list leaves the page empty, and null entries are dropped, so [a, null, b] gives
        // two rows.
        list?.filterNotNull()?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gauge_list_asset, parent, false) as ViewGroup
        val binding = DashboardBinding2(
            view,
            view.findViewById<View>(R.id.iv_gauge_asset_icon),
            view.findViewById<View>(R.id.tv_gauge_asset_price),
            view.findViewById<View>(R.id.tv_gauge_asset_change),
            view.findViewById<View>(R.id.tv_gauge_asset_rank),
            view.findViewById<View>(R.id.tv_gauge_asset_symbol),
            view.findViewById<View>(R.id.tv_gauge_asset_name),
            1
        )
        // The click reads boundItem when it happens, so a recycled row hands over the item it
        // shows now.
        return MultiTypeViewHolder(binding, 1).also { holder ->
            view.setOnClickListener { onClick(holder.boundItem) }
        }
    }

    override fun onBindViewHolder(holder: MultiTypeViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
