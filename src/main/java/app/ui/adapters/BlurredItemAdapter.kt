/*
 * Renders items as portfolio list rows. Each row is a GaugeItemViewHolder built from the row
 * binding, the current blur flag and the click lambda, then bound by position through the
 * BaseViewHolder type.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.PortfolioItemBinding
import com.fenmetix.crypto.R
import app.holders.BaseViewHolder
import app.callbacks3.GaugeItemViewHolder

class BlurredItemAdapter(private val itemClick: (item: Any?, view: Any?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<Any>()
    /**
     * Read only when a holder is created, so changing it later affects only holders made
     * afterwards; holders already created or pooled keep the value they got.
     */
    var blurEnabled: Boolean = false

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PortfolioItemBinding
            .bind(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_portfolio_list_item, parent, false)
            )
            .let {
                GaugeItemViewHolder(it, blurEnabled, itemClick)
            }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseViewHolder<*, Any>)
            .bind(items[position])
    }

}
