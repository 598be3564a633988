package app.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.R
import app.coroutine.ResultForwarder
import app.callbacks3.CarouselCoinViewHolder
import com.fenmetix.crypto.portfolio_analytics.models.model.CarouselCoinModel

/**
 * Single view type: every item is bound into the same carousel layout, whatever its runtime type.
 */
// insights s35: R8's DashboardBinding2.bind over view_carousel -> a DashboardBinding2 (type 1) of item_carousel_coin's
// views, in the order CarouselCoinViewHolder reads them.
class ProfitLossAdapter(private val listener: ResultForwarder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Raw mutable list; every item must be a type CarouselCoinViewHolder.bind can handle, and
     * callers notify changes.
     */
    val items = arrayListOf<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_carousel_coin, parent, false).let {
                DashboardBinding2(
                    it as ViewGroup,
                    it.findViewById<View>(R.id.iv_carousel_coin),
                    it.findViewById<View>(R.id.tv_carousel_coin_price),
                    it.findViewById<View>(R.id.tv_carousel_coin_profit),
                    it.findViewById<View>(R.id.tv_carousel_coin_profit_percent),
                    it.findViewById<View>(R.id.tv_carousel_coin_symbol),
                    it.findViewById<View>(R.id.tv_carousel_coin_name),
                    1
                )
            }
        return CarouselCoinViewHolder(binding, listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CarouselCoinViewHolder).bind(items[position] as CarouselCoinModel)
    }
}
