/*
 * Shows a collection's stats in a RecyclerView. submit replaces the whole list and each StatHolder
 * fills its three text views from one stat. Rows read items by position, so a change to items made
 * outside submit must be followed by a notify call, or the rows no longer match the list.
 */
package collection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.nft.model.NFTCollectionStatsModel
import com.fenmetix.crypto.portfolio.R

/**
 * The collection page's stat rows (title, value, change coloured by its sign);
 * nft.NFTCollectionDetailsFragment keeps one as `collectionHelper`.
 */
class CollectionHelper : RecyclerView.Adapter<CollectionHelper.StatHolder>() {

    val items = ArrayList<NFTCollectionStatsModel>()

    /**
     * Clearing first means a repeated submit never duplicates rows, and an empty list leaves no
     * rows. notifyDataSetChanged redraws every row because no per-item difference is worked out.
     */
    fun submit(stats: List<NFTCollectionStatsModel>) {
        items.clear()
        items.addAll(stats)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        StatHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_nft_collection_stat, parent, false))

    override fun onBindViewHolder(holder: StatHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size

    class StatHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.tv_nft_collection_stat_title)
        private val value: TextView = view.findViewById(R.id.tv_nft_collection_stat_value)
        private val change: TextView = view.findViewById(R.id.tv_nft_collection_stat_change)

        fun bind(stat: NFTCollectionStatsModel) {
            title.text = stat.title
            value.text = stat.value
            change.visibility = if (stat.showPercentChange) View.VISIBLE else View.GONE
            change.text = stat.formattedPercentChange
            // A missing percentChange counts as 0.0, so it gets the second colour. Only a strictly
            // negative change, such as -2.5, gets the first. The colour is set even when the
            // change view is hidden.
            val percent = stat.percentChange ?: 0.0
            change.setTextColor(if (percent < 0) 0xFFE53935.toInt() else 0xFF43A047.toInt())
        }
    }
}
