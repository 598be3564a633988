/*
 * A ListAdapter whose diffing is supplied by the caller. Every row inflates IconTextRowBinding and
 * becomes an ElriBexViewHolder. All holders share the single itemSource callback. Rows are bound
 * by passing the item at the position to the holder's bind.
 */
package ui.listadapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DiffUtil
import app.holders.BaseViewHolder
import app.ui.binding.IconTextRowBinding
import app.util.CommonUtils
import app.walletconnect.ui.ElriBexViewHolder
import app.wallet.OtherElriBexCallback

class InflatedListAdapter(diffCallback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Must be assigned before the first onCreateViewHolder call, or reading it throws; it is also
     * cast to OtherElriBexCallback there.
     */
    lateinit var itemSource: (Any?) -> Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemBinding = IconTextRowBinding.inflate(CommonUtils.inflaterFor("parent", parent), parent)
        // A callback that is not an OtherElriBexCallback throws ClassCastException when the first
        // row is created.
        return ElriBexViewHolder(
            itemBinding, itemSource as OtherElriBexCallback
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BaseViewHolder<*, Any>
        // getItem reads the list last given to submitList.
        val item = getItem(position)
        holder.bind(item)
    }

}
