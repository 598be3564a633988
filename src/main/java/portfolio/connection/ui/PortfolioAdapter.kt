/*
 * Feeds connection portfolios to a RecyclerView, with the diff callback supplied by the caller;
 * every view type gets the same row holder.
 */
package portfolio.connection.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.holders.BaseViewHolder
import app.ui.binding.IconTextRowBinding

class PortfolioAdapter(
    diffUtil: DiffUtil.ItemCallback<Any>
) : ListAdapter<Any, BaseViewHolder<*, Any>>(diffUtil) {

    /**
     * It must be set before the first row is created, or reading it throws. Each holder copies the
     * value when it is created, so a later reassignment does not reach existing rows.
     */
    lateinit var itemClickListener: ((Any) -> Unit)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, Any> {
        return ConnectionPortfolioViewHolder(
            binding = IconTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            itemClick = itemClickListener
        )
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*, Any>, position: Int) {
        (holder as ConnectionPortfolioViewHolder).bind(getItem(position))
    }
}
