/*
 * Lists coin rows: each row inflates the coin item layout, wraps the binding in a
 * MultiTypeViewHolder with the shared callback, and hands it the item at its position.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PageBinding
import com.fenmetix.crypto.R
import app.placeholder.MultiTypeViewHolder
import app.holders.BaseViewHolder
import app.viewmodel.ProfitLossInfoCallback

/**
 * Every row uses one layout and one holder type (MultiTypeViewHolder, view type 15), so viewType is ignored.
 */
class CoinListAdapter(private val callback: ProfitLossInfoCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill and change this list directly and must notify the adapter themselves, since
     * nothing here does.
     */
    val items = arrayListOf<Any>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_coin_pl_item, parent, false)
            .let {
                PageBinding.bind(it)
            }
        return MultiTypeViewHolder(binding, callback)
    }

    /**
     * Items are passed as Any, so the holder must accept whatever type the caller put in items; a
     * holder that is not a BaseViewHolder fails here with ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>).bind(items[position])
    }
}
