package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.fenmetix.crypto.R
import app.defi3.SwapRateModel

/**
 * The swap providers' offers (SwapRatesFragment: updateItems(rates); LazyAction kind 20:
 * SwapRatesAdapter(SwapRatesLambda)), one row each with the provider, its price and gas fee texts, the best-offer mark
 * and the picked row selected.
 */
class SwapRatesAdapter(private val onRateClick: ((Any?) -> Unit)?) : RecyclerView.Adapter<SwapRatesAdapter.Holder>() {

    /** A row tapped hands its rate to [onRateClick] (LazyAction kind 20: SwapRatesLambda kind 1). */
    constructor(@Suppress("UNUSED_PARAMETER") context: Context) : this(null)

    private val items = ArrayList<SwapRateModel>()

    fun updateItems(rates: List<SwapRateModel>) {
        items.clear()
        items.addAll(rates)
        notifyDataSetChanged()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvSwapRateName)
        val price: TextView = view.findViewById(R.id.tvSwapRatePrice)
        val gasFee: TextView = view.findViewById(R.id.tvSwapRateGasFee)
        val best: View = view.findViewById(R.id.tvSwapRateBest)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_swap_rate, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val rate = items[position]
        holder.name.text = rate.name
        holder.price.text = rate.priceText
        holder.gasFee.text = rate.gasFeeText
        holder.best.isVisible = rate.bestOffer
        holder.itemView.isSelected = rate.isSelected
        holder.itemView.setOnClickListener { onRateClick?.invoke(rate) }
    }

    override fun getItemCount() = items.size
}
