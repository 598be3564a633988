package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.callbacks2.MultiTypeDiffCallback
import app.holders.BaseViewHolder
import app.ui.binding.IconTextRowBinding
import app.walletconnect.ui.ElriBexViewHolder

/**
 * Every row is created as a ElriBexViewHolder whatever the view type, and bound through
 * BaseViewHolder, so that holder must extend BaseViewHolder or binding fails with a
 * ClassCastException.
 */
class CoinListAdapter(
    val listener: (Any) -> Unit
) : ListAdapter<Any, RecyclerView.ViewHolder>(MultiTypeDiffCallback(11)) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ElriBexViewHolder(
            IconTextRowBinding.inflate(LayoutInflater.from(parent.context), null),
            listener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder).bind(getItem(position))
    }
}
