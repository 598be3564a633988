/*
 * Shows items in carousel rows: every row inflates the carousel layout, wraps the binding in a
 * CarouselCoinViewHolder with the shared listener, and binds the item at its position.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.DashboardBinding2
import com.fenmetix.crypto.R
import app.coroutine.ResultForwarder
import app.callbacks3.CarouselCoinViewHolder

class ProfitLossAdapter(private val listener: ResultForwarder) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = arrayListOf<Any>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_carousel, parent, false).let {
                DashboardBinding2.bind(it)
            }
        return CarouselCoinViewHolder(binding, listener)
    }

    /**
     * Only CarouselCoinViewHolder is ever created, so this cast holds as long as
     * onCreateViewHolder keeps returning that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CarouselCoinViewHolder).bind(items[position])
    }
}
